/*
 * Contract for a view that builds size buttons from an array of view models and selects the one
 * tagged with the given SKU id; create builds the value type.
 */
package com.elronor.android.product.views;

public interface SkuSelector {
  void setupSizeSelector(SkuSelectorViewModel[] data, final long selectedSkuId);

  void setVisibility(int visibility);

  abstract class SkuSelectorViewModel {
    public abstract String size();

    public abstract boolean isOutOfStock();

    public abstract long tag();

    public static SkuSelectorViewModel create(String size, boolean isOutOfStock, long tag) {

      return new AutoValue_SkuSelector_SkuSelectorViewModel(size, isOutOfStock, tag);
    }
  }
}
