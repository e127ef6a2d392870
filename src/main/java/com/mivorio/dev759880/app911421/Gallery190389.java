/*
 * Shows bundled image assets as a grid of thumbnails. Tapping one opens a detail activity at that
 * position, and long-pressing offers "set as wallpaper" or "share". The nested adapter reads
 * thumbnail names from one string array and asks an ImageLoader for each one, while the activity
 * resolves full asset paths from a second array by the same position. Setting a wallpaper first
 * needs write-storage permission, so the chosen position waits in pendingItemId until the
 * permission result arrives. The asset is then copied to public picture storage, registered in the
 * media store and handed to a "set as" chooser, or written straight through WallpaperManager as a
 * fallback. A receiver registered in onCreate and unregistered in onDestroy shows a success toast
 * when the wallpaper changes while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Grid of photo thumbnails that can be opened, shared or set as wallpaper.
 */

public class Gallery190389 extends MivorioActivity implements OnItemClickListener {
	private final static boolean shareEnabled = true;
	/**
	 * Computed once when the class loads; both the context menu entry and setAsWallpaper check it,
	 * so the wallpaper action is neither offered nor run where DeviceCompat reports no support.
	 */
	private final static boolean wallpaperEnabled = !DeviceCompat.isWallpaperUnsupported();

	/**
	 * Static, so one checker is shared by every instance of this activity; checkLicense passes it
	 * the fixed key "none".
	 */
	private static LicenseChecker appHelper = new LicenseChecker();
	
	/**
	 * -1 means not loaded yet; onCreate fills it from ConfigStore only in that case.
	 */
	int configId = -1;

	Gallery190389.GalleryAdapter adapter;
	/**
	 * Set to 2 just before a permission request; onRequestPermissionsResult matches its own
	 * literal 2 against the code that comes back.
	 */
	int permissionRequestCode;
	private int pendingItemId;
	private int lastIndex = -1;
	/**
	 * True only while a direct WallpaperManager write is in progress or has just finished; the
	 * receiver's toast is shown only when it is set, and it is cleared after the toast or on a
	 * failed write.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutType = 1;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	
	private Uri copyImageToPictures(int position, boolean forWallpaper){
		String assetUri = getAssetPath(position);
		String outputPath = null;
		Uri outputUri = null;
		File outputFile = null;

		if (assetUri != ""){
			Uri inputUri = Uri.parse(assetUri);
			if (inputUri != null) {
				String pathSegment = inputUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".png" from "x.png".
				String extension = pathSegment.substring(pathSegment.lastIndexOf("."));
				String name = "image";

				if (forWallpaper) {
					if (pathSegment != null && !"".equals(pathSegment)) {
						name = "wallpaper";
						extension = pathSegment.substring(pathSegment.lastIndexOf("."));
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (pathSegment != null && !"".equals(pathSegment)) {
						name = pathSegment;
					} else {
						name = "image";
						extension = ".jpg";
					}
				}

				File dir;
				// API 8 and later use the platform's public pictures directory; older devices
				// build the same layout by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Moda Jovenes 2019");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Moda Jovenes 2019" );
				}

				// Creates the folder and any missing parents on first use, so buildUniqueFileUri
				// can probe names inside it.
				if (!dir.exists()){
					dir.mkdirs();
				}

				String directoryPath = dir.getAbsolutePath();
				if (directoryPath != null){
					outputPath = buildUniqueFileUri(directoryPath, name , extension);
				}

				if (outputPath != null){
					outputUri = Uri.parse(outputPath);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}
			}
		}

		if (outputFile != null){
			try {
				AssetFileDescriptor fd = getResources().getAssets().openFd(assetUri);
				copyStream(fd, outputFile);
				// Asks the media scanner to index the new file so that other apps and the
				// MediaStore query in setAsWallpaper can find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return outputUri;
	}

	private static String buildUniqueFileUri(String directoryPath, String baseFileName, String extension) {
		String resultPath = "";
		int nextFileNumber = 0;
		String checkFileName = baseFileName + extension;
		File checkFile = new File(directoryPath, checkFileName);

		// Loop while that file name exists
		while (checkFile.exists()) {
			nextFileNumber++;
			checkFileName = baseFileName + nextFileNumber + extension;
			checkFile = new File(directoryPath, checkFileName);
		}
		resultPath = "file://" + directoryPath + File.separator + checkFileName;

		return resultPath;
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in the finally block,
	 * and any IOException is printed and then rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor assetDescriptor, File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, numRead);
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
			throw(e);
		} 
		finally {
			try {
				if (in != null){
					in.close();
				}
				if (out != null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * Shows one item for each entry of the thumbnail index array; positions here are the same
	 * positions the activity later passes to getAssetPath.
	 */
	public final static class GalleryAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;

		private ImageLoader imageLoader = null;

		int photoIndexArrayId = R.array.Gallery190389_photo_index_files;

		Resources resources;
		String[] photoNames;
 		private int thumbnailSize;
		private OnItemClickListener itemClickListener;

