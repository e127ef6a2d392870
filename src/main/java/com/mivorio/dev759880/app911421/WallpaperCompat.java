package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperCompat {
	private WallpaperCompat() {
	}

	/**
	 * ACTION_ATTACH_DATA reaches wallpaper apps from API 5 on, where WallpaperManager came.
	 */
	public static boolean isChooserSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Whether an installed app takes ACTION_SET_WALLPAPER.
	 */
	public static boolean hasWallpaperPicker() {
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void openWallpaperPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
