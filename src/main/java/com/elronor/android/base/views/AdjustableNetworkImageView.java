package com.elronor.android.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * An {@link android.widget.ImageView} that downloads an image at a provided URL and resizes itself
 * appropriately to keep the aspect ratio of the downloaded image.  This is very useful when you
 * do not know the aspect ratio of the image at layout time.
 */
public class AdjustableNetworkImageView extends AnimatedNetworkImageView {

    /**
     * Size from the last measure pass. When useLastDimensionsOnReload is on, it is replayed while
     * no usable drawable is set, so the view keeps its size during a reload.
     */
    private int lastWidth;
    private int lastHeight;

    private boolean adjustsHeightToPreserveAspectRatio;
    private boolean useLastDimensionsOnReload;  // If true, assume that reloads will always be on the same dimensions and always be the same aspect ratio.

    public AdjustableNetworkImageView(Context context) {
        super(context);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdjustsHeightToPreserveAspectRatio(boolean adjustsHeightToPreserveAspectRatio) {
        this.adjustsHeightToPreserveAspectRatio = adjustsHeightToPreserveAspectRatio;
    }

    public void setUseLastDimensionsOnReload(boolean useLastDimensionsOnReload) {
        this.useLastDimensionsOnReload = useLastDimensionsOnReload;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // A drawable with zero or unknown (-1) intrinsic size gives no aspect ratio, so it counts
        // the same as no drawable.
        boolean hasValidDrawable = (drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0);

        if (adjustsHeightToPreserveAspectRatio && hasValidDrawable) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Only a free or capped height is recomputed. Under EXACTLY, the size from
            // super.onMeasure stands.
            if ((heightMode == MeasureSpec.UNSPECIFIED) || (heightMode == MeasureSpec.AT_MOST)) {
                final double aspectRatio = (double)drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth();
                final int ourDecreedWidth = getMeasuredWidth();
                final int ourImageDisplayWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                // The ratio applies to the content width only, and padding is added back
                // afterwards. For example, a 200x400 image gives a ratio of 2.0. A measured width
                // of 320 with 10px side padding gives 300 * 2.0 = 600, so 620 with zero vertical
                // padding.
                int ourImageDisplayHeight = (int)Math.round((double)ourImageDisplayWidth * aspectRatio);
                final int ourDesiredHeight = getPaddingTop() + ourImageDisplayHeight + getPaddingBottom();
                // Clamps to maxHeight first, then raises to the minimum height, so the minimum
                // wins if the two conflict.
                int ourDecreedHeight = Math.max(
                        getSuggestedMinimumHeight(),
                        Math.min(getMaxHeightIfSupported(), ourDesiredHeight)
                        );
                // If the clamped height exceeds the AT_MOST limit, the measurement from super is
                // kept rather than overflowing the parent.
                if ((heightMode != MeasureSpec.AT_MOST) || (ourDecreedHeight <= heightSize)) {
                    this.setMeasuredDimension(ourDecreedWidth, ourDecreedHeight);
                }
            }
        } else if (!hasValidDrawable && useLastDimensionsOnReload &&
                lastHeight > 0 && lastWidth > 0) {
            setMeasuredDimension(lastWidth, lastHeight);
        }
        // Recorded after every pass, including replayed ones.
        lastWidth = getMeasuredWidth();
        lastHeight = getMeasuredHeight();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int getMaxHeightIfSupported() {
        // getMaxHeight exists only from API 16. Older versions treat the height as unbounded.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                getMaxHeight() : Integer.MAX_VALUE;
    }

    /**
     * Sets the underlying minimum height such that given the width, for a given aspect ratio
     * of the underlying drawable, the pixel height of the image view will not be smaller
     * than the minimum.  Note that for the smallest possible image, this must be on or
     * before onMeasure is called.
     */
    public void setMinHeightForWidthWithAspectRatio(int width, double aspectRatioHeight) {
        // Truncated toward zero: width 300 with ratio 1.5 gives 450, and ratio 0.333 gives 99.9,
        // which becomes 99.
        double height = width * aspectRatioHeight;
        setMinimumHeight((int) height);
    }

}
