package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The screen configuration: a screen's id is its entry in activity_000_classes.
 */
public final class ConfigStore {
	private ConfigStore() {
	}

	/**
	 * The index of the context's class in activity_000_classes, or -1 where it is not listed.
	 */
	public static int getConfigId(Context context) {
		String[] names = context.getResources().getStringArray(R.array.activity_000_classes);
		return Arrays.asList(names).indexOf(context.getClass().getSimpleName());
	}

	/**
	 * Handles Up by closing the screen; other items are left to the caller.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
