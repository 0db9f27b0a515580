/*
 * Shows one product image in a zoomable view. The URL comes from the arguments or the saved state
 * and is saved back. Each resume rewrites it from its list-size name to the large-size name and
 * requests the bitmap through this fragment's own image loader, with a progress bar shown until a
 * bitmap or an error arrives. On pause the outstanding image request and any queue requests tagged
 * with the class name are cancelled, so the next resume requests the image again.
 */
package com.elronor.android.product.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elronor.android.R;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.ortiz.touch.TouchImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

/**
 * The ZoomViewFragment manages the the logic and layout necessary to
 * manage the viewing of product images in full screen zoom. The view uses the TouchImageView
 * library to manage the mechanics of the pan and zoom of the image.
 */
public class ZoomViewFragment extends BaseFragment{

    private static final String TAG = ZoomViewFragment.class.getSimpleName();

    private String url;

    private TouchImageView imageView;

    private ProgressBar progressBar;

    private ImageLoader imageLoader;

    private ImageContainer imageContainer;

    public ZoomViewFragment() {
        // Built in the constructor, so the loader exists before any lifecycle callback runs. A
        // batch delay of 0 delivers each response as soon as it arrives instead of grouping them.
        imageLoader = ImageLoaderFactory.makeImageLoader(TAG);
        imageLoader.setBatchedResponseDelay(0);
    }

    public static ZoomViewFragment newInstance(String url) {
        ZoomViewFragment zoomViewFragment= new ZoomViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.elronor.android.URL", url);
        zoomViewFragment.setArguments(bundle);

        return zoomViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argBundle = Optional.fromNullable(savedInstanceState).or(getArguments());
        // Saved state takes precedence over the arguments, which use the same key as newInstance.
        url = argBundle.getString("com.elronor.android.URL");

        // TextUtils.isEmpty is true for null as well, so a missing URL fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(!TextUtils.isEmpty(url));
        Preconditions.checkNotNull(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoomview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageView = TouchImageView.class.cast(getView().findViewById(R.id.zoomview_image));
        progressBar = ProgressBar.class.cast(getView().findViewById(R.id.zoomview_progressBar));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.elronor.android.URL", url);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadImage();
    }

    @Override
    public void onPause() {
        // Cancelling and dropping the container keeps a late bitmap from being delivered after
        // pause.
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        SharedRequestQueue.getInstance().cancelAll(TAG);
        super.onPause();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        Map<CharSequence, CharSequence> logMap = new HashMap<CharSequence, CharSequence>();
        logMap.put("url", url);
        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "ZoomView", logMap);
    }

    /**
     *  Converts the image url for the product swatch to the url for the full size image.
     *
     * @param url the url to the list sized image of the swatch
     *
     * @return the large url of the image given
     */
    private String makeLargeImageUrl(final String url) {
        // Replaces every occurrence of "list.jpg". For example, ".../42_list.jpg" becomes
        // ".../42_lg.jpg". A URL without it is returned unchanged.
        return url.replace("list.jpg","lg.jpg");
    }

    private void loadImage() {
        progressBar.setVisibility(View.VISIBLE);
        final String largeImageUrl = makeLargeImageUrl(url);

        ImageListener listener = new ImageListener() {
            @Override
            public void onResponse(ImageContainer imageContainer, boolean isImmediate) {
                // Volley's ImageLoader can report an immediate response with a null bitmap while
                // the load is still pending. The spinner stays up until a real bitmap comes.
                if (imageContainer.getBitmap() != null) {
                    imageView.setImageBitmap(imageContainer.getBitmap());
                    // Resets the zoom so each newly loaded image starts unzoomed.
                    imageView.setZoom(1f);
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                // Parse failures are logged with the large URL. Other errors go through the
                // standard error listener.
                if (volleyError instanceof ParseError) {
                    Logger.report(TAG, "An error occurred parsing image at " + largeImageUrl,
                            volleyError);
                } else {
                    new StandardResponseErrorListener("zoom view").onErrorResponse(volleyError);
                }
            }
        };

        imageContainer = imageLoader.get(largeImageUrl, listener);
    }
}
