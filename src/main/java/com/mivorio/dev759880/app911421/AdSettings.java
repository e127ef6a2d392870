package com.mivorio.dev759880.app911421;

public final class AdSettings {
	private AdSettings() {
	}

	/** Where on a screen an ad goes. */
	public enum Placement {
		CONTENT
	}
}
