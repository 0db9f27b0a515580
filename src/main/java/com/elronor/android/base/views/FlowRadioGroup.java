/*
 * Lays out child views in a FlowLayout and gives them radio-group behavior by tag: setCheckedByTag
 * first unchecks every Checkable direct child, then checks the view carrying the given tag. Views
 * added through addViewWithDefaultLayoutParams all share one wrap-content LayoutParams object,
 * built in init with right and bottom margins taken from a dimension resource.
 */
package com.elronor.android.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.elronor.android.R;
import com.wefika.flowlayout.FlowLayout;

public class FlowRadioGroup extends FlowLayout {

    private LayoutParams defaultLayoutParams;

    public FlowRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int radioButtonMargin = Math.round(context.getResources().getDimension(R.dimen.radio_button_margin));
        defaultLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        defaultLayoutParams.setMargins(0, 0, radioButtonMargin, radioButtonMargin);
    }

    public void setCheckedByTag(Object tag) {
        setAllSubviewsUnchecked();
        // If no view carries the tag, or the matching view is not Checkable, every child is left
        // unchecked.
        setSubviewCheckedByTag(tag);
    }

    public void addViewWithDefaultLayoutParams(View view) {
        view.setLayoutParams(defaultLayoutParams);
        super.addView(view);
    }

    private void setAllSubviewsUnchecked() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View subview = getChildAt(i);
            if (subview instanceof Checkable) {
                Checkable checkable = (Checkable)subview;
                checkable.setChecked(false);
            }
        }
    }

    private void setSubviewCheckedByTag(Object tag) {
        // findViewWithTag searches this view and all its descendants, while the unchecking loop
        // visits only direct children.
        View subview = findViewWithTag(tag);
        if (subview instanceof Checkable) {
            Checkable checkable = (Checkable) subview;
            checkable.setChecked(true);
        }
    }

}
