/*
 * Shows a cart count in a small badge inflated into this frame; each constructor inflates the
 * layout and binds its views, and getLabel hands out the label so callers can read or restyle it.
 */
package com.elronor.android.cart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;

public class ToolbarBadgedCartView extends FrameLayout {

    @InjectView(R.id.label_bg) View labelBg;
    @InjectView(R.id.label) TextView label;

    public ToolbarBadgedCartView(Context context) {
        super(context);
        init();
    }

    public ToolbarBadgedCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbarBadgedCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.cart_badge, this);
        ButterKnife.inject(this, v);
    }

    public void setBadgeCount(int count) {
        // Zero and negative counts both display "0", e.g. -3 shows "0" and 12 shows "12"; the
        // badge is not hidden for zero.
        if (count <= 0) {
            label.setText("0");
        } else {
            label.setText(Integer.toString(count));
        }
    }

    public TextView getLabel() {
        return label;
    }

}
