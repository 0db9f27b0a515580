// Stand-in for TouchImageView (com.ortiz.touch, JitPack only): an ImageView whose zoom is a scale
// about its centre.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoom(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
