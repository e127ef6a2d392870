package com.mivorio.dev759880.app911421;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail, unless its view has been bound to another photo in the meantime: the
 * view's tag holds the path that it waits for.
 */
final class ThumbnailCallback implements ImageLoader.ImageCallback {
	private final ImageView view;
	private final String path;

	ThumbnailCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bmp) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(bmp);
			view.setTag(null);
		}
	}
}
