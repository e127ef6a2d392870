/*
 * Robolectric tests for the shared base classes, driven through small test doubles. Screen is a
 * dashboard activity whose licence key and action-bar choice come from static fields; screen()
 * sets them before building it, because the activity reads them in onCreate. Interstitial is an ad
 * helper whose state and show result the test flips between calls to showOrRun. Other tests set
 * the static audio receiver fields directly, lay a ColumnGridLayoutManager on the grid in
 * landscape and portrait, measure the page's photo view, and read the Glide modules named in the
 * manifest.
 */
package com.mivorio.dev759880.app911421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {
	/** A dashboard screen, as an app's screen would extend it. */
	public static class Screen extends DashboardActivity {
		/**
		 * Static because Robolectric constructs the activity itself; it must be set before the
		 * build, since checkLicense reads it during onCreate.
		 */
		static String key = "none";
		static boolean hideActionBar;

		@Override
		public void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Called after super.onCreate, which has already applied the theme; setUpActivity then
			// checks the licence before any layout is set.
			setUpActivity();
		}

		@Override
		protected boolean shouldHideActionBar() {
			return hideActionBar;
		}

		@Override
		protected boolean shouldShowAds() {
			return false;
		}

		@Override
		public String[] getActivityClassNames() {
			return new String[] {"Gallery190389", "BaseClassesTest$Screen"};
		}

		@Override
		protected String getActivityTitle() {
			return "Screen";
		}

		@Override
		protected boolean checkLicense() {
			// LicenseChecker passes only the key "none", so any other key makes setUpActivity
			// finish the screen.
			return new LicenseChecker().check(this, key);
		}

		@Override
		protected void setMainLayout() {
			setContentView(R.layout.photo_index_main);
		}
	}

	/** An interstitial whose state and show result the test sets. */
	static class Interstitial extends InterstitialHelperBase {
		int state;
		/**
		 * Both attemptShow and show return this, so the test decides whether an ad shows.
		 */
		boolean shows = true;

		protected void load() {
		}

		protected boolean attemptShow() {
			return shows;
		}

		protected int getState() {
			return state;
		}

		protected boolean isReady() {
			return state == AdState.READY;
		}

		protected boolean isLoaded() {
			return state != AdState.NONE;
		}

		protected boolean show(android.app.Activity activity) {
			return shows;
		}
	}

	/**
	 * setup() drives the activity through create, start and resume, so the returned screen has
	 * already run setUpActivity.
	 */
	static Screen screen(String key, boolean hideActionBar) {
		Screen.key = key;
		Screen.hideActionBar = hideActionBar;
		return Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void licenceNoneOpensTheScreenAndAnyOtherKeyFinishesIt() {
		Screen open = screen("none", false);
		assertFalse(open.isFinishing());
		assertEquals("Screen", open.getTitle());
		Screen refused = screen("some-key", false);
		assertTrue(refused.isFinishing());
		// A refused screen finishes before setMainLayout, so the grid layout was never inflated.
		assertNull(refused.findViewById(R.id.recycler));
	}

	@Test
	public void dashboardFindsItsIndexSharesTheAppAndHidesTheActionBarWhenAsked() {
		Screen shown = screen("none", false);
		assertEquals(1, shown.activityIndex);
		MenuItemImpl share = (MenuItemImpl) shadowOf(shown).getOptionsMenu().findItem(R.id.share);
		// The dashboard's share item appears as an action button, not in the overflow.
		assertTrue(share.requiresActionButton());
		shown.onOptionsItemSelected(share);
		// createShareIntent wraps the send intent in a chooser, whose EXTRA_INTENT holds it.
		Intent send = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shown.getPackageName()));
		// Up goes through ConfigStore.handleOptionsItem, which finishes the screen.
		shadowOf(shown).clickMenuItem(android.R.id.home);
		assertTrue(shown.isFinishing());

		Screen hidden = screen("none", true);
		assertFalse(hidden.getSupportActionBar().isShowing());
		assertEquals(-1, hidden.activityIndex);
	}

	@Test
	public void showOrRunRunsTheActionOnceAtTheRightTime() {
		final int[] runs = new int[1];
		Runnable action = () -> runs[0]++;
		Interstitial ad = new Interstitial();
		ad.state = AdState.NONE;
		ad.showOrRun(action);
		assertEquals(1, runs[0]);
		ad.state = AdState.READY;
		// By this assertion, a ready ad that shows still has the action run within the same call.
		ad.showOrRun(action);
		assertEquals(2, runs[0]);
		ad.state = AdState.PENDING;
		ad.shows = false;
		// A pending ad that fails to show falls back to running the action at once.
		ad.showOrRun(action);
		assertEquals(3, runs[0]);

		ad.shows = true;
		// Pending and showing: the action waits through onPauseAd and runs on the first onResumeAd
		// only; the second resume leaves the count at 4.
		ad.showOrRun(action);
		ad.onPauseAd();
		assertEquals(3, runs[0]);
		ad.onResumeAd();
		ad.onResumeAd();
		assertEquals(4, runs[0]);
		ad.state = AdState.SHOWING;
		// With the ad already showing, the action runs on the next pause, taking the count to 5.
		ad.showOrRun(action);
		ad.onPauseAd();
		assertEquals(5, runs[0]);
	}

	@Test
	public void audioReceiverTakesTheFirstPauseAfterPendingUntilItIsUnregistered() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The receiver and the flags are static, so the test installs them directly instead of
		// going through an ad.
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		InterstitialHelperBase.pendingAudio = true;
		// A Playing state leaves the pending flag set; only the Paused state that follows clears
		// it.
		manager.sendBroadcastSync(new Intent("").putExtra("", PlaybackStates.State.Playing.name()));
		assertTrue(InterstitialHelperBase.pendingAudio);
		manager.sendBroadcastSync(new Intent("").putExtra("", PlaybackStates.State.Paused.name()));
		assertFalse(InterstitialHelperBase.pendingAudio);

		// After unregistering, the field is null and a later Paused broadcast reaches no receiver,
		// so the flag stays set.
		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.pendingAudio = true;
		manager.sendBroadcastSync(new Intent("").putExtra("", PlaybackStates.State.Paused.name()));
		assertTrue(InterstitialHelperBase.pendingAudio);
	}

	@Test
	@Config(qualifiers = "w470dp-h320dp-land")
	public void columnGridPicksTheSpanCountClosestToTheReferenceColumnWidth() {
		RecyclerView grid = (RecyclerView) screen("none", true).findViewById(R.id.recycler);
		// A 470 px wide grid against 320 / 3 = 106 px columns: 4 columns of 117 px are closest.
		ColumnGridLayoutManager layout = new ColumnGridLayoutManager(grid.getContext(), 3);
		grid.setLayoutManager(layout);
		// Idling the main looper lets the layout pass run, so the grid gets its width and the span
		// count gets its update.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(470, grid.getWidth());
		// Five columns would be 94 px wide, 12 px off the 106 px reference, against 11 px for
		// four.
		assertEquals(4, layout.getSpanCount());
		// Attached again, it starts from the same base count and picks the same columns.
		ViewGroup parent = (ViewGroup) grid.getParent();
		parent.removeView(grid);
		parent.addView(grid);
		assertEquals(4, layout.getSpanCount());
	}

	@Test
	public void portraitGridKeepsItsSpanCountAndTheGridReleasesItsAdapterOnDetach() {
		Gallery190389 gallery = Robolectric.buildActivity(Gallery190389.class).setup().get();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		GridLayoutManager layout = new ColumnGridLayoutManager(gallery, 3);
		grid.setLayoutManager(layout);
		// Here the display width is its shorter side, so DisplayUtils.isColumnSizingEnabled is
		// false and the base count stays.
		assertEquals(3, layout.getSpanCount());
		assertTrue(grid instanceof DetachingRecyclerView);
		((ViewGroup) grid.getParent()).removeView(grid);
		// Removing the grid from its parent detaches it, and the detaching view drops its adapter.
		assertNull(grid.getAdapter());
	}

	@Test
	public void pagePhotoScalesToItsAspectRatioWithinTheSpace() {
		View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.photo_viewer_page, null);
		AspectRatioImageView photo = page.findViewById(R.id.photo);
		photo.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
		assertEquals(300, photo.getMeasuredWidth());
		// The 200 x 100 bitmap is 2:1, so the 300 px width cap gives 150 px of height, under the
		// 400 px cap.
		assertEquals(150, photo.getMeasuredHeight());
	}

	@Test
	public void glideReadsItsConfigurationFromTheManifestAndBitFlagsReadBit8() {
		List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
		// ManifestParser reads the GlideModule entries from the manifest's meta-data; exactly one,
		// a GlideConfiguration, is expected.
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);
		assertTrue(BitFlags.hasBit8(12));
		// 12 is binary 1100 and holds the 8 bit; 4 is binary 100 and does not.
		assertFalse(BitFlags.hasBit8(4));
	}
}
