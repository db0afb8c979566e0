/*
 * Card whose content is HTML text; bindContent renders the markup and enables link movement so
 * that embedded links respond to taps.
 */
package com.talnodor.snapy.cards;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talnodor.snapy.R;

public class TextCard extends BaseCard {
	private String html;
	private TextView descriptionView;

	public TextCard(String title, int icon, String html) {
		super(R.layout.card_text, title, icon);
		this.html = html;
	}

	@Override
	void bindContent() {
		this.descriptionView = ((TextView)this.view.findViewById(R.id.description));
		this.descriptionView.setText(Html.fromHtml(this.html));
		this.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
