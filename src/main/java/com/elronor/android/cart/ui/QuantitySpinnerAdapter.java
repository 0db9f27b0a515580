/*
 * Supplies spinner rows for choosing a quantity from 0 up to a maximum. Zero is shown as the
 * remove label and every other value as its number. Setting the maximum rebuilds the whole option
 * list. Rows are bound through a ViewHolder that bindView reads from the view's tag.
 */
package com.elronor.android.cart.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseArrayAdapter;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for quantity choosing Spinners
 */
public class QuantitySpinnerAdapter extends BaseArrayAdapter<QuantitySpinnerAdapter.Quantity, QuantitySpinnerAdapter.ViewHolder> {

    public QuantitySpinnerAdapter(Context context) {
        // With a maximum of 0, the list holds a single option, quantity 0, shown as the remove
        // text.
        this(context, 0);
    }

    public QuantitySpinnerAdapter(Context context, int maximumQuantity) {
        super(context, R.layout.item_quantity, R.id.label);
        setDropDownViewResource(R.layout.item_quantity_dropdown);
        setMaximumQuantity(maximumQuantity);
    }

    public void setMaximumQuantity(int max) {
        clear();
        addAllCompat(makeQuantityOptions(max));
    }

    private List<Quantity> makeQuantityOptions(int max) {
        // Range.closed includes both ends, so a max of 3 yields 0, 1, 2 and 3, which is four
        // options. A negative max makes Range.closed throw, because its lower bound would exceed
        // the upper one.
        ContiguousSet<Integer> integerList = ContiguousSet.create(Range.closed(0, max), DiscreteDomain.integers());
        List<Quantity> quantityList = new ArrayList<Quantity>();
        // The remove text is read once and shared by every Quantity.
        String removeText = getContext().getString(R.string.remove);
        for (int i : integerList) {
            quantityList.add(new Quantity(removeText, i));
        }
        return quantityList;
    }

    @Override
    protected ViewHolder getViewHolder(View v, int position, Context c) {
        ViewHolder holder;
        // A view whose tag is already a ViewHolder reuses it; otherwise a new holder injects its
        // label from this view.
        if (v.getTag() instanceof ViewHolder) {
            holder = ViewHolder.class.cast(v.getTag());
        }
        else {
            holder = new ViewHolder(v);
        }

        return holder;
    }

    @Override
    protected void bindView(View v, int position,  Context context) {
        String labelText = "";
        // Positions past the item count bind an empty label instead of reading past the list.
        if (position < getCount()) {
            labelText = getItem(position).toString();
        }

        ViewHolder holder = (ViewHolder)v.getTag();
        holder.label.setText(labelText);
    }

    public static class ViewHolder {
        @InjectView(R.id.label) TextView label;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    public static class Quantity {
        private final int quantity;
        private final String removeText;

        public Quantity(String removeText, int quantity) {
            this.quantity = quantity;
            this.removeText = removeText;
        }

        public int getQuantity() {
            return quantity;
        }

        @Override
        public String toString() {
            // bindView uses this as the row label: 0 gives the remove text, and 5 gives "5".
            return quantity == 0 ? removeText : String.format("%d", quantity);
        }
    }
}
