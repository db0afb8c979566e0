/*
 * Base for collapsible cards. The card inflates a layout whose header toggles the content section
 * on click and forwards long presses, then lets each subclass fill that content through
 * bindContent. Enabled and locked flags can be set before or after the view exists; before it
 * exists they are only stored, and getCardContent applies them. A disabled card is kept expanded,
 * and a locked one has every control in its content disabled and a gray background.
 */
package com.talnodor.snapy.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;

public abstract class BaseCard extends Card {
	protected View view;
	protected boolean expanded = false;
	protected Context context;
	private boolean enabled = true;
	private boolean locked = false;
	/**
	 * Invoked by CardLongClickListener on a header long press; while null, the press is not
	 * consumed.
	 */
	View.OnLongClickListener longClickListener;

	private int layoutId;

	/**
	 * Walks the view tree depth first, so controls nested in inner layouts change too, not just
	 * direct children.
	 */
	private void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
		for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
			View view = viewGroup.getChildAt(idx);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				setChildrenEnabled(enabled, (ViewGroup)view);
			}
		}
	}

	public BaseCard(int layoutId, String title, int icon) {
		super(title, icon);
		this.layoutId = layoutId;
	}

	private void refreshContent() {
		// a disabled card cannot collapse, so keep its content shown
		if (!enabled) {
			expand();
		}
	}

	private void applyLockState() {
		// Before getCardContent has run there is no view, so the flag is only stored and
		// getCardContent applies it.
		if (view != null) {
			LinearLayout content = ((LinearLayout) view.findViewById(R.id.content));
			if (content != null) {
				setChildrenEnabled(!this.locked, content);
				if (this.locked) {
					view.setBackgroundResource(R.color.light_gray);
				}
			}

			if (locked) {
				View view = this.view.findViewById(R.id.extras);
				if (view != null) {
					((TextView) view).setText(AppUtils.getStringOrEmpty(context, R.string.common_available_for_unlocked_only));
					((TextView) view).setTextColor(Color.RED);
				}
			}
		}
	}

	protected void setSummary(String summary) {
		((TextView) this.view.findViewById(R.id.summary)).setText(summary);
	}

	public void setEnabled(boolean value) {
		this.enabled = value;

		if (view != null) {
			refreshContent();
		}
	}

	public void setLocked(boolean value) {
		this.locked = value;
		applyLockState();
	}

	@Override
	public View getCardContent(Context context) {
		this.view = LayoutInflater.from(context).inflate(layoutId, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((ImageView)view.findViewById(R.id.imageView1)).setImageResource(icon);
		this.context = context;

		View headerContent = view.findViewById(R.id.header_content);
		headerContent.setOnClickListener(new CardClickListener(this));
		headerContent.setLongClickable(true);
		headerContent.setOnLongClickListener(new CardLongClickListener(this));

		// Restores the last expanded state, so a rebuilt view matches the previous one.
		if (expanded) {
			expand();
		} else {
			collapse();
		}

		applyLockState();
		// A disabled card skipped the collapse above, so this forces its content visible and sets
		// expanded.
		refreshContent();
		// Runs last, so subclasses find view and context already set.
		bindContent();
		return view;
	}

	abstract void bindContent();

	/**
	 * Needs the view, so call only after getCardContent.
	 */
	protected void collapse() {
		if (enabled) {
			// only allow collapse when enabled
			view.findViewById(R.id.content).setVisibility(View.GONE);
			expanded = false;
		}
	}

	protected void expand() {
		view.findViewById(R.id.content).setVisibility(View.VISIBLE);
		expanded = true;
	}
}
