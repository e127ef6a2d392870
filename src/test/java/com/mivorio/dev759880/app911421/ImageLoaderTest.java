/*
 * Tests ImageLoader's asynchronous loads and its cache, and BitmapDecoder's down-sampling, on
 * assets from the gallery folder.
 */
package com.mivorio.dev759880.app911421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	@Test
	public void loadsOnItsThreadWithinTheDisplayLimitCachesAndCallsBackOnTheCreatingThread() throws Exception {
		// Cleared so that create sets the limit again from the display.
		BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = 0;
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		final List<BitmapDrawable> loaded = new ArrayList<>();
		final List<Thread> threads = new ArrayList<>();
		ImageLoader.ImageCallback callback = bmp -> {
			loaded.add(bmp);
			threads.add(Thread.currentThread());
		};
		String path = GalleryStartTest.FOLDER + "photo_02.jpg";
		// Not cached yet, so load returns null and reports through the callback later.
		assertNull(loader.load(path, callback));
		// A missing file never calls back: the count stays at one.
		assertNull(loader.load(GalleryStartTest.FOLDER + "missing.jpg", callback));
		GalleryStartTest.idleUntil(() -> !loaded.isEmpty());
		// Gives the missing file's load time to finish before the count is checked.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, loaded.size());
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		// The limit is the display's longer side.
		int limit = DisplayInfo.getMaxImageSize();
		assertEquals(limit, BitmapDecoder.getMaxWidth());
		assertEquals(limit, BitmapDecoder.getMaxHeight());
		Bitmap bitmap = loaded.get(0).getBitmap();
		assertTrue(bitmap.getWidth() <= limit && bitmap.getHeight() <= limit);
		// Now cached: the same bitmap comes back at once and the callback is not called again.
		assertSame(bitmap, loader.load(path, callback).getBitmap());
		assertEquals(1, loaded.size());
	}

	@Test
	public void decoderHalvesTheImageUntilItFitsAndRejectsWhatIsNoImage() throws Exception {
		byte[] jpeg = ShareWallpaperTest.read(RuntimeEnvironment.getApplication().getAssets()
				.open(GalleryStartTest.FOLDER + "photo_01.jpg"));
		// photo_01.jpg is 480 x 640; sample 4 still leaves 120 > 100, so sample 8 is the first
		// that fits, with 480/8 = 60 and 640/8 = 80.
		Bitmap fitted = BitmapDecoder.decode(new ByteArrayInputStream(jpeg), 100, 100);
		assertEquals(60, fitted.getWidth());
		assertEquals(80, fitted.getHeight());
		// Bounds of 0 leave both sides free, so the sample stays at 1.
		Bitmap free = BitmapDecoder.decode(new ByteArrayInputStream(jpeg), 0, 0);
		assertEquals(480, free.getWidth());
		assertEquals(640, free.getHeight());
		// A bounds decode of bytes that are no image leaves the size at -1, so the loop stops at
		// sample 1 and the final decode returns null.
		assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[] {1, 2, 3}), 100, 100));
	}
}
