package com.elronor.android.base.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elronor.android.base.views.font.TextViewUtils;
import com.elronor.android.base.views.font.TypefaceFactory;
import com.google.common.base.Optional;

/**
 * TextView that applies a bundled typeface from XML attributes or a text appearance, and hides
 * itself when the text is absent.
 */
public class CustomFontTextView extends TextView implements OptionalTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0 so the typeface attribute is read.
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypefaceFactory.BundledTypeface typeface = TypefaceFactory.getBundledTypeface(context, attrs);
        setTypeFace(typeface);
    }

    public void setTypeFace(TypefaceFactory.BundledTypeface bundledTypeface) {
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            Optional<Typeface> typeface = TypefaceFactory.makeTypeface(bundledTypeface, getContext());
            TextViewUtils.applyFont(typeface, this);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // super runs first, so the bundled typeface then replaces whatever typeface the appearance
        // set.
        super.setTextAppearance(context, resid);
        TypefaceFactory.BundledTypeface typeface = TypefaceFactory.getBundledTypeface(context, resid);
        setTypeFace(typeface);
    }

    @Override
    public void setOptionalText(Optional<String> optionalText) {
        // Absent and empty strings both hide the view with GONE, so it takes no layout space. The
        // previous text is left in place in that case.
        if (optionalText.isPresent() && !TextUtils.isEmpty(optionalText.get())) {
            setVisibility(VISIBLE);
            setText(optionalText.get());
        } else {
            setVisibility(GONE);
        }
    }
}
