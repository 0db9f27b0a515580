package com.dortavan.common.base.toolbar;

import com.dortavan.common.R;

/**
 * The toolbar's menu items; value is the item's id in the toolbar menu.
 */
public enum MenuItems {
    MY_CART(R.id.menu_item_checkout),
    ADD(R.id.menu_item_add),
    CLOSE(R.id.menu_close);

    private final int value;

    MenuItems(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
