/*
 * Robolectric tests that drive the gallery grid and its detail screen to check photo sharing,
 * copying a photo out for use as wallpaper, and the storage-permission flow. The helpers item,
 * read and asset build context-menu items, drain streams and load the reference bytes from the
 * app's assets. Wallpaper shadows WallpaperManager and keeps the last bytes set in a static field.
 * Media is registered under the MediaStore authority, and its paths list is the state that both
 * the copy code and the assertions see. Each test builds its own activity, and shared static state
 * is reset where a test depends on it.
 */
package com.mivorio.dev759880.app911421;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {
	/**
	 * Base URI of the asset provider; an asset path is appended after the slash, as in PROVIDER +
	 * GalleryStartTest.FOLDER + "photo_02.jpg".
	 */
	static final String PROVIDER = "content://com.mivorio.dev759880.app911421.provider.FileAssetProvider/";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Gives a menu item a group and an id so onContextItemSelected can be called directly, without
	 * inflating a menu.
	 */
	static RoboMenuItem item(int group, int id) {
		RoboMenuItem item = new RoboMenuItem(id);
		item.setGroupId(group);
		return item;
	}

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1, then closes it; a 20000-byte
	 * stream arrives as 8192, 8192 and 3616 bytes.
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * The unmodified asset bytes, which each served or copied file is compared against.
	 */
	byte[] asset(String name) throws Exception {
		return read(app.getAssets().open(GalleryStartTest.FOLDER + name));
	}

	@Test
	public void gridShareOffersThePhotoThroughTheProvider() {
		Gallery190389 grid = Robolectric.buildActivity(Gallery190389.class).setup().get();
		// Long-clicking child 1, the second tile, makes it the context item, so the shared URI
		// ends in photo_02.jpg.
		assertTrue(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performLongClick());
		assertTrue(grid.onContextItemSelected(item(3, 1)));
		// The send intent reaches the activity only wrapped in a chooser, under EXTRA_INTENT.
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse(PROVIDER + GalleryStartTest.FOLDER + "photo_02.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesAnAssetAndRefusesAPathThatIsNone() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		Uri uri = Uri.parse(PROVIDER + GalleryStartTest.FOLDER + "photo_01.jpg");
		byte[] bytes = asset("photo_01.jpg");
		// The provider answers a query with one row whose _data holds the bare file name, not a
		// filesystem path.
		Cursor row = resolver.query(uri, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("photo_01.jpg", row.getString(row.getColumnIndex("_display_name")));
		assertEquals(bytes.length, row.getLong(row.getColumnIndex("_size")));
		assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
		assertEquals("photo_01.jpg", row.getString(row.getColumnIndex("_data")));
		row.close();
		assertEquals("image/jpeg", resolver.getType(uri));
		// Both the plain and the typed open must return the same bytes as the asset itself.
		assertArrayEquals(bytes, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
		assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

		Uri missing = Uri.parse(PROVIDER + "no/such.jpg");
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The error message is the unable_to_open_file string formatted with the requested
			// URI.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void grantedWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery190389 grid = Robolectric.buildActivity(Gallery190389.class).setup().get();
		// Must be in place before the copy so the copy's MediaStore lookups and inserts reach this
		// provider.
		Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Moda Jovenes 2019");
		// Preloading the path makes the first copy find an existing row 1 instead of inserting
		// one.
		media.paths.add(new File(dir, "wallpaper.jpg").getAbsolutePath());
		// The first copy is found in MediaStore as row 1, the second is inserted as row 2.
		for (int i = 0; i < 2; i++) {
			assertTrue(grid.onContextItemSelected(item(1, 2)));
			// On the second pass wallpaper.jpg already exists, so the copy lands in
			// wallpaper1.jpg.
			assertArrayEquals(asset("photo_03.jpg"), read(new FileInputStream(new File(dir, i == 0 ? "wallpaper.jpg" : "wallpaper1.jpg"))));
			Intent attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			// Row 1 comes from the query's index 0 plus one; row 2 comes from the insert, which
			// returns the list size of 2.
			assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), attach.getData());
		}
		// One preloaded path plus exactly one insert; a repeated insert would make this 3.
		assertEquals(2, media.paths.size());
	}

	@Test
	@Config(shadows = Wallpaper.class)
	public void withoutAnAppForSetAsTheWallpaperIsSetAndToastedOnce() throws Exception {
		// The field is static and outlives earlier tests, so it is cleared before this one reads
		// it.
		Wallpaper.set = null;
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on, starting an intent nothing resolves fails, so there is no
		// set-as app and the photo is set directly.
		shadowOf(app).checkActivities(true);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Gallery190389_Content detail = ContentTest.open(0).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertArrayEquals(asset("photo_01.jpg"), Wallpaper.set);
		// Two wallpaper-changed broadcasts, each followed by a main-looper idle, must still
		// produce one toast.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = Wallpaper.class)
	public void withoutAnAppForSetAsAnInstalledWallpaperPickerOpens() {
		Wallpaper.set = null;
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app).checkActivities(true);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "picker.Pick";
		// Registering a resolver for ACTION_SET_WALLPAPER makes the picker the chosen route, so no
		// bytes are written.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Gallery190389 grid = Robolectric.buildActivity(Gallery190389.class).setup().get();
		grid.onContextItemSelected(item(1, 0));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
		assertNull(Wallpaper.set);
	}

	@Test
	public void withoutPermissionItIsAskedForAndOnlyAGrantGoesOn() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Gallery190389_Content detail = ContentTest.open(1).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		// The permission request uses request code 2, which the results below must repeat.
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
		// Clears the started-activity queue so the next check sees only what the denial causes.
		shadowOf(detail).getNextStartedActivity();
		String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		detail.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(detail).getNextStartedActivity());
		shadowOf(app).grantPermissions(asked);
		// The grant is made both in the shadow application and in the result before the flow can
		// go on.
		detail.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent attach = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void afterADenialTheRationaleIsShownAndOkAsksAgain() {
		// With the rationale flag set, a dialog appears first and no permission is requested yet.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery190389 grid = Robolectric.buildActivity(Gallery190389.class).setup().get();
		grid.onContextItemSelected(item(1, 0));
		assertNull(shadowOf(grid).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK click before the new request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
	}

	/**
	 * The wallpaper service: Robolectric 4.18.1's own WallpaperManager shadow names a class that
	 * SDK 35 lacks, so that no WallpaperManager can load. This one keeps the bytes last set.
	 */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Static so a test can read the bytes after the activity's own WallpaperManager call has
		 * returned.
		 */
		static byte[] set;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws Exception {
			set = read(data);
			return 1;
		}
	}

	/** The test's MediaStore: Robolectric's refuses _data, which an app that targets SDK 28 may set. */
	public static class Media extends ContentProvider {
		/**
		 * The path at index i is row id i + 1.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID});
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the DATA value and returns the URI with the new list size as its id, so the
			// third insert ends in /3.
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			// Type, delete and update are unused by these tests and do nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
