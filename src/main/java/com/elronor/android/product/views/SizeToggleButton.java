/*
 * Checkable size button that sizes itself in fixed grid steps. onMeasure lets the frame measure
 * its children, then replaces the result with one or two cell widths, chosen from the text's
 * measured width, and a fixed height. Both are stored in fields that onLayout uses to stretch
 * every child over the whole button. The checked state swaps the selection background and the text
 * and centre colours, and the stock flag toggles the overlay.
 */
package com.elronor.android.product.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;

public class SizeToggleButton extends FrameLayout implements Checkable {

	private static final String TAG = SizeToggleButton.class.getSimpleName();

	@InjectView(2131427634)View selectionFrame;
	@InjectView(R.id.centering_frame)View centeringFrame;
	@InjectView(2131427635)View outOfStockOverlay;
	@InjectView(R.id.text)TextView textView;

	/**
	 * Sizes read from dimension resources in parseDimensions, rounded to whole pixels; they stay 0
	 * until init has run.
	 */
	private int defaultHeight = 0;
	private int incrementalWidth = 0;
	private int spacing = 0;
	private int textPadding = 0;

	private boolean isChecked = false;
	private boolean isOutOfStock = false;

	/**
	 * Last size chosen in onMeasure and reused by onLayout; both stay 0 until the first measure
	 * pass.
	 */
	private int measuredWidth = 0;
	private int measuredHeight = 0;

    public SizeToggleButton(Context context) {
        super(context);
        init(context);
    }

    public SizeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SizeToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, 2130903140, this);
        ButterKnife.inject(this, v);
        parseDimensions(context);
        // setChecked and setOutOfStock dereference the injected children, so they can only run
        // after inject.
        setChecked(isChecked);
        setOutOfStock(isOutOfStock);
    }

    private void parseDimensions(Context context) {
        Resources r = context.getResources();
        this.incrementalWidth = Math.round(r
                .getDimension(R.dimen.size_toggle_incremental_width));
        this.spacing = Math.round(r.getDimension(R.dimen.size_toggle_spacing));
        this.textPadding = Math.round(r
                .getDimension(R.dimen.size_toggle_text_padding));
        this.defaultHeight = Math.round(r
                .getDimension(R.dimen.size_toggle_default_height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children, which makes textView's measured width valid for
        // the width rule below; the frame's own result is then overwritten.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getImprovedDefaultWidth(widthMeasureSpec),
                getImprovedDefaultHeight(heightMeasureSpec));
    }

    private int getImprovedDefaultWidth(int widthMeasureSpec) {
        // For example, with a 40 px cell, 5 px padding and 8 px spacing, 25 px of text needs 35
        // and fits one cell of 40, while 35 px needs 45 and gets 40*2+8 = 88.
        int textWidth = textView.getMeasuredWidth();
        // Text that does not fit one cell spans two cells plus the gap between them
        if ((textPadding * 2 + textWidth) > incrementalWidth) {
            measuredWidth = (incrementalWidth * 2) + spacing;
        } else {
            measuredWidth = incrementalWidth;
        }
        return measuredWidth;
    }

    private int getImprovedDefaultHeight(int heightMeasureSpec) {
        // The height spec is ignored, so every button gets the same fixed height whatever the
        // parent allows.
        measuredHeight = defaultHeight;
        return measuredHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is placed at the top-left corner with the stored measured size,
            // regardless of the bounds passed in.
            child.layout(0, 0, measuredWidth, measuredHeight);
        }
    }

	public void setText(String text) {
		this.textView.setText(text);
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
		setChecked(!isChecked);
	}

	public void setOutOfStock(boolean isOutOfStock) {
		this.isOutOfStock = isOutOfStock;
		if (isOutOfStock) {
			outOfStockOverlay.setVisibility(View.VISIBLE);
		} else {
			outOfStockOverlay.setVisibility(View.GONE);
		}
	}

	private void setSelected() {
		this.selectionFrame
				.setBackgroundResource(2130837676);
		this.textView.setTextColor(getColorForId(2131296329));
		this.centeringFrame.setBackgroundColor(getColorForId(2131296368));
	}

	private void setUnSelected() {
		this.selectionFrame
				.setBackgroundResource(2130837677);
		this.textView.setTextColor(getColorForId(2131296325));
		this.centeringFrame.setBackgroundColor(getColorForId(2131296329));
	}

	/**
	 * Resources.getColor throws NotFoundException for an id with no colour resource.
	 */
	private int getColorForId(int resourceId) throws Resources.NotFoundException {
		return getContext().getResources().getColor(resourceId);
	}

}
