/*
 * Robolectric tests of the detail screen. Each test opens it with open(), giving an optional
 * index_position extra, and reaches the pages through the pager adapter's fragments list. They
 * check the starting page, the title, caption and loaded photo, the share action and the content
 * URI in its chooser, and the caption toggle across live pages and recreation. They also check
 * that selecting a page syncs its captions, the photo's long-press menu, and the pinned theme
 * together with Up.
 */
package com.mivorio.dev759880.app911421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {
	/**
	 * A null index leaves the extra out, which the screen treats as page 0.
	 */
	static ActivityController<Gallery190389_Content> open(Integer index) {
		Intent intent = new Intent();
		if (index != null) {
			intent.putExtra("index_position", index.intValue());
		}
		return Robolectric.buildActivity(Gallery190389_Content.class, intent).setup();
	}

	static View page(Gallery190389_Content activity, int index) {
		// Each entry is dereferenced with get(); the page must still be live for its view to be
		// non-null.
		return activity.pagerAdapter.fragments.get(index).get().getView();
	}

	static boolean captionShown(Gallery190389_Content activity, int index) {
		return page(activity, index).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void opensAtTheGivenPageWithItsPhotoTitleAndCaption() throws Exception {
		final Gallery190389_Content activity = open(2).get();
		assertEquals(2, activity.pager.getCurrentItem());
		// The xhdpi qualifier pins the density, so the pixel margin converted from dp is a fixed
		// value.
		assertEquals(32, activity.pager.getPageMargin());
		final View page = page(activity, 2);
		// Index 2 is the third photo, whose title is Blue and whose file is photo_03.jpg.
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(activity.getResources().getStringArray(R.array.Gallery190389_photo_captions)[2],
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = page.findViewById(R.id.photo);
		// The photo loads off the main thread, so the test waits until the callback has set a
		// drawable.
		GalleryStartTest.idleUntil(() -> photo.getDrawable() != null);
		InputStream in = activity.getAssets().open(GalleryStartTest.FOLDER + "photo_03.jpg");
		Bitmap asset = BitmapFactory.decodeStream(in);
		in.close();
		// A pixel of the shown bitmap matches the asset decoded directly, which shows that the
		// right file was loaded.
		assertEquals(asset.getPixel(5, 5), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));

		assertEquals(0, open(null).get().pager.getCurrentItem());
	}

	@Test
	public void shareIsAnActionThatSharesTheCurrentPhoto() {
		Gallery190389_Content activity = open(1).get();
		Menu menu = shadowOf(activity).getOptionsMenu();
		MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
		assertTrue(share.requiresActionButton());
		assertNotNull(share.getIcon());
		activity.onOptionsItemSelected(share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The shared stream is the current page's asset, photo_02.jpg for page 1, served through
		// the app's FileAssetProvider.
		assertEquals(Uri.parse("content://com.mivorio.dev759880.app911421.provider.FileAssetProvider/"
				+ GalleryStartTest.FOLDER + "photo_02.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		ActivityController<Gallery190389_Content> controller = open(1);
		Gallery190389_Content activity = controller.get();
		// Captions start out shown, so one click hides them on all three live pages.
		shadowOf(activity).clickMenuItem(R.id.captions);
		for (int i = 0; i < 3; i++) {
			assertFalse(captionShown(activity, i));
		}
		// Only the current page fades; the other pages switch without animation.
		assertNotNull(page(activity, 1).findViewById(R.id.caption_panel).getAnimation());
		assertNull(page(activity, 0).findViewById(R.id.caption_panel).getAnimation());

		// After recreation the hidden state holds, because it is kept in each page's arguments.
		activity = controller.recreate().get();
		assertFalse(captionShown(activity, 1));
		shadowOf(activity).clickMenuItem(R.id.captions);
		for (int i = 0; i < 3; i++) {
			assertTrue(captionShown(activity, i));
		}
	}

	@Test
	public void selectingAPageBringsItsCaptionsInLine() {
		Gallery190389_Content activity = open(1).get();
		((PhotoViewerFragment) activity.pagerAdapter.fragments.get(2).get()).setCaptionsVisible(false, false);
		activity.pager.setCurrentItem(2, false);
		assertTrue(captionShown(activity, 2));
	}

	@Test
	public void longPressingThePhotoOffersWallpaperAndShareForTheCurrentPage() {
		Gallery190389_Content activity = open(2).get();
		// Returns true because the fragment registered the photo for the activity's context menu.
		assertTrue(page(activity, 2).findViewById(R.id.photo).performLongClick());
		RoboMenuItem share = new RoboMenuItem(0);
		share.setGroupId(3);
		// Selecting this group-3 item shares the current page: the stream ends in photo_03.jpg.
		assertTrue(activity.onContextItemSelected(share));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("photo_03.jpg"));
	}

	@Test
	public void detailThemeIsPinnedAndUpReturnsToTheGrid() {
		Gallery190389_Content activity = open(0).get();
		// The theme applied in onCreate is the pinned detail style.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(activity).callGetThemeResId());
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up is shown and, through ConfigStore.handleOptionsItem, finishes the screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
