package com.elronor.android.product.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elronor.android.R;

/**
 * Draws a diagonal strikethrough and a filled rectangle. Both are sized to the view minus padding
 * but start at 0,0, not at the padding edge.
 */
public class OutOfStockOverlay extends View {

	private float strokeWidth;
	private Paint mStrikethroughBrush;
	private Paint mAlphaOverlay;

	private float xPadding; // Aggregate horizontal padding
	private float yPadding; // Aggregate vertical padding
	
	private float widthNoPadding;
	private float heightNoPadding;

	
	public OutOfStockOverlay(Context context) {
		super(context);
		init();
	}

	/**
	 * View constructor, which configures our coloring and stroke widths. We
	 * pay a small one-time cost here so that we never have to allocate any
	 * objects in the onDraw method.
	 */
	public OutOfStockOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OutOfStockOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		Resources r = getContext().getResources();

		// instance-specific resources.
		strokeWidth = r.getDimension(R.dimen.out_of_stock_stroke_width);

		mStrikethroughBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStrikethroughBrush.setColor(r.getColor(2131296322));
		mStrikethroughBrush.setStrokeWidth(strokeWidth);

		mAlphaOverlay = new Paint();
		mAlphaOverlay.setStyle(Paint.Style.FILL_AND_STROKE);
		mAlphaOverlay.setColor(r.getColor(2131296367));

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// store a few measurements - we'll need these for every redraw, so we
		// don't want to do them every time onDraw is called

		this.xPadding =  getPaddingLeft() + getPaddingRight();
		this.yPadding = getPaddingTop() + getPaddingBottom();
		
		// For w = 100 with 4 px padding on each side, widthNoPadding is 92. Padding larger than
		// the view makes these negative, and before the first size change they stay 0.
		this.widthNoPadding = w - this.xPadding;
		this.heightNoPadding = h - this.yPadding;
	}

	/**
	 * Callback overrides
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		// The line runs from bottom-left to top-right and is drawn first, so the rectangle paints
		// over it.
		super.onDraw(canvas);
		
		//draw a strikethrough
		canvas.drawLine(0, this.heightNoPadding, this.widthNoPadding, 0, mStrikethroughBrush);
		
		//draw an alpha overlay
		canvas.drawRect(0, 0, this.widthNoPadding, this.heightNoPadding, mAlphaOverlay);
	}
	
}
