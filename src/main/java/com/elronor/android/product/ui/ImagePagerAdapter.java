/*
 * Shows a pager with one image view per URL. Each view loads its image through the given
 * ImageLoader and fades in. getItem builds views on demand, and they are kept in a list indexed by
 * position while attached. destroyItem clears that slot, so a page that scrolls back is built
 * again. Clicks go to an optional listener along with the page position.
 */
package com.elronor.android.product.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.base.views.AnimatedNetworkImageView;
import com.google.common.collect.Lists;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private static final ViewGroup.LayoutParams LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private final Context context;
    private final ImageLoader imageLoader;
    private final String[] urls;
    /**
     * Indexed by page position, where a null entry means no view is attached for that page. The
     * list grows lazily and is never shrunk, because only add and set are used.
     */
    private List<View> views;
    /**
     * Read when a click happens, not when the view is built, so it can be set or replaced after
     * pages already exist.
     */
    private OnClickListener onClickListener;

    public ImagePagerAdapter(Context context, ImageLoader imageLoader, String[] urls) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.urls = urls;
        views = Lists.newArrayListWithExpectedSize(urls.length);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        if (views.size() > position) {
            v = views.get(position);
        }
        if (v == null) {
            v = getItem(position);
            // Pads the list with nulls so the set below is in range. For example, with size 1 and
            // position 3 the loop adds slots 1, 2 and 3, giving size 4.
            for (int i = views.size(); i <= position; ++i) {
                views.add(null);
            }
            views.set(position, v);
        }
        if (v != null) {
            container.addView(v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        if (views.size() > position) {
            // Only clears the slot, so the next instantiateItem for this position builds a fresh
            // view.
            views.set(position, null);
        }
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches its view by
        // equality.
        return view.equals(object);
    }

    public View getItem(final int position) {
        AnimatedNetworkImageView v = new AnimatedNetworkImageView(context);
        v.setTransition(AnimatedNetworkImageView.Transition.FADE);
        v.setLayoutParams(LAYOUT_PARAMS);
        v.setImageUrl(urls[position], imageLoader);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v, position);
                }
            }
        });
        return v;
    }

    public interface OnClickListener {

        public void onClick(View v, int position);

    }

}
