package com.mivorio.dev759880.app911421;

import android.app.Application;

/**
 * The application, named in the manifest; getInstance() serves code that has no context of its own.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
