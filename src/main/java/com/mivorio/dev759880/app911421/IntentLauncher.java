/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
	private IntentLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
