/*
 * Frame layout that inflates its own banner layout, binds the label and background children, and
 * implements the banner contract. It does so by switching its own visibility and setting the text
 * and background colour. Every show method sets VISIBLE first, because hide leaves the view GONE
 * and a later state change must bring it back.
 */
package com.elronor.android.product.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;

public class AvailabilityBannerView extends FrameLayout implements AvailabilityBanner {

	@InjectView(R.id.availability_banner_text)
	TextView label;
	@InjectView(R.id.availability_banner)
	View background;

	public AvailabilityBannerView(Context context) {
		super(context);
		init();
	}

	public AvailabilityBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AvailabilityBannerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View v = inflate(getContext(), R.layout.availability_banner_view, this);
		// Injection must follow inflation, since the label and background are children of the
		// inflated layout; every setter below dereferences them.
		ButterKnife.inject(this, v);
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void setAvailability(String label) {
		setVisibility(View.VISIBLE);
		// Only this state takes its text from the caller; reserved and sold-out read fixed strings
		// from resources.
		this.label.setText(label);
		this.background
				.setBackgroundColor(getContext().getResources().getColor(
						R.color.availability));
	}

	@Override
	public void setReserved() {
		setVisibility(View.VISIBLE);
		Resources res = getContext().getResources();
		this.label.setText(res.getString(R.string.reserved));
		this.background.setBackgroundColor(res.getColor(R.color.reserved));
	}

	@Override
	public void setSoldOut() {
		setVisibility(View.VISIBLE);
		Resources res = getContext().getResources();
		this.label.setText(res.getString(R.string.sold_out));
		this.background.setBackgroundColor(res.getColor(R.color.sold_out));
	}
}
