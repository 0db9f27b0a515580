/*
 * Extends a Volley NetworkImageView so that a non-null bitmap can arrive with a crossfade instead
 * of appearing at once. The transition mode comes from a styled XML attribute in the two
 * constructors that take an AttributeSet, or from setTransition at any time. setImageBitmap reads
 * the mode on every call and sends FADE bitmaps through fade, which wraps the old and new images
 * in a TransitionDrawable.
 */
package com.elronor.android.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.elronor.android.R;

/**
 * An {@link com.android.volley.toolbox.NetworkImageView} extension that will optionally perform
 * animations when the image is set.
 */
public class AnimatedNetworkImageView extends NetworkImageView {

    public enum Transition { NONE, FADE }

    /**
     * Defaults to NONE, which is also what the single-argument constructor leaves in place.
     */
    private Transition transition = Transition.NONE;

    public AnimatedNetworkImageView(Context context) {
        super(context);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        transition = getTransition(context, attrs);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        transition = getTransition(context, attrs);
    }

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null bitmaps skip the transition and go straight to the superclass, so clearing the
        // image is never animated.
        if (bm != null) {
            switch (transition) {
                case FADE:
                    fade(bm);
                    break;

                case NONE:
                default:
                    super.setImageBitmap(bm);
                    break;
            }
        } else {
            super.setImageBitmap(bm);
        }
    }

    private Transition getTransition(Context context, AttributeSet attributeSet) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.AnimatedNetworkImageView, 0, 0);
        Transition transition = Transition.NONE;
        try {
            // Reads the first attribute of the styleable as an int: 0 or an unset attribute gives
            // NONE, 1 gives FADE, and any other value falls through to the NONE already assigned
            // above.
            int index = attr.getInt(0, 0);
            switch (index) {
                case 0:
                    transition = Transition.NONE;
                    break;

                case 1:
                    transition = Transition.FADE;
                    break;
            }
        } finally {
            attr.recycle();
        }
        return transition;
    }

    private void fade(Bitmap bm) {
        Drawable currentDrawable = getDrawable();
        // With no current drawable the fade starts from a transparent layer, so the first image
        // fades in from nothing.
        if (currentDrawable == null) {
            currentDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                currentDrawable, new BitmapDrawable(getContext().getResources(), bm)
        });
        super.setImageDrawable(td);

        td.startTransition(300);
    }
}
