package com.mivorio.dev759880.app911421;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than a size limit, which ImageLoader sets once.
 */
public final class BitmapDecoder {
	/** The limits in pixels; 0 means no limit has been set. */
	static int maxWidth = 0;
	static int maxHeight = 0;

	private BitmapDecoder() {
	}

	static boolean hasMaxSize() {
		return maxWidth > 0 && maxHeight > 0;
	}

	static int getMaxWidth() {
		return maxWidth;
	}

	static int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Samples the image down by powers of two until it fits width x height (a bound of 0 or less
	 * leaves that side free). Returns null where the data is no image.
	 */
	static Bitmap decode(InputStream in, int width, int height) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while ((width > 0 && options.outWidth / sample > width)
				|| (height > 0 && options.outHeight / sample > height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
