package com.mivorio.dev759880.app911421;

/**
 * The states of an interstitial ad.
 */
public final class AdState {
	public static final int NONE = 0;
	public static final int READY = 1;
	public static final int PENDING = 2;
	public static final int SHOWING = 3;

	private AdState() {
	}
}
