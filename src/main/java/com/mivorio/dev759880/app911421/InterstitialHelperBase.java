/*
 * Base for interstitial ad helpers: subclasses supply loading, showing and the ad state, while
 * this class holds one pending action and runs it when the ad is skipped, fails, or the activity
 * resumes or pauses around it. Each run also hides the ad through AdManager. Static fields hold
 * audio state shared by all helpers; they are filled by AudioServiceReceiver and released through
 * unregisterAudioReceiver.
 */
package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	/**
	 * Holds at most one action; showOrRun replaces it, and runPendingAction clears it after
	 * running, so each action runs once.
	 */
	private Runnable pendingAction;
	static boolean pendingAudio = false;
	static AudioItem audioItem = null;
 	static Context context = null;
 	static LocalBroadcastManager localBroadcastManager = null;
	static AudioServiceReceiver audioReceiver = null;
	
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent != null )
			{
				if("".equals(intent.getAction()))
				{
					String state = intent.getStringExtra("");
						// valueOf throws IllegalArgumentException for a name that is not a State
						// constant, and NullPointerException when the extra is absent.
						switch (PlaybackStates.State.valueOf(state)) {
							case Preparing:
								break;

							case Stopped:
								break;

							case Playing:	
								break;

							case Paused:	
								// Only a pause broadcast, and only while pendingAudio is set,
								// stores the item; clearing the flag makes that happen once per
								// request.
								if(pendingAudio)
								{
									audioItem = intent.getParcelableExtra("");
									pendingAudio = false;
								}
								break;

							default:
								break;
						}
				}
			}
		}
	} 

	boolean enabled = true;

	protected abstract void load();
	protected abstract boolean attemptShow();
	protected abstract int getState();
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();

	protected void onHidden()
	{
	}

	/**
	 * A pending or showing ad means the user is back from it, so the deferred action runs now.
	 */
	protected final void onResumeAd() {
		if (getState() == AdState.PENDING || getState() == AdState.SHOWING) {
			runPendingAction();
		}
		AdManager.hideAd();
	}

	protected final void onPauseAd() {
		if (getState() == AdState.SHOWING) {
			runPendingAction();
		}
		AdManager.hideAd();
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * With state NONE the action runs at once; the later runPendingAction calls are then no-ops.
	 * If attemptShow fails, or the state is READY afterwards, the action runs now. Otherwise it
	 * waits for onResumeAd or onPauseAd. The return value is attemptShow's result.
	 */
	public final boolean showOrRun(Runnable action) {
		pendingAction = action;
		if (getState() == AdState.NONE) {
			runPendingAction();
			AdManager.hideAd();
		}
		boolean result = attemptShow();
		if (!result || getState() == AdState.READY) {
			runPendingAction();
			AdManager.hideAd();
		}
		return result;
	}
	protected abstract boolean show(Activity activity);
	
	/**
	 * Unregisters audioReceiver from LocalBroadcastManager, so that broadcasts already queued skip
	 * it. localBroadcastManager must be set whenever audioReceiver is. audioReceiver is nulled even
	 * after an IllegalArgumentException.
	 */
	static void unregisterAudioReceiver()
	{
		if(audioReceiver != null )
		{
			try
			{
				localBroadcastManager.unregisterReceiver(audioReceiver);
			}
			catch(IllegalArgumentException ex)
			{
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
			}
			audioReceiver = null;
		}
	}
}
