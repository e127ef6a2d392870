package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad service, which is not part of this build: no ad is ever loaded or
 * shown, and the ad containers stay empty.
 */
public final class AdManager {
	private AdManager() {
	}

	public static void loadAd(Activity activity, LinearLayout container) {
	}

	public static void loadAd(Activity activity, LinearLayout container, AdSettings.Placement placement) {
	}

	public static void setupContentAds(Activity activity, LinearLayout container) {
	}

	public static void onActivityCreated() {
	}

	public static void hideAd() {
	}
}
