/*
 * A FrameLayout that inflates the spread_text_layout label and value CustomFontTextViews into
 * itself and binds them through ButterKnife. When it is built from XML, it loads text and text
 * appearance for both from PairedTextView attributes through PairedTextViewAttributeLoader. Its
 * public API matches DescriptionField; only the layout and view IDs differ.
 */
package com.elronor.android.base.views.textviews.paired;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.google.common.base.Optional;

public class SpreadPairedTextView extends FrameLayout {

    /**
     * Package-private so the injector in this package can assign it; it is null until init runs.
     */
    @InjectView(R.id.label_text)
    CustomFontTextView labelView;
    @InjectView(R.id.value_text)
    CustomFontTextView valueView;

    /**
     * Without an AttributeSet, loadAttrs is skipped and the layout's own text and appearance stay.
     */
    public SpreadPairedTextView(Context context) {
        super(context);
        init();
    }

    public SpreadPairedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        loadAttrs(attrs);
    }

    public SpreadPairedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        loadAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpreadPairedTextView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        loadAttrs(attrs);
    }

    /**
     * Attaching the inflated views to this is what lets injection find label_text and value_text.
     * init must come before loadAttrs, which uses the bound views.
     */
    private void init() {
        final View contentView = inflate(getContext(), R.layout.spread_text_layout, this);

        ButterKnife.inject(this, contentView);
    }

    private void loadAttrs(AttributeSet attrs) {
        PairedTextViewAttributeLoader attributeLoader = new PairedTextViewAttributeLoader(getContext(), attrs);

        // Absent string attributes come back null, which TextView displays as empty text.
        setLabelText(attributeLoader.getLabelText());
        setValueText(attributeLoader.getValueText());

        // Applied after the text; unset appearance attributes resolve to the Holo widget TextView
        // style.
        labelView.setTextAppearance(getContext(), attributeLoader.getLabelTextAppearanceResId());
        valueView.setTextAppearance(getContext(), attributeLoader.getValueTextAppearanceResId());
    }

    public void setLabelText(String labelText) {
        labelView.setText(labelText);
    }

    /**
     * GONE hides the whole component and frees its layout space while keeping the old value text;
     * present text sets the value and makes the component visible again.
     */
    public void setValueOptionalText(Optional<String> valueOptionalText) {
        if (valueOptionalText.isPresent()) {
            setVisibility(VISIBLE);
            valueView.setText(valueOptionalText.get());
        } else {
            setVisibility(GONE);
        }
    }

    public void setValueText(String valueText) {
        valueView.setText(valueText);
    }

    public CharSequence getLabelText() {
        return labelView.getText();
    }

    public CharSequence getValueText() {
        return valueView.getText();
    }
}
