/*
 * Contract for a view that shows colour swatches from an array of view models and marks the one
 * whose tag matches the selected look id; create builds the value type.
 */
package com.elronor.android.product.views;

import com.android.volley.toolbox.ImageLoader;

public interface LookSelector {
  void setupColorSwatches(ColorSwatchViewModel[] data, long selectedLookId, ImageLoader imageLoader);

  void setVisibility(int visibility);

  abstract class ColorSwatchViewModel {
    public abstract String imageUrl();
    public abstract boolean isOutOfStock();
    public abstract long tag();

    public static ColorSwatchViewModel create(String imageUrl, boolean isOutOfStock, long tag) {
      return new AutoValue_LookSelector_ColorSwatchViewModel(imageUrl, isOutOfStock, tag);
    }
  }
}
