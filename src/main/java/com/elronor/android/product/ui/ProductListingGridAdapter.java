/*
 * Shows a list of (look id, product) pairs as grid cells. The constructor works out a column width
 * and an image aspect ratio once. newView then applies them to each new cell's image, along with
 * the strike-through on the MSRP text, and that setup lasts for the life of the view.
 * getViewHolder stores one holder per view in the view's tag, so newView and bindView share it.
 * bindView fills brand and name from the product, finds the look that matches the pair's id, and
 * sets the image, prices and banners from it. When no look is found, it clears those fields
 * instead.
 */
package com.elronor.android.product.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.R;
import com.elronor.android.base.ui.BaseArrayAdapter;
import com.elronor.android.base.views.AdjustableNetworkImageView;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.views.AvailabilityBannerView;
import com.elronor.android.util.WindowUtils;
import com.google.common.base.Optional;

import java.util.List;

/** Adapter for looks grid shown in the products browsing experience. */
public class ProductListingGridAdapter extends BaseArrayAdapter<Pair<Long, Product>, ProductListingGridAdapter.LooksGridViewHolder> {

    /**
     * Made once from requestTag and passed to every setImageUrl call in bindView.
     */
    private final ImageLoader imageLoader;
    /**
     * Pixel width of one column, set in the constructor and passed to each image in newView.
     */
    private final int columnWidth;
    private final double productImageAspectRatio;

    /** Constructor. */
    public ProductListingGridAdapter(final Context context, final List<Pair<Long, Product>> lookList, final String requestTag) {
        super(context, R.layout.product_grid_item, lookList);

        this.imageLoader = ImageLoaderFactory.makeImageLoader(requestTag);

        this.columnWidth = getColumnWidth(context.getResources());
        this.productImageAspectRatio = calculateSaleImageAspectRatio();
    }

    /** Return the width of each column in this grid layout. */
    private int getColumnWidth (final Resources resources) {
        // Integer division: a 1080 px window with 2 columns gives 540, and a 1081 px window also
        // gives 540 because the remainder is dropped. A column count of zero throws
        // ArithmeticException.
        final int columnCount = resources.getInteger(R.integer.product_grid_columns);
        final int windowWidth = WindowUtils.getWindowWidthInPixels(getContext());

        return windowWidth / columnCount;
    }

    /** Calculate the aspect ratio for sale images. */
    private double calculateSaleImageAspectRatio() {
        final Resources r = getContext().getResources();
        // Both values are cast to double first, so 3 and 4 give 0.75 rather than the 0 that int
        // division would give.
        return ((double) r.getInteger(R.integer.product_grid_sale_image_ratio_x))
                / ((double) r.getInteger(R.integer.product_grid_sale_image_ratio_y));
    }

    @Override
    public long getItemId(final int position) {
        final Pair<Long, Product> item = getItem(position);
        // The id comes from the pair's look id rather than from the position, so a cell keeps its
        // id when the list order changes. A null first would throw on unboxing.
        return item.first;
    }

    /** Bind the view to the data at the specified position. */
    @Override
    protected void bindView(final View v, final int position, final Context context) {
        // Gets the holder stored in the view's tag, or creates one if the view has none yet.
        final LooksGridViewHolder holder = getViewHolder(v, position, context);

        final Pair<Long, Product> tuple = getItem(position);
        final Product product = tuple.second;

        holder.brand.setText(product.getBrandName());
        holder.name.setText(product.getName());

        // A product can hold several looks, and this picks the one whose id was paired with the
        // product for this cell.
        final Optional<Look> lookOptional = product.findLook(tuple.first.longValue());
        if (lookOptional.isPresent()) {
            final Look look = lookOptional.get();
            // The URL is a fixed host prefix plus the look's first image path. get(0) throws if
            // the look has no image paths.
            final String imageUrl = String.format("%s%s", "http://images.example", look.getImagePaths().get(0));

            holder.image.setImageUrl(imageUrl, this.imageLoader);
            // A null price or MSRP range is passed on as an absent Optional.
            holder.price.setOptionalText(Optional.fromNullable(look.getPriceRange()));
            holder.msrp.setOptionalText(Optional.fromNullable(look.getMsrpRange()));

            final InventoryState inventoryState = look.getInventoryState();
            bindGoneBanner(holder, inventoryState);
            bindAvailability(holder, look);
        } else {
            // Every look-driven field is reset here, so a reused view does not keep the image,
            // prices or banners of the look it showed before.
            holder.image.setImageUrl(null, this.imageLoader);
            holder.price.setOptionalText(Optional.<String>absent());
            holder.msrp.setOptionalText(Optional.<String>absent());

            holder.goneBanner.setVisibility(View.GONE);
            holder.availabilityBanner.hide();
        }
    }

