/*
 * Card with a title, icon and an on/off switch that starts checked. setChecked drives the live
 * switch once the view exists and otherwise stores the state for getCardContent. Each change, by
 * the user or by code, passes through onCheckedChanged, which records it and forwards it to
 * checkedListener when one is set.
 */
package com.talnodor.snapy.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.talnodor.snapy.R;

public class SwitchCard extends Card implements CompoundButton.OnCheckedChangeListener {
	private CompoundButton.OnCheckedChangeListener checkedListener;
	/**
	 * Follows the switch once it exists, so a rebuilt view shows the state last set or chosen.
	 */
	private boolean checked = true;
	private View view;
	private Context context;
	private Switch switchView;

	public SwitchCard(String title, int icon) {
		super(title, icon);
	}

	public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	public void setChecked(boolean value) {
		if (this.switchView != null) {
			this.switchView.setChecked(value);
		}
		else {
			this.checked = value;
		}
	}
	@Override
	public View getCardContent(Context context) {
		this.view = LayoutInflater.from(context).inflate(R.layout.card_switch, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((ImageView)view.findViewById(R.id.imageView1)).setImageResource(icon);
		this.switchView = (Switch)view.findViewById(R.id.switcher);

		// The listener is attached before the state is applied, so restoring a state that differs
		// from the inflated switch also reaches checkedListener.
		this.switchView.setOnCheckedChangeListener(this);
		this.switchView.setChecked(checked);

		this.context = context;
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.checked = isChecked;
		if (this.checkedListener != null) {
			checkedListener.onCheckedChanged(buttonView, isChecked);
		}
	}
}
