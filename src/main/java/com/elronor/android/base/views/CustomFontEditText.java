/*
 * Edit field that, when it is built from XML, finds the bundled typeface named in its attributes,
 * makes it through TypefaceFactory and hands the optional result to TextViewUtils.applyFont.
 */
package com.elronor.android.base.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elronor.android.base.views.font.TextViewUtils;
import com.elronor.android.base.views.font.TypefaceFactory;
import com.google.common.base.Optional;

/**
 * EditText that applies the bundled typeface named by its XML attributes.
 */
public class CustomFontEditText extends EditText {

    /**
     * Built in code there are no attributes, so no font lookup runs and the default typeface
     * stays.
     */
    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, as in CustomFontTextView.
        if (!isInEditMode()) {
            // The Optional goes to applyFont as it is, so the case where no typeface comes back is
            // handled there.
            Optional<Typeface> typeface = TypefaceFactory.makeTypeface(TypefaceFactory.getBundledTypeface(context, attrs), context);
            TextViewUtils.applyFont(typeface, this);
        }
    }
}
