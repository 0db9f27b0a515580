/*
 * Immutable value holder for one colour swatch. The constructor rejects a null image URL. The
 * accessors return the stored fields, and equals, hashCode and toString all use the same three
 * fields, so two swatches with the same URL, stock flag and tag compare equal and hash alike.
 */
package com.elronor.android.product.views;

final class AutoValue_LookSelector_ColorSwatchViewModel extends LookSelector.ColorSwatchViewModel {

  private final String imageUrl;
  private final boolean isOutOfStock;
  private final long tag;

  AutoValue_LookSelector_ColorSwatchViewModel(
      String imageUrl,
      boolean isOutOfStock,
      long tag) {
    if (imageUrl == null) {
      throw new NullPointerException("Null imageUrl");
    }
    this.imageUrl = imageUrl;
    this.isOutOfStock = isOutOfStock;
    this.tag = tag;
  }

  @Override
  public String imageUrl() {
    return imageUrl;
  }

  @Override
  public boolean isOutOfStock() {
    return isOutOfStock;
  }

  @Override
  public long tag() {
    return tag;
  }

  @Override
  public String toString() {
    return "ColorSwatchViewModel{"
         + "imageUrl=" + imageUrl + ", "
         + "isOutOfStock=" + isOutOfStock + ", "
         + "tag=" + tag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ColorSwatchViewModel through its accessors, not only this class, so another
    // subclass holding equal values also compares equal.
    if (o instanceof LookSelector.ColorSwatchViewModel) {
      LookSelector.ColorSwatchViewModel that = (LookSelector.ColorSwatchViewModel) o;
      return (this.imageUrl.equals(that.imageUrl()))
           && (this.isOutOfStock == that.isOutOfStock())
           && (this.tag == that.tag());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.imageUrl.hashCode();
    h *= 1000003;
    // True contributes 1231 and false 1237, the same values Boolean.hashCode uses.
    h ^= this.isOutOfStock ? 1231 : 1237;
    h *= 1000003;
    // Folds the long as Long.hashCode does; for tag 1L<<32 this gives (1L<<32)+1, and the compound
    // assignment's cast to int keeps only the low bits, 1.
    h ^= (this.tag >>> 32) ^ this.tag;
    return h;
  }

}
