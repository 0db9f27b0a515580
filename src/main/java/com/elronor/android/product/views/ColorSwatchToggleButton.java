/*
 * Checkable colour swatch: a frame that inflates a layout holding an image, a selection frame and
 * an out-of-stock overlay. The checked flag is shown only by swapping the selection frame's
 * background drawable. The stock flag shows or hides the overlay, and setImageUrl hands image
 * loading to the image view with the caller's loader.
 */
package com.elronor.android.product.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.R;
import com.elronor.android.base.views.AnimatedNetworkImageView;

public class ColorSwatchToggleButton extends FrameLayout implements Checkable {

	@InjectView(2131427599)View selectionFrame;
	@InjectView(2131427600)View outOfStockOverlay;
	@InjectView(R.id.image)AnimatedNetworkImageView imageView;
	
	private boolean isChecked = false;
	private boolean isOutOfStock = false;

	public ColorSwatchToggleButton(Context context) {
		super(context);
		init(context);
	}

	public ColorSwatchToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColorSwatchToggleButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View v = inflate(context, 2130903132, this);
		ButterKnife.inject(this, v);
		// Applying the default flags right after injection gives the frame background and overlay
		// visibility a known state before any caller sets them; both calls need the injected
		// children, so they cannot move above inject.
		setChecked(isChecked);
		setOutOfStock(isOutOfStock);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		this.imageView.setImageUrl(url, imageLoader);
	}

	@Override
	public void setChecked(boolean checked) {
		this.isChecked = checked;
		if (this.isChecked) {
			setSelected();
		} else {
			setUnSelected();
		}
	}

	@Override
	public boolean isChecked() {
		return this.isChecked;
	}

	@Override
	public void toggle() {
		// Goes through setChecked so that the background is redrawn as well as the flag flipped.
		setChecked(!isChecked);
	}

	private void setSelected() {
		this.selectionFrame
				.setBackgroundResource(2130837674);
	}

	private void setUnSelected() {
		this.selectionFrame
				.setBackgroundResource(2130837675);
	}

	public void setOutOfStock(boolean isOutOfStock) {
		this.isOutOfStock = isOutOfStock;
		if (isOutOfStock) {
			outOfStockOverlay.setVisibility(View.VISIBLE);
		} else {
			outOfStockOverlay.setVisibility(View.GONE);
		}
	}

}
