package com.elronor.android.product.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tundem.aboutlibraries.R;

/** Adapter for displaying sale names in the actionbar. Supports displaying the view and the dropdown menu. */
public class SaleSpinnerAdapter extends CursorAdapter {

    private int nameColumnIndex;

    /** Constructor. */
    public SaleSpinnerAdapter(final Context context, final Cursor c) {
        super(context, c, 0);

        this.nameColumnIndex = (null != c)? c.getColumnIndexOrThrow("name") : -1;
    }

    /** Make the drop down view. */
    @Override
    public View newDropDownView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return makeView(context, parent, R.layout.actionbar_dropdownitem);
    }

    /** Make a view. */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return makeView(context, parent, R.layout.actionbar_item);
    }

    /** Bind the text from the cursor to the view. */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final TitleViewHolder holder = getViewHolder(view);

        final String s = (null != cursor)? cursor.getString(this.nameColumnIndex) : null;
        holder.title.setText(s);
    }

    @Override
    public Cursor swapCursor (final Cursor c) {
        this.nameColumnIndex = (null != c)? c.getColumnIndexOrThrow("name") : -1;
        return super.swapCursor(c);
    }

    /** Factory method for a view based on the specified layout. */
    private View makeView(final Context context, final ViewGroup parent, final int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /** Get the view holder instance for the specified view. Creates a new one if none exists. */
    private TitleViewHolder getViewHolder(final View view) {
        final TitleViewHolder holder;
        if (view.getTag() instanceof TitleViewHolder) {
            holder = TitleViewHolder.class.cast(view.getTag());
        } else {
            holder = new TitleViewHolder();
            holder.title = TextView.class.cast(view.findViewById(R.id.action_bar_title));
            view.setTag(holder);
        }
        return holder;
    }

    private static class TitleViewHolder {
        TextView title;
    }
}
