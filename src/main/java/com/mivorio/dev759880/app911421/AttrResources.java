package com.mivorio.dev759880.app911421;

public final class AttrResources {
	private AttrResources() {
	}

	public static final class Styleable {
		/** fit, heightRatio, relativeToId, widthRatio, at indices 0 to 3. */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private Styleable() {
		}
	}
}