		/**
		 * Sizes each thumbnail to a square, forwards taps with the holder's adapter position, and
		 * builds the long-press menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private OnItemClickListener clickListener;

			public ThumbnailHolder( View itemView, int thumbnailSize, OnItemClickListener clickListener )
			{
				super( itemView );

				this.clickListener = clickListener;

				itemView.setOnClickListener( this );
				// The long-press menu is attached only when at least one of its two actions is
				// enabled; otherwise a long press shows nothing.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square of thumbnailSize pixels, which the activity
					// computes from the screen width and column count.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick( View view )
			{
				if ( this.clickListener != null )
				{
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
					// changing; it is forwarded unchanged.
					int position = getAdapterPosition();
					this.clickListener.onItemClick( position );
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled){
					// The item id carries the adapter position, and group ids 1 (wallpaper) and 3
					// (share) are the values onContextItemSelected switches on.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled){
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * Constructor.  Populates fields
		 *
		 * @param context context used for inflation and resources
		 */
		public GalleryAdapter( Context context, int thumbnailSize, OnItemClickListener onItemClickListener ) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
			resources = context.getResources();
			// Read once here; getItemCount returns this array's length for the adapter's whole
			// life.
			photoNames = resources.getStringArray(photoIndexArrayId);
			
			this.thumbnailSize = thumbnailSize;
			itemClickListener = onItemClickListener;
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// Path relative to the assets root, with the same folder prefix getAssetPath uses
				// for full images.
				String urlString = "Gallery190389/gallery_911421_759880_190389/" + photoNames[position];
				
				// Try to get thumbnail from cache
				ThumbnailCallback callback = new ThumbnailCallback(thumbnailHolder.thumbnail, urlString);
				
				// Store current id with view so we'll know what to do with callback later
				thumbnailHolder.thumbnail.setTag( urlString );
				
				// Request bitmap
				BitmapDrawable thumbnail = imageLoader.load(urlString, callback);
				
