package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
	private DisplayUtils() {
	}

	/**
	 * Columns are resized where the display is wider than the reference width, i.e. in landscape.
	 */
	public static boolean isColumnSizingEnabled(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels > getColumnReferenceWidth(context);
	}

	/**
	 * The width that a grid's base span count is laid out for: the display's shorter side.
	 */
	public static int getColumnReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
