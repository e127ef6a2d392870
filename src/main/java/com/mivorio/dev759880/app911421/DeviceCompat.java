package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCompat {
	private DeviceCompat() {
	}

	/**
	 * WallpaperManager came with API 5; older platforms cannot set a wallpaper from the app.
	 */
	public static boolean isWallpaperUnsupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * A chooser that shares the app's name and its store page.
	 */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.Gallery190389_activity_title));
		intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + context.getPackageName());
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
