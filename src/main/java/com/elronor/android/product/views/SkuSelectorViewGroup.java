/*
 * Flow radio group that rebuilds its size buttons from scratch on each setup call and can attach
 * one click listener to all of them.
 */
package com.elronor.android.product.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elronor.android.base.views.FlowRadioGroup;

public class SkuSelectorViewGroup extends FlowRadioGroup implements SkuSelector {

	public SkuSelectorViewGroup(Context context) {
		super(context);
	}

	public SkuSelectorViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkuSelectorViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setupSizeSelector(SkuSelectorViewModel[] data,
            long selectedSkuId) {
		// Nothing is reused: every child is removed and a new button is made per model. Listeners
		// attached earlier are lost and must be set again after each setup.
		removeAllViews();
		for (SkuSelectorViewModel aData : data) {
			SizeToggleButton sizeBtn = new SizeToggleButton(getContext());
			sizeBtn.setText(aData.size());
			sizeBtn.setTag(aData.tag());
			sizeBtn.setOutOfStock(aData.isOutOfStock());
			addViewWithDefaultLayoutParams(sizeBtn);
		}
		setCheckedByTag(selectedSkuId);
	}
	

	public void setSizeSelectorOnClickListener(OnClickListener onClickListener) {
		for (int i=0; i<getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof SizeToggleButton) {
				v.setOnClickListener(onClickListener);
			}
		}
	}
}
