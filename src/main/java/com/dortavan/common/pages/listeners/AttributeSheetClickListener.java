package com.dortavan.common.pages.listeners;

/**
 * Picks made in the product attribute sheet (size or colour).
 */
public interface AttributeSheetClickListener {
    void onSizeAttributeSelected(String sizeSelected);

    void onColorAttributeSelected(String colorSelected);
}
