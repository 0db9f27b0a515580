/*
 * Shows the logged-in user's cart as one inflated row per item, each with an inline quantity
 * editor, plus a checkout button that opens WebCheckoutActivity. The cart lives in StateData,
 * which is handed back through onRetainNonConfigurationInstance so a configuration change does not
 * refetch it; when started with the from_add_to_cart extra, the API's cached cart is used.
 * onResume checks the network, then login, then calls setupContent. setupContent either renders
 * the rows or queues a background fetch that calls setupContent again. A quantity change goes
 * through saveChangesToItem, which sends the update and then rebuilds every row from the cached
 * cart. Checkout stays disabled while any row's editor is open.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elronor.android.apis.GiltCart;
import com.elronor.android.web.Result;

import org.apache.commons.lang.StringUtils;

public class CartActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "CartActivity";
    private static final boolean DEBUG = false;

    /**
     * Shared by every image load on this screen, both in setupContent and in reloadImages.
     */
    private static final RequestManager.ImageTransformation TRANSFORMATION = new RequestManager.ImageTransformation(86);

    /**
     * Lets the anonymous listeners and background requests below refer to the activity, where a
     * bare this would mean the inner object.
     */
    private CartActivity _activity = this;

    private LayoutInflater _inflater;
    private ViewGroup _cartContainer;
    private View _progress;
    private TextView _actionInfoText;
    private Button _actionButton;
    private ViewGroup _actionsGroup;
    Dialog progressDialog;

    /**
     * Holder returned from onRetainNonConfigurationInstance so the cart survives a configuration
     * change; a null cart tells setupContent it must fetch one.
     */
    static class StateData {
        GiltCart cart = null;
    }

    /**
     * Non-null from the end of onCreate onward, either retained from the previous instance or
     * freshly created.
     */
    StateData _data = null;

    /**
     * Caches a row's child views together with its item and the quantity being edited.
     * setupContent sets the same instance as the tag of the row and of its three edit buttons, so
     * each handler can recover the row's state from the clicked view.
     */
    private class CartTag {
        GiltCart.Item item = null;
        /**
         * Meaningful only while editGroup is visible; the info click handler copies item.quantity
         * into it each time the editor opens.
         */
        int editedQuantity = 0;

        TextView title;
        TextView subtitle;
        TextView color;
        TextView size;
        TextView quantity;
        TextView price;
        TextView colorLabel;
        TextView sizeLabel;
        ViewGroup editGroup;
        Button editMore;
        TextView editQuantity;
        Button editLess;
        Button editConfirm;

        CartTag(View view) {
            title = (TextView)view.findViewById(R.id.title);
            subtitle = (TextView)view.findViewById(R.id.subtitle);
            color = (TextView)view.findViewById(R.id.item_color);
            size = (TextView)view.findViewById(R.id.item_size);
            quantity = (TextView)view.findViewById(R.id.quantity);
            price = (TextView)view.findViewById(R.id.price);
            colorLabel = (TextView)view.findViewById(R.id.item_color_label);
            sizeLabel = (TextView)view.findViewById(R.id.item_size_label);
            editGroup = (ViewGroup)view.findViewById(R.id.edit);
            editMore = (Button)view.findViewById(R.id.edit_more);
            editQuantity = (TextView)view.findViewById(R.id.edit_quantity);
            editLess = (Button)view.findViewById(R.id.edit_less);
            editConfirm = (Button)view.findViewById(R.id.edit_confirm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);
        _inflater = LayoutInflater.from(this);

        setHeaderTitle(getString(R.string.title_cart));
        ignoreCartClicks();
        disableCartMenu();

        _progress = findViewById(R.id.progress);
        _cartContainer  = (ViewGroup)findViewById(R.id.container);
        _actionsGroup  = (ViewGroup)findViewById(R.id.actions_group);
        _actionInfoText = (TextView)findViewById(R.id.action_info);
        _actionButton = (Button)findViewById(R.id.action_button);

        _actionInfoText.setVisibility(View.GONE);
        _actionButton.setVisibility(View.GONE);
        _actionsGroup.setVisibility(View.GONE);


        try {
            // Returns whatever the previous instance gave from onRetainNonConfigurationInstance,
            // or null on a fresh start, which the check below handles.
            _data = (StateData)getLastNonConfigurationInstance();
        } catch(Exception e) {
            // if there is any exception... it is more important to lose the data
            // and show duplicate page that crash app.
        }
        if(_data == null) {
            _data = new StateData();
            Intent intent = getIntent();
            if(intent != null) {
                // The flag is removed once read, so it is consumed a single time from this intent.
                if(intent.getBooleanExtra("from_add_to_cart", false)) {
                    intent.removeExtra("from_add_to_cart");

                    // May still leave cart null, in which case setupContent falls through to a
                    // network fetch.
                    _data.cart = giltAPI().getCachedCart();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: without network nothing else is attempted, and without login the cart is
        // never requested.
        if(!isNetworkAvailable()) {
            reportNetworkError(true);
        } else {
            if(!giltAPI().isLoggedIn()) {
                handleLoginOrRegister();
            } else {
                setupContent();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return(_data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the three login request codes, a cancelled result closes the cart screen; every
        // other result, and every request code, still reaches super.
        if((requestCode == REQUEST_LOGIN_OR_REGISTER) ||
           (requestCode == REQUEST_LOGIN) ||
           (requestCode == REQUEST_REGISTER)) {
            if(resultCode == RESULT_CANCELED) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Has two branches. With a cart, it builds the whole screen synchronously. Without one, it
     * shows progress and queues a fetch whose after() re-enters this method, which then takes the
     * first branch.
     */
    public void setupContent() {
        if(_data.cart != null) {
            _progress.setVisibility(View.GONE);

            _actionInfoText.setText(Html.fromHtml(getString(R.string.subtotal_in_cart, _data.cart.subtotal)));
            _actionButton.setEnabled(true);
            _actionButton.setText(R.string.button_checkout);
            _actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_activity, WebCheckoutActivity.class);
                    _activity.startActivity(intent);
                }
            });

            _actionInfoText.setVisibility(View.VISIBLE);
            _actionButton.setVisibility(View.VISIBLE);
            _actionsGroup.setVisibility(View.VISIBLE);

            // Clears old rows first because this method runs again after every fetch and every
            // cart update; without it the rows would be appended as duplicates.
            _cartContainer.removeAllViews();
            for(final GiltCart.Item item: _data.cart.items) {
                final ViewGroup itemView = (ViewGroup)_inflater.inflate(R.layout.item_cart, _cartContainer, false);
                ImageView image = (ImageView)itemView.findViewById(R.id.image);
                RequestManager.loadImageIntoView(image, item.image, 0, TRANSFORMATION, Long.toString(item.skuId));

                final CartTag tag = new CartTag(itemView);
                tag.item = item;

                // Turns HTML line breaks into newlines, with any whitespace after them dropped:
                // "Silk Scarf<br /> Blue" becomes "Silk Scarf" and "Blue" on two lines.
                tag.title.setText(item.product.replaceAll("<br\\s*\\/*>\\s*", "\n"));
                tag.subtitle.setText(item.brand);
                tag.color.setText(Html.fromHtml(Helper.getColor(this, item.color)), TextView.BufferType.SPANNABLE);
                tag.size.setText(Html.fromHtml(Helper.getSize(this, item.size)), TextView.BufferType.SPANNABLE);
                tag.quantity.setText(getString(R.string.quantity_in_cart, item.quantity));
                tag.price.setText(getString(R.string.price_in_cart, item.subtotal()));
                tag.price.setTag(item.subtotal());

                // Every row starts with its editor closed, which isAnyCartItemInEditMode relies on
                // after a rebuild.
                tag.editGroup.setVisibility(View.GONE);

                if(StringUtils.isEmpty(item.color)) {
                    tag.color.setVisibility(View.GONE);
                    tag.colorLabel.setVisibility(View.GONE);
                }
                if(StringUtils.isEmpty(item.size)) {
                    // INVISIBLE, unlike GONE for colour, keeps the space the size fields occupy in
                    // the row.
                    tag.size.setVisibility(View.INVISIBLE);
                    tag.sizeLabel.setVisibility(View.INVISIBLE);
                }

                // Same tag on the row and its buttons, so both the row click and the button clicks
                // see one shared editedQuantity.
                itemView.setTag(tag);
                tag.editMore.setTag(tag);
                tag.editLess.setTag(tag);
                tag.editConfirm.setTag(tag);

                final ViewGroup v = (ViewGroup)itemView.findViewById(R.id.info);
                // Toggles the row editor. Opening resets editedQuantity to the stored quantity and
                // disables checkout. Closing discards the edit and re-enables checkout only if no
                // other row is still open. Either way the price is reset to the stored subtotal,
                // undoing any preview from the +/- buttons.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartTag tag = (CartTag)itemView.getTag();
                        if(tag.editGroup.getVisibility() == View.GONE) {
                            tag.editedQuantity = tag.item.quantity;
                            tag.editQuantity.setText(String.format("%d", tag.item.quantity));
                            tag.editQuantity.setTextColor(Color.BLACK);
                            tag.editGroup.setVisibility(View.VISIBLE);
                            _actionButton.setEnabled(false);
                        } else {
                            tag.editGroup.setVisibility(View.GONE);
                            if(!isAnyCartItemInEditMode()) {
                                _actionButton.setEnabled(true);
                            }
                        }
                        tag.price.setText(getString(R.string.price_in_cart, tag.item.subtotal()));
                    }
                });

                // No upper bound is applied here. The price preview is the unit price times the
                // edited quantity; a price of 25 at quantity 3 shows 75.
                tag.editMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartTag tag = (CartTag)v.getTag();
                        tag.editedQuantity++;
                        tag.editQuantity.setText(String.format("%d", tag.editedQuantity));
                        tag.editQuantity.setTextColor(Color.BLACK);
                        tag.price.setText(getString(R.string.price_in_cart, (tag.item.price*tag.editedQuantity)));
                    }
                });
                // Floors the count at 0 and shows 0 in red, because confirming at 0 means removing
                // the item.
                tag.editLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartTag tag = (CartTag)v.getTag();
                        if(tag.editedQuantity > 0) {
                            tag.editedQuantity--;
                        }
                        tag.editQuantity.setText(String.format("%d", tag.editedQuantity));
                        if(tag.editedQuantity == 0) {
                            tag.editQuantity.setTextColor(Color.RED);
                        } else {
                            tag.editQuantity.setTextColor(Color.BLACK);
                        }
                        tag.price.setText(getString(R.string.price_in_cart, (tag.item.price*tag.editedQuantity)));
                    }
                });
                // Closes the editor, then saves a positive quantity directly; saveChangesToItem
                // ignores it if unchanged. At 0 it asks first: "keep" restores the stored price,
                // while "remove" sends quantity 0. The dialog does not block, so the checkout
                // re-enable check below runs before the user answers.
                tag.editConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CartTag tag = (CartTag)v.getTag();
                        tag.editGroup.setVisibility(View.GONE);
                        if(tag.editedQuantity > 0) {
                            saveChangesToItem(tag.item, tag.editedQuantity);
                        } else {
                            // quantity dropped to zero: ask before removing the item
                            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                            builder.setMessage(getString(R.string.message_confirm_delete_item));
                            builder.setNegativeButton(getString(R.string.button_no_keep), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    tag.price.setText(getString(R.string.price_in_cart, tag.item.subtotal()));
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(getString(R.string.button_yes_remove), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    saveChangesToItem(tag.item, tag.editedQuantity);
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        if(!isAnyCartItemInEditMode()) {
                            _actionButton.setEnabled(true);
                        }
                    }
                });
                _cartContainer.addView(itemView);
            }
            // Overrides the enable done earlier: an empty cart leaves checkout disabled.
            if(_data.cart.items.size() > 0) {
                _actionButton.setEnabled(true);
            } else {
                _actionButton.setEnabled(false);
            }
        } else {
            _actionButton.setEnabled(false);

            _progress.setVisibility(View.VISIBLE);

            // reload cart - we didn't have cached cart to display
            RequestManager.queueRequest(10,
                                        new RequestManager.SimpleBackgroundRequest("get cart", _handler) {
                                            @Override
                                            void request() {
                                                // Runs inside the queued request; after() reads the
                                                // result, and a null cart there is treated as a
                                                // network failure.
                                                _data.cart = giltAPI().getCart(true);
                                            }

                                            @Override
                                            void after() {
                                                if(_data.cart == null) {
                                                    reportNetworkError(true);
                                                } else {
                                                    _activity.setupContent();
                                                }
                                            }
                                        });
        }
    }

    /**
     * Queues a background pass that, for each cart item whose image is not yet cached, retrieves
     * the transformed image. after() reports a network error when there is no cart.
     */
    private void reloadImages() {
        RequestManager.queueRequest(10,
                                    new RequestManager.SimpleBackgroundRequest("reload cart images", _handler) {
                @Override
                void request() {
                    if(_data.cart != null) {
                        for(GiltCart.Item item: _data.cart.items) {
                            if(!RequestManager.isImageCached(item.image)) {
                                final ViewGroup itemView = (ViewGroup)_inflater.inflate(R.layout.item_cart,
                                                                                        _cartContainer, false);
                                ImageView image = (ImageView)itemView.findViewById(R.id.image);
                                Bitmap img = RequestManager.retrieveImage(item.image, TRANSFORMATION);
                                if(img != null) {
                                    image.setImageBitmap(img);
                                }
                            }
                        }
                    }
                }

                @Override
                void after() {
                    if(_data.cart == null) {
                        reportNetworkError(true);
                    }
                }
            });
    }

    /**
     * Scans the container's rows and stops at the first open editor; an empty container yields
     * false. Every child must carry a CartTag, which holds because setupContent adds only such
     * rows.
     */
    private boolean isAnyCartItemInEditMode() {
        boolean isInEdit = false;
        int cartContainerChildCount = _cartContainer.getChildCount();
        for(int i=0; i<cartContainerChildCount; i++) {
            ViewGroup vg = (ViewGroup)_cartContainer.getChildAt(i);
            CartTag ct = (CartTag)vg.getTag();
            if(ct.editGroup.getVisibility() ==  View.VISIBLE) {
                isInEdit = true;
                break;
            }
        }
        return(isInEdit);
    }

    /**
     * An unchanged quantity sends nothing and shows nothing. Otherwise it picks the analytics
     * event by comparing quantities: 0 gives removeItem, 2 to 5 gives addItems, and 5 to 2 gives
     * removeItems.
     */
    private void saveChangesToItem(GiltCart.Item item, int quantity) {
        if(item.quantity != quantity) {
            if(quantity == 0) {
                reportUserActivity("cart.removeItem", "brand", item.brand);
            } else if(item.quantity < quantity) {
                reportUserActivity("cart.addItems", "brand", item.brand);
            } else if(item.quantity > quantity) {
                reportUserActivity("cart.removeItems", "brand", item.brand);
            }

            // Indeterminate and not cancelable, so the user cannot edit further until after()
            // dismisses it.
            progressDialog = ProgressDialog.show(_activity, "", getString(R.string.message_updating_cart), true, false);
            RequestManager.queueRequest(10,
                                        new RequestManager.SimpleBackgroundRequest("update cart", _handler,
                                                                                   new Object[]{item, new Integer(quantity)}) {
                    Result result;

                    @Override
                    protected void request() {
                        result = giltAPI().updateCart((GiltCart.Item)argument(0), (Integer)argument(1));
                    }

                    @Override
                    void after() {
                        progressDialog.dismiss();
                        // A null result, or a failure with no message, is reported as a network
                        // error. Any message, whether from success or failure, is shown with its
                        // optional title.
                        if((result == null) || (result.ok == false && result.message == null)) {
                            reportNetworkError(false);
                        } else if(result.message != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                            if(result.title != null) {
                                builder.setTitle(result.title);
                            }
                            builder.setMessage(result.message);
                            builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // Runs in every outcome: it takes the cached cart and rebuilds all rows.
                        // This also closes every editor, since rebuilt rows start with it hidden.
                        _data.cart = giltAPI().getCachedCart();
                        updateHeaderCart();
                        setupContent();
                    }
                });
        }
    }
}
