/*
 * Builds one detail page from its arguments bundle, which holds the path, title, caption and
 * whether captions show. The bundle survives recreation; the ImageLoader is kept only in a field,
 * so onCreate rebuilds it when it is missing. onCreateView reads the bundle, and
 * setCaptionsVisible writes it before touching the live panel, so a page whose view is made later
 * still picks up the latest state. The photo comes from the loader at once when it returns a
 * drawable, or later through the callback.
 */
package com.mivorio.dev759880.app911421;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail pager: the photo, its title and its caption. Long-pressing the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private ImageLoader imageLoader;
	private View captionPanel;

	/**
	 * The captions state goes in the arguments rather than a field, so it outlives the fragment
	 * instance.
	 */
	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page restored by the pager after recreation has lost the loader it was given.
		if (imageLoader == null) {
			imageLoader = ImageLoader.create(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		final ImageView photo = view.findViewById(R.id.photo);
		// A non-null return is a drawable that is ready now; otherwise the callback sets it when
		// loading ends.
		BitmapDrawable drawable = imageLoader.load(args.getString(ARG_PATH), new ImageLoader.ImageCallback() {
			@Override
			public void onBitmapLoaded(BitmapDrawable bmp) {
				photo.setImageDrawable(bmp);
			}
		});
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// Registered on the activity, so a long press opens the activity's context menu rather
		// than one of the fragment's own.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the panel gone, setCaptionsVisible only records the state in the arguments.
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption; a page without a view yet takes the state when it
	 * makes one.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// Also skips a panel that is already in the wanted state, so no fade runs for it.
		if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
