/*
 * The launch test finds the main activity from the package's launch intent rather than naming it.
 * It waits with idleUntil until every grid child has a drawable and the child count matches the
 * index files, then checks each thumbnail against its asset by one pixel. The tap test checks the
 * intent that a thumbnail starts. FOLDER and idleUntil also serve the other test classes.
 */
package com.mivorio.dev759880.app911421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Starts the app as the launcher does, and is the README's start command: it prints the title and
 * the thumbnails shown, and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStartTest {
	/**
	 * The asset path prefix of the photos; file names from the index array are appended to it.
	 */
	static final String FOLDER = "Gallery190389/gallery_911421_759880_190389/";

	/** Runs the main looper until the background loads have all come back. */
	static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Runs at most 500 rounds of 10 ms, about 5 s; it then returns even if the condition is
		// not met, leaving the caller's asserts to fail.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			// Idling runs whatever the background loads have posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void launcherShowsOneThumbnailPerIndexFileFromItsAsset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		final RecyclerView grid = activity.findViewById(R.id.recycler);
		final String[] files = context.getResources().getStringArray(R.array.Gallery190389_photo_index_files);
		idleUntil(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			// Also requires every file to have a child, so a grid that is still filling in does
			// not pass.
			return grid.getChildCount() == files.length;
		});

		System.out.println("Title: " + activity.getTitle());
		assertEquals(context.getString(R.string.Gallery190389_activity_title), activity.getTitle());
		assertEquals(files.length, grid.getChildCount());
		for (int i = 0; i < files.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
			assertNotNull(files[i], shown);
			InputStream in = context.getAssets().open(FOLDER + files[i]);
			Bitmap asset = BitmapFactory.decodeStream(in);
			in.close();
			System.out.println("Thumbnail " + i + ": " + files[i] + " "
					+ shown.getBitmap().getWidth() + "x" + shown.getBitmap().getHeight());
			// Pixel (0,0) of each thumbnail must equal the asset's, which ties each child to its
			// file in order.
			assertEquals(asset.getPixel(0, 0), shown.getBitmap().getPixel(0, 0));
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory the tests run in.
		File out = new File("target/screenshot.png");
		FileOutputStream png = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	@Test
	public void tappingAThumbnailOpensTheDetailScreenAtItsPosition() {
		Activity activity = Robolectric.buildActivity(Gallery190389.class).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Clicks the second child; the started intent must carry position 1.
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery190389_Content.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}
}
