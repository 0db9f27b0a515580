/*
 * Immutable value holder for one size choice. The constructor rejects a null size label. The
 * accessors return the stored fields, and equals, hashCode and toString all use the same three
 * fields, so two entries with equal size, stock flag and tag compare equal and hash alike.
 */
package com.elronor.android.product.views;

final class AutoValue_SkuSelector_SkuSelectorViewModel extends SkuSelector.SkuSelectorViewModel {

  private final String size;
  private final boolean isOutOfStock;
  private final long tag;

  AutoValue_SkuSelector_SkuSelectorViewModel(
      String size,
      boolean isOutOfStock,
      long tag) {
    if (size == null) {
      throw new NullPointerException("Null size");
    }
    this.size = size;
    this.isOutOfStock = isOutOfStock;
    this.tag = tag;
  }

  @Override
  public String size() {
    return size;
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
    return "SkuSelectorViewModel{"
         + "size=" + size + ", "
         + "isOutOfStock=" + isOutOfStock + ", "
         + "tag=" + tag
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any SkuSelectorViewModel through its accessors, so a different subclass with equal
    // values also compares equal.
    if (o instanceof SkuSelector.SkuSelectorViewModel) {
      SkuSelector.SkuSelectorViewModel that = (SkuSelector.SkuSelectorViewModel) o;
      return (this.size.equals(that.size()))
           && (this.isOutOfStock == that.isOutOfStock())
           && (this.tag == that.tag());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.size.hashCode();
    h *= 1000003;
    h ^= this.isOutOfStock ? 1231 : 1237;
    h *= 1000003;
    // The high and low halves of the tag are XORed, and the int cast implied by ^= keeps the low
    // 32 bits; for example tag 7 adds just 7.
    h ^= (this.tag >>> 32) ^ this.tag;
    return h;
  }

}
