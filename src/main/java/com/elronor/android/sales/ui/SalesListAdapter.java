/*
 * Binds rows of the sales cursor to list rows that show the image, name, time left and an optional
 * banner. Column indices are looked up once per cursor, in the constructor and in swapCursor, and
 * bindView reads by those cached indices. Each row view keeps a holder of its child views in its
 * tag. Images load through a Volley ImageLoader made for a request tag, so the owner can cancel
 * its requests by that tag.
 */
package com.elronor.android.sales.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.R;
import com.elronor.android.base.views.AdjustableNetworkImageView;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.sales.views.EndsInTextView;
import com.elronor.android.util.ContentValueUtils;
import com.elronor.android.util.WindowUtils;

/**
 * An adapter for the main list of sales.
 * 
 * A database <code>Cursor</code> backs the contents of this list.
 */
public class SalesListAdapter extends CursorAdapter {
    
    private static final String TAG = SalesListAdapter.class.getSimpleName();

    /**
     * A lightweight wrapper around the <code>View</code> components of a
     * <code>SalesListAdapter</code> row.
     */
    private static class SalesListViewHolder {
        AdjustableNetworkImageView image;
        TextView name;
        EndsInTextView endsIn;
        TextView banner;
    }

    private final ImageLoader imageLoader;
    private final Context context;

    /**
     * Rows are sized for the full window width; with the aspect ratio this sets each image's
     * minimum height before it loads.
     */
    private final int saleImageWidth;
    private final double saleImageAspectRatio;

    private int nameIndex;
    private int imagePathIndex;
    private int endIndex;
    private int bannerIndex;

    /**
     * Constructs a <code>SalesListAdapter</code>
     *
     * @param context
     *   The <code>Context</code> for this <code>SalesListAdapter</code>
     * @param saleCursor
     *   The <code>Cursor</code> from which to read the sales data
     */
    public SalesListAdapter(Context context, Cursor saleCursor, String requestTag) {
        super(context, saleCursor, 0);
        updateColumnIndices(saleCursor);
        this.context = context;
        this.imageLoader = ImageLoaderFactory.makeImageLoader(requestTag);
        this.saleImageWidth = WindowUtils.getWindowWidthInPixels(context);
        this.saleImageAspectRatio = calculateSaleImageAspectRatio();
    }

    /**
     * Both integers become doubles before dividing, so a width of 3 and a height of 2 give 1.5
     * rather than 1.
     */
    public double calculateSaleImageAspectRatio() {
        final Resources r = context.getResources();
        double saleImageWidth = r.getInteger(2131492869);
        double saleImageHeight = r.getInteger(2131492870);
        return saleImageWidth / saleImageHeight;
    }

    /**
     * CursorAdapter reuses views for other rows and calls only bindView on them, so these settings
     * last for the view's life.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View newView = inflater.inflate(2130903113, parent, false);
        SalesListViewHolder viewHolder = getViewHolder(newView);
        viewHolder.image.setAdjustsHeightToPreserveAspectRatio(true);
        viewHolder.image.setUseLastDimensionsOnReload(true);
        viewHolder.image.setMinHeightForWidthWithAspectRatio(saleImageWidth, saleImageAspectRatio);
        return newView;
    }

    /**
     * The support CursorAdapter's changeCursor goes through swapCursor, so both refresh the
     * indices, and they do so before the base class tells the list about the new data.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        updateColumnIndices(newCursor);
        return super.swapCursor(newCursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The stored image path is relative, so a fixed host prefix is put in front of it.
        String image = String.format("%s%s",
                "http://cdn7.images.example", cursor.getString(imagePathIndex));
        String name = cursor.getString(nameIndex);
        // The end is read as raw milliseconds and turned back into an optional date for the
        // ends-in view.
        long end = cursor.getLong(endIndex);

        SalesListViewHolder viewHolder = getViewHolder(view);
        viewHolder.image.setImageUrl(image, imageLoader);
        viewHolder.name.setText(name);
        viewHolder.endsIn.setEndDateTime(ContentValueUtils.optionalDateTimeFromContentValues(end));
        String bannerTitle = cursor.getString(bannerIndex);
        // The banner's parent is shown or hidden, not the text view alone. Both branches set
        // visibility because a reused row may carry the other state.
        if (TextUtils.isEmpty(bannerTitle)) {
            View.class.cast(viewHolder.banner.getParent()).setVisibility(View.GONE);
        } else {
            viewHolder.banner.setText(bannerTitle);
            View.class.cast(viewHolder.banner.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new row has no tag, so the holder is built and stored once; later calls on the same view
     * reuse it.
     */
    private SalesListViewHolder getViewHolder(View row) {
        SalesListViewHolder viewHolder;
        if (row.getTag() instanceof SalesListViewHolder) {
            viewHolder = SalesListViewHolder.class.cast(row.getTag());
        } else {
            viewHolder = new SalesListViewHolder();
            viewHolder.image = AdjustableNetworkImageView.class.cast(
                    row.findViewById(R.id.item_sale_image));
            viewHolder.name = TextView.class.cast(row.findViewById(R.id.item_sale_name));
            viewHolder.endsIn = EndsInTextView.class.cast(row.findViewById(R.id.item_sale_ends_in));
            viewHolder.banner = TextView.class.cast(row.findViewById(R.id.item_sale_banner_title));
            row.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * getColumnIndexOrThrow fails at once if the projection lacks a column. With a null cursor,
     * which the fragment passes at first, the indices fall back to 0 and the adapter has no rows
     * to bind.
     */
    private void updateColumnIndices(Cursor saleCursor) {
        if (saleCursor != null) {
            nameIndex = saleCursor.getColumnIndexOrThrow("name");
            imagePathIndex = saleCursor.getColumnIndexOrThrow("image_path");
            endIndex = saleCursor.getColumnIndexOrThrow("end_datetime");
            bannerIndex = saleCursor.getColumnIndexOrThrow("banner_title");
        } else {
            nameIndex = 0;
            imagePathIndex = 0;
            endIndex = 0;
            bannerIndex = 0;
        }
    }
}
