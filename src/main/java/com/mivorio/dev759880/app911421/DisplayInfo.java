package com.mivorio.dev759880.app911421;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayInfo {
	private DisplayInfo() {
	}

	/**
	 * The longer side of the display: a photo shown on it needs no more pixels than that.
	 */
	public static int getMaxImageSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