    private void bindAvailability(LooksGridViewHolder holder, Look look) {
        final Optional<String> availability = look.getAvailability();
        // An absent availability hides the banner, so an earlier value does not stay on a reused
        // view.
        if (availability.isPresent()) {
            holder.availabilityBanner.setAvailability(availability.get());
        } else {
            holder.availabilityBanner.hide();
        }
    }

    /** Show the sold out or reserved banner for the inventory state, or hide it. */
    private void bindGoneBanner(final LooksGridViewHolder holder, final InventoryState inventoryState) {
        final Resources res = getContext().getResources();

        // Only SOLD_OUT and RESERVED show the banner, each with its own text and background
        // colour. Any other state, including null, hides it, and the == comparisons handle null
        // without throwing.
        if (InventoryState.SOLD_OUT == inventoryState) {
            holder.gone.setText(R.string.sold_out);
            holder.goneBanner.setVisibility(View.VISIBLE);
            holder.goneBanner.setBackgroundColor(res.getColor(R.color.sold_out_background));
        } else if (InventoryState.RESERVED == inventoryState) {
            holder.gone.setText(R.string.reserved);
            holder.goneBanner.setVisibility(View.VISIBLE);
            holder.goneBanner.setBackgroundColor(res.getColor(R.color.reserved_background));
        } else {
            holder.goneBanner.setVisibility(View.GONE);
        }
    }

        
    /** Create a new view for use in this grid. */
    @Override
    protected View newView(final Context context, final int position, final ViewGroup parent) {
        // Setup that does not depend on the position runs here, once per view, rather than on
        // every bind.
        final View v = super.newView(context, position, parent);
        final LooksGridViewHolder holder = getViewHolder(v, position, context);

        holder.image.setAdjustsHeightToPreserveAspectRatio(true);
        holder.image.setUseLastDimensionsOnReload(true);
        // The minimum height comes from the column width and the ratio worked out in the
        // constructor.
        holder.image.setMinHeightForWidthWithAspectRatio(this.columnWidth, this.productImageAspectRatio);
        // Strike msrp price.
        holder.msrp.setPaintFlags(holder.msrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return v;
    }

    /** Get the view holder for the view. */
    @Override
    protected LooksGridViewHolder getViewHolder(final View v, final int position, final Context c) {
        final LooksGridViewHolder holder;

        // A null or foreign tag fails the instanceof check, so a new holder is built and stored.
        // Later calls for the same view reuse it. The position and context arguments are not used.
        if ((v.getTag() instanceof LooksGridViewHolder)) {
            holder = LooksGridViewHolder.class.cast(v.getTag());
        }  else {
            holder = new LooksGridViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    /** View holder for this grid view in this screen. */
    public static class LooksGridViewHolder {

        /**
         * These fields are package-visible so that the injector class can assign them directly.
         */
        @InjectView(R.id.sale_image)
        AdjustableNetworkImageView image;

        @InjectView(R.id.brand)
        CustomFontTextView brand;

        @InjectView(R.id.product)
        CustomFontTextView name;

        @InjectView(R.id.price)
        CustomFontTextView price;

        @InjectView(R.id.msrp)
        CustomFontTextView msrp;

        @InjectView(R.id.gone)
        CustomFontTextView gone;

        @InjectView(R.id.availability_banner)
        AvailabilityBannerView availabilityBanner;

        @InjectView(R.id.gone_banner)
        View goneBanner;

        /** Constructor. */
        public LooksGridViewHolder(final View rootView) {
            // Assigns every annotated field through the injector's findRequiredView, so each of
            // these views has to be present in rootView.
            ButterKnife.inject(this, rootView);
        }
    }
}
