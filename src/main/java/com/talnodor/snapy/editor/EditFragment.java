/*
 * Runs a photo editor: a GPU-rendered preview, a tab host with three filter panels, and a seek-bar
 * value panel that takes the place of the tabs while a filter is being tuned. Listener objects
 * pass panel picks to addFilter, setFilter or applyTransform. Each change builds a filter group
 * from the stack plus the current effect and sets it on the view. A FilterAdjuster wraps the
 * filter being tuned, so seek-bar moves edit it in place and only need a re-render. isSaved and
 * transformed track unsaved work for confirmExit, and onStart loads whatever URI setImageUri
 * stored.
 */
package com.talnodor.snapy.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodor.snapy.R;
import com.talnodor.snapy.filters.AdjustFilterFragment;
import com.talnodor.snapy.filters.ColorFilterFragment;
import com.talnodor.snapy.filters.FilterSelectListener;
import com.talnodor.snapy.filters.TransformFragment;
import com.talnodor.snapy.filters2.EffectType;
import com.talnodor.snapy.filters2.FilterAdjuster;
import com.talnodor.snapy.filters2.ImageTransforms;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.EventTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class EditFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {

	private Uri imageUri;
	/**
	 * Starts as Shown; togglePanel flips it after starting the slide animations.
	 */
	private ViewState panelState = ViewState.Shown;
	private GPUImageView gpuImageView;
	private SeekBar intensitySeekBar;
	private TextView filterValueView;
	private TextView filterNameView;

	/**
	 * Kept apart from the stack and applied last, so a new effect replaces the old one instead of
	 * piling up.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Holds at most one filter per class, because addFilter reuses a match, and they are applied
	 * in insertion order.
	 */
	private List filterStack;

	/**
	 * Wraps the filter most recently chosen through addFilter; the seek bar and the cancel button
	 * act on it.
	 */
	private FilterAdjuster adjuster;
	private ProgressDialog progressDialog;
	/**
	 * Becomes false after any filter or transform change, and true again in onPictureSaved, or in
	 * resetFilters when nothing was transformed.
	 */
	private boolean isSaved = true;
	/**
	 * Only applyTransform sets it and nothing here clears it, because rotating or mirroring
	 * replaces the bitmap and clearing filters cannot undo that.
	 */
	private boolean transformed = false;
	private FragmentTabHost tabHost;
	private View rootView;
	protected EventTracker tracker;
	View tabsHolder;
	View valuePanel;

	/**
	 * Each listener holds this fragment and sends a picked FilterItem on: tools go to
	 * applyTransform, settings go to addFilter.
	 */
	public FilterSelectListener toolListener = new ToolSelectListener(this);
	public FilterSelectListener settingsListener = new SettingsSelectListener(
			this);
	public FilterSelectListener actionListener = new EffectSelectListener(this);

	/**
	 * Runs from onStart, so the image is loaded again from imageUri each time the fragment starts;
	 * CENTER_INSIDE keeps the whole picture visible.
	 */
	private void setupImageView() {
		gpuImageView = (GPUImageView) rootView.findViewById(R.id.gpuimage);
		gpuImageView.setOnClickListener(this);
		gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		gpuImageView.setImage(imageUri);
	}

	private void bindViews() {
		// Created in onCreateView, so each new view starts with an empty stack.
		filterStack = new LinkedList();
		tabsHolder = rootView.findViewById(R.id.tabs_holder);
		valuePanel = rootView
				.findViewById(R.id.settings_effect_value_panel);

		rootView.findViewById(R.id.btn_settings_approvel).setOnClickListener(
				this);
		rootView.findViewById(R.id.btn_settings_cancel)
				.setOnClickListener(this);
		rootView.findViewById(R.id.btn_save).setOnClickListener(this);
		rootView.findViewById(R.id.btn_share).setOnClickListener(this);
		rootView.findViewById(R.id.btn_clear_filters).setOnClickListener(this);

		intensitySeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
		intensitySeekBar.setOnSeekBarChangeListener(this);

		filterNameView = (TextView) rootView
				.findViewById(R.id.tv_settings_filter_name);
		filterValueView = (TextView) rootView
				.findViewById(R.id.tv_settings_filter_value);

		setupTabs();
	}

	private void setupTabs() {
		// setup must come before addTab; tab content is placed in realtabcontent through the child
		// fragment manager.
		tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		tabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);

		tabHost.addTab(tabHost.newTabSpec("TAG_EFFECT_FRAGMENT")
				.setIndicator(
						createTabIndicator(getActivity(),
								R.drawable.ic_photoeditor_effects)),
				ColorFilterFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("TAG_SETTINGS_FRAGMENT")
				.setIndicator(
						createTabIndicator(getActivity(),
								R.drawable.ic_photoeditor_color)),
				AdjustFilterFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("TAG_TOOLS_FRAGMENT")
				.setIndicator(
						createTabIndicator(getActivity(),
								R.drawable.ic_photoeditor_fix)),
				TransformFragment.class, null);

	}

	private void togglePanel() {
		// The action bar moves up (negative offset) and the effect content moves down, and both
		// read panelState before it is flipped below.
		slidePanel(rootView.findViewById(R.id.action_bar), true);
		slidePanel(rootView.findViewById(R.id.effect_content), false);

		if (panelState == ViewState.Shown) {
			panelState = ViewState.Hidden;
		} else {
			panelState = ViewState.Shown;
		}
	}

	private void applyFilters() {
		// The list is copied so that adding currentFilter leaves the stack alone; a stack of
		// [brightness, contrast] plus a sepia effect renders as a group of three in that order.
		List filters = new ArrayList(filterStack);
		if (currentFilter != null) {
			filters.add(currentFilter);
		}

		// With nothing to apply, the view keeps its previous filter; resetFilters avoids this by
		// setting a plain GPUImageFilter first.
		if (filters.size() == 0) {
			return;
		}

		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);

		gpuImageView.setFilter(filterGroup);
	}

	/**
	 * This replaces the effect with a plain GPUImageFilter so applyFilters has something to render
	 * once the stack is cleared. Clearing counts as saved unless the image was rotated or
	 * mirrored, so confirmExit then prompts only for a transform.
	 */
	private void resetFilters() {
		filterStack.clear();
		currentFilter = new GPUImageFilter();
		applyFilters();
		isSaved = !transformed;
	}

	private void syncSeekBar() {
		if (adjuster != null) {
			// If the value changes, setProgress fires onProgressChanged, which re-adjusts the
			// filter and re-renders.
			intensitySeekBar.setProgress(adjuster.getProgress());
		}
	}

	final void showUnlockDialog() {
		AppUtils.showUnlockDialog(getActivity());
	}

	private void resetAdjuster() {
		if (adjuster != null) {
			// Calls the adjuster's reset and re-renders; the filter itself stays in the stack.
			adjuster.reset();
			gpuImageView.requestRender();
		}
	}

	private View createTabIndicator(final Context context, final int iconId) {
		View tabLayout = LayoutInflater.from(context).inflate(
				R.layout.tab_indicator, null);
		ImageView icon = (ImageView) tabLayout.findViewById(R.id.indicator_img);
		icon.setImageResource(iconId);
		return tabLayout;
	}

	final Animation createSlideUpAnimation(final View panel) {
		Animation animation = AnimationUtils.loadAnimation(this.getActivity(),
				R.anim.slide_up);
		animation.setAnimationListener(new SlideUpListener(this, panel));
		return animation;
	}

	/**
	 * setAnimationListener replaces the HideViewListener that createSlideDownAnimation attached,
	 * so only SwapViewListener runs when the slide ends.
	 */
	final void animateTransition(final View oldView, final View newView) {
		Animation animation = createSlideDownAnimation(oldView);
		animation.setAnimationListener(new SwapViewListener(this, oldView,
				newView));
		oldView.startAnimation(animation);
	}

	private void slidePanel(final View panel, final boolean top) {
		final int height = panel.getHeight();
		// For a panel 120 px high, the top panel moves by -120 and the bottom one by +120. When
		// shown, it slides by that offset, and when hidden it slides back to 0.
		final int offset = top ? height * -1 : height;
		Resources resources = this.getResources();
		int animationDuration = resources
				.getInteger(android.R.integer.config_mediumAnimTime);

		panel.animate()
				.translationY(panelState == ViewState.Shown ? offset : 0)
				.setDuration(animationDuration);
	}

	/**
	 * Changes the bitmap itself rather than adding a filter; FLIP_CW rotates 90 degrees and
	 * FLIP_CCW rotates 270.
	 */
	final void applyTransform(final EffectType type) {
		Bitmap src = getCurrentBitmap();
		Bitmap dest = null;

		switch (type) {
		case FLIP_CW:
			dest = ImageTransforms.rotate(src, 90.0F);
			break;
		case FLIP_CCW:
			dest = ImageTransforms.rotate(src, 270.0F);
			break;
		case MIRROR_HORIZONTAL:
			dest = ImageTransforms.flip(src, 2);
			break;
		case MIRROR_VERTICAL:
			dest = ImageTransforms.flip(src, 1);
			break;
		default:
			break;
		}

		// The source is recycled only after the new bitmap has been built from it.
		src.recycle();

		gpuImageView.setImage(dest);
		// The filters are set again on the new image, so the stack and effect carry over after a
		// rotation or mirror.
		applyFilters();
		gpuImageView.requestRender();
		isSaved = false;
		transformed = true;
	}

	private void showIntensity(final int value) {
		filterValueView.setText(value + "");
	}

	final void showFilterName(final String name) {
		filterNameView.setText(name);
	}

	final void setFilter(final GPUImageFilter filter) {
		// A null filter sets nothing once an effect exists, so passing null never removes the
		// current effect; the image still counts as unsaved.
		if (currentFilter == null || filter != null) {
			currentFilter = filter;
			applyFilters();
		}
		isSaved = false;
	}

	private Animation createSlideDownAnimation(final View panel) {
		Animation animation = AnimationUtils.loadAnimation(this.getActivity(),
				R.anim.slide_down);
		animation.setAnimationListener(new HideViewListener(this, panel));
		return animation;
	}

	final void addFilter(final GPUImageFilter filter) {
		// Matching is by exact class, so choosing the same kind of filter again drops the new
		// instance and tunes the one already stacked.
		final Class filterClass = filter.getClass();

		GPUImageFilter existingFilter = null;
		for (Object o : filterStack) {
			GPUImageFilter f = (GPUImageFilter) o;
			if (filterClass == f.getClass()) {
				existingFilter = f;
			}
		}

		if (existingFilter == null) {
			filterStack.add(filter);
			adjuster = new FilterAdjuster(filter);
		} else {
			adjuster = new FilterAdjuster(existingFilter);
		}

		// The seek bar is moved to the adjuster's value before the group is rebuilt.
		syncSeekBar();
		applyFilters();
		isSaved = false;
	}

	/**
	 * Saving goes through the GPU view, which calls onPictureSaved(Uri) on this fragment when it finishes. That
	 * callback dismisses the dialog and marks the image saved. Nothing happens when there is no
	 * bitmap.
	 */
	final void saveImage(final boolean showDialog) {
		Bitmap src = getCurrentBitmap();
		if (src != null) {
			System.gc();

			if (showDialog) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle(AppUtils.getString(getActivity(), R.string.edit_processing));
				progressDialog.setMessage(AppUtils.getString(getActivity(), R.string.edit_please_wait));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			// The name is the current time in milliseconds, so saves made at least a millisecond
			// apart get different files.
			String fileName = System.currentTimeMillis() + ".jpg";
			gpuImageView.saveToPictures("Snapy", fileName,
					this);

		}
	}

	public Bitmap getCurrentBitmap() {
		// Null until setupImageView has run.
		return gpuImageView != null ? gpuImageView.getBitmap() : null;
	}

	public Bitmap getFilteredBitmap() {
		System.gc();
		Bitmap tempDest = null;
		// Any exception is logged and turns into null, so callers must handle a null result.
		try {
			tempDest = gpuImageView.getBitmapWithFilterApplied();
		} catch (Exception e) {
			Log.e(getTag(), "getBitmapWithFiltersApplied Exception: " + e.getMessage());
		}
		return tempDest;
	}

	public void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(AppUtils.getString(getActivity(), R.string.edit_save_dialog_title));
		// Not cancelable, so the user must press one of the three buttons: cancel, exit, or save
		// and exit.
		builder.setMessage(
				AppUtils.getString(getActivity(), R.string.edit_save_dialog_desc))
				.setCancelable(false)
				.setNeutralButton(AppUtils.getString(getActivity(), R.string.common_cancel), new DismissListener(this))
				.setNegativeButton(
						AppUtils.getString(getActivity(), R.string.common_exit),
						new FinishActivityListener(this))
				.setPositiveButton(
						AppUtils.getString(getActivity(),
								R.string.common_save_and_exit),
						new FinishAndSaveListener(this));
		builder.create().show();
	}

	/**
	 * Returns true when there is nothing to save. Otherwise it shows the save dialog and returns
	 * false, and the dialog's buttons decide what happens next.
	 */
	public boolean confirmExit() {
		if (isSaved) {
			return true;
		} else {
			showSaveDialog();
			return false;
		}
	}

	public void shareImage() {
		new ShareImageTask(this).execute(new String[] { "" });
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_edit, container, false);

		bindViews();

		return rootView;
	}

	public void setImageUri(Uri uri) {
		this.imageUri = uri;
	}

	public void setTracker(EventTracker tracker) {
		this.tracker = tracker;
	}

	protected void trackEvent(String action, String label) {
		// Does nothing without a tracker; every event goes under the ux_edit category.
		if (tracker != null)
			tracker.trackEvent("ux_edit", action, label, null);
	}

    @Override
	public void onPictureSaved(Uri uri) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// The view's context, as after "save and exit" the fragment has left its activity by now.
		Toast.makeText(rootView.getContext(), AppUtils.getString(rootView.getContext(), R.string.edit_image_saved), Toast.LENGTH_SHORT).show();
		isSaved = true;

		System.gc();

		// Focus goes back to the root view once saving is done.
		rootView.setFocusable(true);
		rootView.requestFocus();
	}

    @Override
	public void onStart() {
		super.onStart();
		this.setupImageView();
	}

    @Override
	public void onDestroyView() {

		// onDestroy repeats these steps, and the isRecycled check keeps the bitmap from being
		// recycled twice.
		tabHost = null;

		Bitmap src = getCurrentBitmap();
		Log.d("SNAPY_EDIT", "dest");
		if (src != null && !src.isRecycled()) {
			Log.d("SNAPY_EDIT", "dest recycling gpuImage");
			src.recycle();
		}

		System.gc();

		super.onDestroyView();
	}

    @Override
	public void onStop() {
		super.onStop();
	}

    @Override
	public void onDestroy() {
		tabHost = null;
		Bitmap src = getCurrentBitmap();
		Log.d("SNAPY_EDIT", "dest");
		if (src != null && !src.isRecycled()) {
			Log.d("SNAPY_EDIT", "dest recycling gpuImage");
			src.recycle();
		}

		System.gc();

		super.onDestroy();
	}

    @Override
	public void onClick(View v) {

		// Cancel resets the adjuster before hiding the value panel, while approve hides it and
		// keeps the changes.
		switch (v.getId()) {
		case R.id.gpuimage:

			togglePanel();
			trackEvent("button_click", "preview");
			break;
		case R.id.btn_save:
			saveImage(true);
			trackEvent("button_click", "save image");
			break;
		case R.id.btn_clear_filters:
			resetFilters();
			trackEvent("button_click", "clear filters");
			break;
		case R.id.btn_share:
			shareImage();
			trackEvent("button_click", "share image");
			break;
		case R.id.btn_settings_cancel:
			resetAdjuster();
			animateTransition(valuePanel, tabsHolder);
			break;
		case R.id.btn_settings_approvel:
			animateTransition(valuePanel, tabsHolder);
			break;
		}
	}

    @Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for user drags and for setProgress alike; the filter is tuned in place, so a
		// re-render is enough and the group is not rebuilt.
		showIntensity(progress);
		if (adjuster != null) {
			adjuster.adjust(progress);
		}
		gpuImageView.requestRender();
	}

    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

    @Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
