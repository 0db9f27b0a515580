/*
 * Shows the cart screen: an activity with a toolbar titled from the cart string resource, hosting
 * a CartFragment, opened through the intent from makeCartIntent.
 */
package com.elronor.android.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseToolbarActivity;
import com.elronor.android.cart.ui.CartFragment;

public class CartActivity extends BaseToolbarActivity {

    public static Intent makeCartIntent(Context context) {
        return new Intent(context, CartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.cart));
        // The fragment is attached only on first creation; when the activity is recreated,
        // savedInstanceState is non-null, so attaching is skipped and no second fragment is added.
        if (savedInstanceState == null) {
            attachCartFragment();
        }
    }

    private void attachCartFragment() {
        attachFragment(CartFragment.makeCartFragment(), "com.elronor.android.cart_fragment", false);
    }
}