				// A non-null result from load is shown at once and its tag is cleared. A null
				// result leaves the tag set so the callback given to load can check it later.
				if (thumbnail != null) {
					// Show thumbnail
					thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

 		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			// Inflated with the parent for layout params but not attached; RecyclerView adds the
			// view itself.
			View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );
			return new ThumbnailHolder( view, thumbnailSize, this.itemClickListener );
		}
	}
	
	/**
	 * Toasts only for wallpaper changes that follow a direct write from this activity. Clearing
	 * the flag limits this to one toast per request, and changes made elsewhere while the flag is
	 * false are ignored.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent wallpaperIntent){
			if (wallpaperPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Returns "" when the entry is blank; position must lie inside the array's bounds.
	 */
	private String getAssetPath(int position){
		String assetUri = "";
		String[] files = getResources().getStringArray(R.array.Gallery190389_photo_files);
		if (!"".equals(files[position])){
			assetUri =  "Gallery190389/gallery_911421_759880_190389/" + files[position];
		}

		return assetUri;
	}

	/**
	 * With the chooser available, copies the asset to storage, finds or adds its MediaStore row,
	 * and sends a content Uri to a "set as" chooser. If that cannot start, it opens the system
	 * picker or writes the stream directly. Without the chooser it writes the asset directly.
	 */
	private void setAsWallpaper(int imageIndex) {
		Uri outputUri = null;

		if (wallpaperEnabled) {
			// On API 9+, or where WallpaperCompat supports it, the image is handed to a "set as"
			// chooser. Otherwise it is set directly from the asset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
				if (!wallpaperEnabled) {
					return;
				} else {
					String assetUri = getAssetPath(imageIndex);
					if (assetUri != ""){
						// wallpaperEnabled is true on this path, so the copy is named "wallpaper"
						// plus the asset's extension.
						Uri imageUri = copyImageToPictures(imageIndex, wallpaperEnabled);
						File imageFile = new File(imageUri.getPath());
						String absolutePath = imageFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();

						String[] projection = { BaseColumns._ID };

						// Find the copied file in the MediaStore, adding it if it is not there yet
						Cursor c = cr.query(Media.EXTERNAL_CONTENT_URI, projection, Images.ImageColumns.DATA + "=? ", new String[] { absolutePath }, null);
						Uri baseUri = null;
						// Matches the row whose DATA column equals the copied file's absolute path
						// and builds a content Uri from its _ID, e.g. .../images/media/42.
						if (c != null && c.moveToFirst()) {
							int columnIndex = c.getColumnIndex(BaseColumns._ID);
							int id = c.getInt(columnIndex);
							baseUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(Images.Media.DATA, absolutePath);
							baseUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) {
							c.close();
						}

						if (baseUri != null) {
							outputUri = baseUri;
							Intent innerIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							innerIntent.setDataAndType(outputUri, "image/*");
							innerIntent.putExtra("mimeType", "image/*");
							// Read and write grants let the app chosen from the chooser open the
							// content Uri.
							innerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(innerIntent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e) {
								if (WallpaperCompat.hasWallpaperPicker()) {
									WallpaperCompat.openWallpaperPicker(this);
								}
								else {
									try {
										if (assetUri != ""){
											try {
												// Set before the write so the WALLPAPER_CHANGED
												// broadcast that follows is toasted; reset on
												// failure.
												wallpaperPending = true;
												InputStream wallpaper = getResources().getAssets().open(assetUri);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(wallpaper);
												} finally {
													wallpaper.close();
												}
											} catch (IOException e1) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
										// Setting the wallpaper is skipped silently
									}
								}
							}
						}
					}
				}
			} else {
				// Set the wallpaper directly from the asset
				String assetUri = getAssetPath(imageIndex);
				if (assetUri != ""){
					try {
						// Set before the write so the receiver can tell this change apart from
						// changes made elsewhere.
						wallpaperPending = true;
						InputStream wallpaper = getResources().getAssets().open(assetUri);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(wallpaper);
						} finally {
							wallpaper.close();
						}
					} catch (IOException e1) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * If the detail activity class cannot be loaded by name, the tap is ignored.
	 */
	@Override
	public final void onItemClick(int position) {
		// Start a new activity
		Intent intent;
		try {
			intent = new Intent(this, Class.forName("com.mivorio.dev759880.app911421.Gallery190389_Content"));
		}
		catch (ClassNotFoundException e) {
			return;
		}
		// CLEAR_TOP reuses an existing instance of the detail screen in the task, and
		// "index_position" tells it which image to show.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position",position);
		IntentLauncher.launch(this, intent);
	}

	@Override
	protected final boolean shouldShowAds() {
		return false;
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery190389_activity_title);
	}

	@Override
	protected final boolean checkLicense() {
		// Uses the shared static checker with the fixed key "none".
		boolean checked = appHelper.check(this, "none");
		return checked;
	}

	@Override
	protected final void setMainLayout() {
		setContentView( R.layout.photo_index_main );
	}

	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, layout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id is the adapter position set when the menu was built. Group 1 sets a
		// wallpaper, group 3 shares, group 2 is consumed with no action, and other groups go to
		// super.
		int position = item.getItemId();
		String assetUri = null;
		Intent result = null;
		
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled){
						// The request code and position are saved so onRequestPermissionsResult
						// can resume with the same image. The literal 2 used there must match
						// it.
						permissionRequestCode = 2;
						pendingItemId = position;
						// Without the permission, it either shows a rationale dialog whose OK
						// button asks for it, or asks at once. Either way the work resumes in
						// onRequestPermissionsResult, not here.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)){
								// Show an engaging explanation
								String explanation = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												// Reads the field when the button is pressed, so it
												// uses the code stored before the dialog was shown.
												ActivityCompat.requestPermissions(Gallery190389.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												// No action
												break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(explanation)
										.setPositiveButton(android.R.string.ok, ocl)
										.setNegativeButton(android.R.string.cancel, ocl);
								builder.create().show();
							} else {
								// No explanation required, just ask for the permission
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						} else {
							// We already have the permissions we need
							setAsWallpaper(pendingItemId);
						}
					}
					
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						if (shareEnabled) {
							// Shares through a content Uri on the app's asset provider authority
							// followed by the asset path. The type is always image/jpeg, whatever
							// the extension.
							Intent innerIntent = new Intent(Intent.ACTION_SEND);
							innerIntent.setType("image/jpeg");
							assetUri = getAssetPath(position);
							if (assetUri != "") {
								innerIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
										"content://com.mivorio.dev759880.app911421.provider.FileAssetProvider/" + assetUri));
								result = Intent.createChooser(innerIntent, getString(R.string.share_using));
							}
						}
						
						// A blank asset entry leaves result null, so nothing is shown, but the
						// event still counts as handled.
						if (result != null) {
							startActivity(result);
						}
					}
					return true;
			}
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (configId == -1) {
			configId = ConfigStore.getConfigId(this);
		}

		setUpActivity();

		recyclerView = findViewById( R.id.recycler );
		if (recyclerView != null) {
			//Get the width in pixels
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Sizes the grid from the screen. For 1080x1920, min(360, 640) = 360, 1080/360 = 3
			// columns with no remainder, and thumbnails of 360. For 1000x1500, 333 gives 3.003
			// columns, which rounds up to 4, and thumbnails of 250. Rounding up makes the columns
			// fill the width exactly.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < display.getWidth() / (double) thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize( true );

			switch (layoutType) {
				case 1:
					layoutManager = new GridLayoutManager( this, columnCount );
					break;
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager( layoutManager );
			adapter = new Gallery190389.GalleryAdapter(this, thumbnailSize, this);
			// Spacing is added only in grid mode.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter( adapter );
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; it matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			// Matches the code stored in permissionRequestCode. If the permission is denied,
			// nothing is done, and pendingItemId keeps its value until the next long press.
			case 2: {
				// if request is cancelled the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED){
				// we have permission to save the file
					setAsWallpaper(pendingItemId);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
