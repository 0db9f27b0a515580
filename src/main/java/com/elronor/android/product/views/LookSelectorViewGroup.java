/*
 * Flow radio group that fills itself with colour swatches, reusing swatch children already present
 * instead of recreating them. setupColorSwatches collects the existing swatches and removes those
 * beyond the new count. It then updates or creates one swatch per view model, adds only the new
 * ones, and finally checks by the selected id.
 */
package com.elronor.android.product.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.base.views.FlowRadioGroup;
import com.google.common.collect.Lists;

import java.util.List;

public class LookSelectorViewGroup extends FlowRadioGroup implements LookSelector {
  public LookSelectorViewGroup(final Context context) {
    super(context);
  }

  public LookSelectorViewGroup(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public LookSelectorViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setupColorSwatches(final ColorSwatchViewModel[] data, final long selectedLookId, ImageLoader imageLoader) {
    int lookCount = data.length;

    List<ColorSwatchToggleButton> swatches = getColorSwatches(lookCount);

    // For example, with five existing swatches and three models, swatches 3 and 4 leave the group
    // but stay in the list; the loop below only reads indices 0 to 2, so they are never reused. An
    // empty array removes every swatch.
    pruneColorSwatchesFromViewGroup(lookCount, swatches);

    for (int i = 0; i < lookCount; i++) {
      ColorSwatchToggleButton colorSwatchToggleButton; // New or recycled, depending on available views.
      if (i < swatches.size()) {
        colorSwatchToggleButton = swatches.get(i);
      } else {
        colorSwatchToggleButton = new ColorSwatchToggleButton(getContext());
      }

      colorSwatchToggleButton.setImageUrl(data[i].imageUrl(), imageLoader);
      colorSwatchToggleButton.setTag(data[i].tag());
      colorSwatchToggleButton.setOutOfStock(data[i].isOutOfStock());

      // Recycled swatches already have this group as parent; only freshly created ones have none
      // and need adding.
      if (colorSwatchToggleButton.getParent() == null)
        addViewWithDefaultLayoutParams(colorSwatchToggleButton);
    }

    setCheckedByTag(selectedLookId);
  }



  /**
   * Reaches only swatch children present at call time, so swatches created by a later setup call
   * have no listener until this runs again.
   */
  public void setColorSwatchOnClickListeners(final OnClickListener onClickListener) {
    for (int i=0; i<getChildCount(); i++) {
      View view = getChildAt(i);
      if (view instanceof ColorSwatchToggleButton) {
        view.setOnClickListener(onClickListener);
      }
    }
  }

  private List<ColorSwatchToggleButton> getColorSwatches(int lookCount) {
    List<ColorSwatchToggleButton> swatches = Lists.newArrayListWithExpectedSize(lookCount);

    for (int i=0; i< getChildCount(); i++) {
      View view = getChildAt(i);
      if (view instanceof ColorSwatchToggleButton) {
        swatches.add(ColorSwatchToggleButton.class.cast(view));
      }
    }

    return swatches;
  }

  private void pruneColorSwatchesFromViewGroup(int lookCount, List<ColorSwatchToggleButton> swatches) {
    for (int i = lookCount; i < swatches.size(); i++) {
      removeView(swatches.get(i));
    }
  }

}
