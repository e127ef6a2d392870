/*
 * Full-screen photo viewer that pages through images stored as app assets, listed by a
 * string-array resource, with one PhotoViewerFragment per page built by the nested
 * PhotoPagerAdapter. The captionsVisible flag is shared by every page: it is restored from saved
 * state, handed to new fragments and pushed to live ones through the adapter's weak-reference map.
 * The menus offer sharing through a content URI and setting a wallpaper. Setting a wallpaper first
 * checks the storage permission, copies the asset into a public Pictures folder, registers it with
 * MediaStore and opens a chooser, falling back to the wallpaper picker or WallpaperManager.
 * wallpaperPending links setAsWallpaper to the receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev759880.app911421;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery190389_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();
	private static final String EXTRA_INDEX = "index_position";
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Out-of-range indices are ignored, so callers can pass idx + 1 on the last page (idx + 1 ==
	 * count) without a check. instantiateItem returns the fragment the adapter already holds for
	 * that position, or builds one, so the caption state reaches the page before it is drawn.
	 */
	private void updateFragment(int index, boolean show_captions,
			boolean animate) {
		if (index >= 0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment viewFragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, index);
			if (viewFragment != null) {
				viewFragment.setCaptionsVisible(show_captions, animate);
			}
		}
	}

	@Override
	public void onPageScrolled(int idx, float offsetPos, int offsetPixels) {

		// While dragging, both the left page (idx) and the right page (idx + 1) come into view, so
		// both get the current caption state without animation.
		updateFragment(idx, captionsVisible, false);
		// Update right fragment too
		updateFragment(idx + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	int pendingIndex = -1;
	@Override
	public void onPageSelected(int idx) {

		pager.e = null;
		updateFragment(idx, captionsVisible, false);
	}

	private boolean restoreIndex = true;
	/**
	 * Fixed when the activity is constructed; when false, the wallpaper entries are left out of
	 * both menus and setAsWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCompat.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Copies in 8 KB chunks until read returns -1. An IOException is logged and rethrown to the
	 * caller. Closing out in the finally block flushes the BufferedOutputStream, so the file is
	 * complete only after that block.
	 */
	private static void copyStream(AssetFileDescriptor src, File dstFile)
            throws IOException {

		InputStream in = null;
		OutputStream out = null;
		try {
            byte[] buffer = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));

			int read = 0;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
            e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String buildUniqueFileUri(String folder, String fileName,
			String extension) {

		String newFileName = fileName + extension;
		File testFile = new File(folder, newFileName);
		int tries = 0;
		// Append an increasing counter until the name is free
		while (testFile.exists()) {
			tries++;
			newFileName = fileName + tries + extension;
			testFile = new File(folder, newFileName);
		}

		return "file://" + folder + File.separator + newFileName;
	}

	/**
	 * Returns "" when the index is outside the resource array or the entry is blank; callers treat
	 * "" as no photo.
	 */
	private String getAssetPath(int currentIndex) {
		String result = "";

		String[] files = getResources().getStringArray(
				R.array.Gallery190389_photo_files);

		if (currentIndex >= 0 && currentIndex < files.length
				&& !"".equals(files[currentIndex])) {
			result = "Gallery190389/gallery_911421_759880_190389/"
					+ files[currentIndex];
		}

		return result;
	}

	private Uri copyImageToPictures(int currentIndex, boolean wallPaper) {

		Uri result = null;

		String fileAssetUri = getAssetPath(currentIndex);
		if (fileAssetUri != "") {
			Uri assetUri = Uri.parse(fileAssetUri);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String file = "image";
				if (wallPaper) {
					file = "wallpaper";
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName
								.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
				} else {

					if (fileName != null && !"".equals(fileName)) {
						extension = fileName
								.substring(fileName.lastIndexOf("."));
						file = fileName;
					} else {
						extension = ".jpg";
					}
				}
				String folderPath;
				// getExternalStoragePublicDirectory only exists from API 8, so older devices build
				// the Pictures path by hand under the storage root.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					folderPath = Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
                            + "Moda Jovenes 2019";
				} else {
					folderPath = Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES)
							+ File.separator + "Moda Jovenes 2019";
				}
				File folder = new File(folderPath);
				if (!folder.exists()) {
					folder.mkdirs();
				}

				String newFileUri = folder.getAbsolutePath();
				if (newFileUri != null) {
					newFileUri = buildUniqueFileUri(newFileUri, file, extension);
				}
				File photoFile = null;
				if (newFileUri != null) {
					result = Uri.parse(newFileUri);
					if (result != null) {
						photoFile = new File(result.getPath());
					}
				}
				
				try {
					if (photoFile != null) {
						copyStream(this.getResources().getAssets()
								.openFd(fileAssetUri), photoFile);

						// The media scan makes the new file visible to gallery apps and MediaStore
						// queries. On an IOException the copy is logged and the Uri is still
						// returned.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));

					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}

	/**
	 * Returns a chooser around an ACTION_SEND intent whose stream is the asset path under the
	 * app's FileAssetProvider authority. Returns null when sharing is off or the index has no
	 * asset.
	 */
	private Intent createShareIntent(int currentIndex) {
		Intent result = null;

		// Create the share intent as required
		if (shareEnabled) {
			if(shareEnabled)
			{
				result = new Intent(Intent.ACTION_SEND);
				result.setType("image/jpeg");

			String fileAssetUri = getAssetPath(currentIndex);
			if (fileAssetUri != "") {
				Uri fileProviderUri = Uri
						.parse("content://com.mivorio.dev759880.app911421.provider.FileAssetProvider"
								+ "/" + fileAssetUri);
					result.putExtra(Intent.EXTRA_STREAM, fileProviderUri);
				} else {
					result = null;
				}
			}
		}
		if (result != null) {
			result = Intent.createChooser(result,
					getString(R.string.share_using));
		}
		return result;
	}

	/**
	 * On newer platforms, or when a chooser is supported, the photo is copied to Pictures and
	 * offered to other apps through ACTION_ATTACH_DATA. Otherwise the asset stream is written
	 * straight to WallpaperManager. wallpaperPending is set before each setStream so the
	 * WALLPAPER_CHANGED broadcast shows the success toast, and it is cleared again on failure.
	 */
	private void setAsWallpaper(int currentIndex) {
		// Set current photo as wallpaper
		if (wallpaperEnabled) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperCompat.isChooserSupported()) {

				if (wallpaperEnabled) {
					String fileAssetPath = getAssetPath(currentIndex);
					if (fileAssetPath != "") {
						Uri fileUri = copyImageToPictures(
								currentIndex, wallpaperEnabled);

						File file = new File(fileUri.getPath());

						String filePath = file.getAbsolutePath();

						Uri mediaUri = null;
						ContentResolver cr = getContentResolver();
						// Looks up an existing MediaStore row by its DATA path, so that repeated
						// copies reuse a row instead of inserting a duplicate.
						Cursor c = cr
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { filePath }, null);
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c
									.getColumnIndex(MediaStore.MediaColumns._ID));
							// For example, row id 42 gives EXTERNAL_CONTENT_URI/42.
							mediaUri = Uri
									.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id));
						} else if (file.exists()) {
							// Register the copied file with the media store
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, filePath);
							mediaUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
						}
						if (c != null) {
							c.close();
						}

						if (mediaUri != null) {
							Intent attachIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							attachIntent.setDataAndType(mediaUri, "image/*");
							attachIntent.putExtra("mimeType", "image/*");
							// The receiving app needs these grants to open the MediaStore Uri;
							// NEW_TASK lets the chooser start in its own task.
							attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent choiceIntent = Intent
									.createChooser(
											attachIntent,
											this.getString(R.string.set_as_chooser_title));
							choiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(choiceIntent);
							} catch (ActivityNotFoundException ex) {
								// Reached when no app handles ACTION_ATTACH_DATA: the system
								// picker is tried first, then a direct write from the asset.
								if (WallpaperCompat.hasWallpaperPicker()) {
									WallpaperCompat.openWallpaperPicker(this);
								} else {
									try {
										if (fileAssetPath != "") {
											try {
												// Set before setStream, because the change broadcast
												// that setStream triggers reads this flag.
												wallpaperPending = true;
	
												InputStream in = getResources()
														.getAssets()
														.open(fileAssetPath);
	
												WallpaperManager mgr = WallpaperManager
														.getInstance(this);
	
												try {
													mgr.setStream(in);
												} finally {
													in.close();
												}
											} catch (IOException e) {
												wallpaperPending = false;
												Toast
														.makeText(
																this,
																R.string.failed_to_set_wallpaper,
																Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex1) {
										// Intentionally do nothing - just catch
										// the exception
									}
								}
							}
						}
					}
				}

			} else {
				String fileAssetPath = getAssetPath(currentIndex);
				if (fileAssetPath != "") {
					try {
						wallpaperPending = true;

						InputStream in = getResources().getAssets()
								.open(fileAssetPath);

						WallpaperManager mgr = WallpaperManager
								.getInstance(this);

						try {
							mgr.setStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private static final int PERMISSION_CODE_FILE_SAVE = 2;

	/**
	 * Kept in a field so the dialog's OK listener sends the same code that
	 * onRequestPermissionsResult checks.
	 */
	private int requestCode;
	/**
	 * With WRITE_EXTERNAL_STORAGE already granted, the current page becomes the wallpaper at once.
	 * Otherwise the permission is requested, after an explanation dialog when the platform asks
	 * for one; Cancel does nothing. The result arrives in onRequestPermissionsResult.
	 */
	private void requestWallpaperPermission() {

		requestCode = PERMISSION_CODE_FILE_SAVE;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
									Gallery190389_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									requestCode);
							break;
						default:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener)
						.setNegativeButton(android.R.string.cancel, buttonListener).create().show();

			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						PERMISSION_CODE_FILE_SAVE);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in textual order, so captionsEnabled is already true here; onCreate
	 * overwrites the value anyway.
	 */
	private boolean captionsVisible = captionsEnabled;



	/**
	 * Created in onCreate before the adapter is set, because getItem passes it to every new
	 * fragment.
	 */
	private ImageLoader imageLoader = null;

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery190389_activity_title);
	}

	@Override
	public String[] getActivityClassNames() {
        return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	/**
	 * Swaps each unpinned detail theme for its pinned counterpart; any other style passes through
	 * unchanged.
	 */
	@Override
	protected int getThemeStyle() {
		int result = super.getThemeStyle();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}
	@Override
	protected boolean checkLicense() {
		return licenseChecker.check(this,
				"none");
	}

	@Override
	protected void setMainLayout() {
		this.setContentView(R.layout.photo_main);
	}

	@Override
	public void loadContentAd() {
		super.loadContentAd();
		AdManager.loadAd(this,
				super.findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * The group ids must match those used in onCreateContextMenu (1 and 3); group 2 is consumed
	 * without action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int currentIndex = pager.getCurrentItem();
		if (currentIndex != -1) {
			switch (item.getGroupId()) {
			case 1: // Wallpaper option selected
				if (wallpaperEnabled) {
					requestWallpaperPermission();
				}

				return true;
			case 3: // Share option selected
				if (shareEnabled) {
					Intent share = createShareIntent(currentIndex);
					if (share != null) {
						startActivity(share);
					}
				}
				return true;
				case 2:
					return true;
				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before any view lookup, since the base activity prepares the layout here.
		setUpActivity();

		// Must be set before setAdapter, because getItem reads captionsVisible when it builds the
		// first fragments.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		} else {
			captionsVisible = captionsEnabled;
		}

		imageLoader = ImageLoader.create(this);
		final IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the activity's whole life; onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Margin between images
	int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics());
		pager.setPageMargin(pixels);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restoreIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt(EXTRA_INDEX, -1);
			}
			// An index of -1, or no extras at all, keeps the first page; the jump is made without
			// smooth scrolling.
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}
		AdManager.loadAd(this,
				super.findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				// Remove the caption menu item
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				// Remove the set as wallpaper menu item
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share entry is added in code rather than inflated, and is always shown as an
			// action-bar icon.
			MenuItem shareAction = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareAction != null) {
				shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareAction
						.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			return true;
		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			return true;
		case R.id.captions:
			// The current page animates its change, while the other live pages switch silently.
			// Entries whose weak reference was cleared or collected are skipped.
			captionsVisible = !captionsVisible;
			int currentIndex = pager.getCurrentItem();
			updateFragment(currentIndex, captionsVisible, true);
			// Update all other live fragments as required
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				PhotoViewerFragment viewFragment = null;
				WeakReference<Fragment> weakViewFrag = pagerAdapter.fragments.get(i);
				if (weakViewFrag != null) {
					viewFragment = (PhotoViewerFragment) weakViewFrag.get();
				}

				if (i != currentIndex && viewFragment != null) {
					viewFragment.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		if (requestCode == PERMISSION_CODE_FILE_SAVE) {
			// Only one permission is requested, so only the first result is checked; a denial just
			// does nothing.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// Uses the same key and default (true) as onCreate, so both restore paths agree.
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Written after super so it is stored in the same bundle that onCreate and
			// onRestoreInstanceState read back.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private final class WallpaperChangeReceiver extends
			BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {

			// Wallpaper changes made by other apps arrive here too; the flag limits the toast to
			// changes this activity started, and clearing it shows the toast only once.
			if (wallpaperPending) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Besides supplying pages, keeps a weak reference to each live fragment by position, so
	 * caption changes can reach pages that are already built without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place; later lookups see a reference whose get() returns
			// null.
			WeakReference<Fragment> value = fragments.get(position);
			if (value != null) {
				value.clear();
			}
		}

		@Override
		public final int getCount() {
			// Reads the resource array on every call, so the page count always follows the file
			// list.
			return getResources().getStringArray(R.array.Gallery190389_photo_files).length;
		}

		@Override
		public final Fragment getItem(int i) {
			Resources res = Gallery190389_Content.this.getResources();
			if (res != null) {
				// The three arrays are parallel by index; titles and captions need at least as
				// many entries as files, or the lookup at i throws.
				String[] files = res
						.getStringArray(R.array.Gallery190389_photo_files);
				String[] titles = res
						.getStringArray(R.array.Gallery190389_photo_titles);
				String[] captions = res
						.getStringArray(R.array.Gallery190389_photo_captions);
				if (files != null && titles != null && captions != null) {
					return PhotoViewerFragment
							.newInstance("Gallery190389/gallery_911421_759880_190389/"
									+ files[i], titles[i], captions[i],
									captionsVisible, imageLoader);
				}
			}
			return null;
		}

		Map<Integer, WeakReference<Fragment>> fragments = null;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);

			fragments = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			final Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment createdFragment = (PhotoViewerFragment) object;

				// A fragment rebuilt for the same position replaces the old reference, which is
				// cleared first.
				WeakReference<Fragment> value = fragments.get(position);
				if (value != null) {
					value.clear();
				}

				// Store the reference to the fragment
				fragments.put(position,
						new WeakReference<Fragment>(createdFragment));

			}
			return object;
		}
	}

}
