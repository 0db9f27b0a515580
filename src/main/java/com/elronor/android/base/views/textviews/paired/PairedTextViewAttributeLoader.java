/*
 * Reads the label text, value text and two text appearance resource IDs of the PairedTextView
 * attribute set once, during construction, and keeps them for the paired text views to read back
 * through getters. The getters only return stored values, so reading them in any order or more
 * than once has no further effect.
 */
package com.elronor.android.base.views.textviews.paired;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elronor.android.R;
import com.elronor.android.util.Logger;

public final class PairedTextViewAttributeLoader {

    private static final String TAG = PairedTextViewAttributeLoader.class.getSimpleName();

    private final Context context;
    private final AttributeSet attrs;

    private String labelText;
    private String valueText;
    private int labelTextAppearanceResId;
    private int valueTextAppearanceResId;

    public PairedTextViewAttributeLoader(final Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;

        init();
    }

    private void init() {

        // Resolved through the current theme, with no default style attribute or resource.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PairedTextView, 0, 0);

        try {
            // Indexes 0 to 3 follow the PairedTextView styleable order; getString returns null for
            // an absent attribute.
            labelText = typedArray.getString(0);
            valueText = typedArray.getString(1);
            // Absent appearance attributes fall back to the Holo widget TextView style.
            labelTextAppearanceResId = typedArray.getResourceId(2, android.R.style.TextAppearance_Holo_Widget_TextView);
            valueTextAppearanceResId = typedArray.getResourceId(3, android.R.style.TextAppearance_Holo_Widget_TextView);

        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            Logger.report(TAG, "unable to load text from attrs", e);
        } finally {
            // recycle runs in finally so the array is released whether or not a read failed.
            typedArray.recycle();
        }
    }

    public String getLabelText() {
        return labelText;
    }

    public String getValueText() {
        return valueText;
    }

    public int getLabelTextAppearanceResId() {
        return labelTextAppearanceResId;
    }

    public int getValueTextAppearanceResId() {
        return valueTextAppearanceResId;
    }

}
