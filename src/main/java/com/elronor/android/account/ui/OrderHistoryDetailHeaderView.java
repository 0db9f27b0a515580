/*
 * Header view for one order. On creation it inflates its own layout into itself and binds its
 * fields. setOrderHistoryItem then fills the order id, date and total and the first shipment's
 * shipping address. Click handling for the support button comes from outside through
 * setSupportButtonOnClickListener. All three constructors run the same init, so the view works
 * whether it is built in code or from XML.
 */
package com.elronor.android.account.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.Constants;
import com.elronor.android.R;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.account.model.ShippingAddress;
import com.elronor.android.account.views.ShippingAddressView;

public class OrderHistoryDetailHeaderView extends RelativeLayout {

    @InjectView(R.id.order_id)
    TextView orderIdLabel;

    @InjectView(R.id.order_placed)
    TextView placedLabel;
    @InjectView(R.id.order_total)
    TextView totalLabel;

    @InjectView(R.id.support_button)
    TextView supportButton;

    @InjectView(R.id.shipping_address)
    ShippingAddressView shippingAddressView;

    public OrderHistoryDetailHeaderView(Context context) {
        super(context);
        init();
    }

    public OrderHistoryDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderHistoryDetailHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as the root adds the layout's views as children of this
        // RelativeLayout. Injection must follow inflation so the fields can find those views.
        View v = inflate(getContext(), 2130903135, this);
        ButterKnife.inject(this, v);
    }

    public void setOrderHistoryItem(OrderHistoryItem order) {
        bindOrderId(order);
        // The address comes from the first shipment only, so the order must have at least one
        // shipment; addresses of later shipments are not shown here.
        ShippingAddress address = order.getShipments().get(0).getShippingAddress();
        shippingAddressView.bindShippingAddress(address);
    }

    public void setSupportButtonOnClickListener(OnClickListener listener) {
        supportButton.setOnClickListener(listener);
    }

    private void bindOrderId(OrderHistoryItem order) {
        Resources res = getResources();
        if (order != null) {
            // Each label is the resource text plus a value; for example, resource text Order and
            // id 42 give "Order #42".
            orderIdLabel.setText(String.format("%s #%s", res.getString(R.string.order),
                    order.getOrderId()));
            placedLabel.setText(String.format("%s: %s", res.getString(R.string.order_date),
                    order.getSubmittedAt().toString(Constants.SHORT_DATE_FORMATTER)));
            totalLabel.setText(String.format("%s: %s", res.getString(R.string.order_total),
                    order.getLocalTotal()));
        }
    }

}
