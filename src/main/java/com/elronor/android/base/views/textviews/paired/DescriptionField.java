/*
 * A compound view that inflates a layout with a label and a value CustomFontTextView into itself
 * and binds them through ButterKnife. When it is built from XML, it fills their text and text
 * appearance from the PairedTextView attributes via PairedTextViewAttributeLoader. The Optional
 * value setter shows or hides the whole field, not only the value.
 */
package com.elronor.android.base.views.textviews.paired;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.google.common.base.Optional;

public class DescriptionField extends LinearLayout {

    private static final String TAG = DescriptionField.class.getSimpleName();

    /**
     * Package-private so the injector in this package can assign them; they stay null until init
     * has run.
     */
    @InjectView(R.id.label_field) CustomFontTextView labelView;
    @InjectView(R.id.value_field) CustomFontTextView valueView;

    /**
     * The code-only constructor skips loadAttrs, so both views start with the inflated layout's
     * own text and appearance.
     */
    public DescriptionField(Context context) {
        super(context);
        init();
    }

    public DescriptionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        loadAttrs(attrs);
    }

    public DescriptionField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        loadAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DescriptionField(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        loadAttrs(attrs);
    }

    /**
     * Inflating with this as root attaches the layout's children here, so injection can find
     * label_field and value_field. init must run before loadAttrs or any setter, since those use
     * the bound fields.
     */
    private void init() {
        final View contentView = inflate(getContext(), R.layout.description_layout, this);

        ButterKnife.inject(this, contentView);
    }

    private void loadAttrs(AttributeSet attrs) {
        PairedTextViewAttributeLoader attributeLoader = new PairedTextViewAttributeLoader(getContext(), attrs);

        // Missing string attributes arrive as null, which TextView shows as empty text.
        setLabelText(attributeLoader.getLabelText());
        setValueText(attributeLoader.getValueText());

        // Appearance is applied after the text; absent appearance attributes give the Holo widget
        // TextView style chosen by the loader.
        labelView.setTextAppearance(getContext(), attributeLoader.getLabelTextAppearanceResId());
        valueView.setTextAppearance(getContext(), attributeLoader.getValueTextAppearanceResId());
    }

    public void setLabelText(String labelText) {
        labelView.setText(labelText);
    }

    /**
     * Absent hides the whole field with GONE, so it takes no layout space, and leaves the previous
     * value text in place; present text makes the field visible again.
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
