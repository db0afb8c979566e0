/*
 * Card holding a SeekBar for whole values from min to max. The bar itself runs from 0 to max-min,
 * and progressToValue adds min back, so with min 5 and max 20 the bar spans 0 to 15 and
 * setValue(8) stores progress 3, shown as 8. A value set before the view exists waits in
 * pendingProgress until bindContent applies it.
 */
package com.talnodor.snapy.cards;

import android.widget.SeekBar;
import android.widget.TextView;

import com.talnodor.snapy.R;

public class SliderCard extends BaseCard implements SeekBar.OnSeekBarChangeListener {
	int max = 0;
	int min = 0;
	SeekBar seekBar;
	TextView descriptionView;
	SeekBar.OnSeekBarChangeListener changeListener;

	private void setDescription(String value) {
		if (this.descriptionView != null) {
			descriptionView.setText(value);
		}
	}

	public int progressToValue(int progress) {
		return min + progress;
	}

	public SliderCard(String title, int icon, int min, int max) {
		super(R.layout.card_slider, title, icon);
		this.max = max;
		this.min = min;
	}

	public void setChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * -1 means nothing pending; each progress change overwrites it, so a rebuilt view restores the
	 * last position.
	 */
	int pendingProgress = -1;

	public void setValue(int value) {
		int progress = value - this.min;
		if (this.seekBar != null) {
			this.seekBar.setProgress(progress);
		}
		else {
			this.pendingProgress = progress;
		}
	}

	@Override
	void bindContent() {
		this.seekBar = (SeekBar)this.view.findViewById(R.id.seek_bar);
		this.descriptionView = (TextView)this.view.findViewById(R.id.description);
		this.seekBar.setMax(this.max - min);
		this.seekBar.setOnSeekBarChangeListener(this);
		if (pendingProgress != -1) {
			this.seekBar.setProgress(pendingProgress);
			setDescription("" + progressToValue(this.seekBar.getProgress()));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (changeListener != null) {
			changeListener.onProgressChanged(seekBar, progress, fromUser);
		}
		pendingProgress = progress;
		// The description and summary both show the mapped value, not the raw progress.
		setDescription("" + progressToValue(progress));
		setSummary("" + progressToValue(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (changeListener != null) {
			changeListener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (changeListener != null) {
			changeListener.onStopTrackingTouch(seekBar);
		}
	}
}
