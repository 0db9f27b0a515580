package com.elronor.android.net;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

/**
 * A simple extension to {@link com.android.volley.toolbox.ImageLoader}. Once an instance is returned, an optional tag
 * may be set, followed by an optional priority such that the desired priority may be set on the underlying
 * {@link com.android.volley.toolbox.ImageRequest}. The default request tag is null (meaning not tagged).
 * Some factory methods should be used instead of this directly.
 */
public class ConfigurableImageLoader extends ImageLoader {

    /**
     * Read live by each request's getPriority override, so a later setPriority also changes what
     * already-created requests report.
     */
    private Request.Priority priority = Request.Priority.NORMAL;

    /**
     * Copied onto each request when it is created, unlike the priority. Null leaves requests
     * untagged.
     */
    private Object tag;

    /**
     * @param queue The RequestQueue to use for making image requests.
     * @param imageCache The cache to use.
     */
    public ConfigurableImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    /**
     * The default {@link com.android.volley.toolbox.ImageLoader} functionality is favored over any specialized
     * functionality exposed by {@link com.android.volley.toolbox.ImageRequest}. This method is a
     * functional hook to designate a tag and thereby enable the option to cancel requests by tag.
     *
     * @param requestUrl URL of the image
     * @param maxWidth Maximum width to return
     * @param maxHeight Maximum height to return
     * @param cacheKey Cache key to use for the request
     * @return a {@link com.android.volley.toolbox.ImageRequest}
     */
    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, final String cacheKey) {
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888, so
        // transparency in images is lost.
        ImageRequest imageRequest = new ImageRequest(requestUrl, makeResponseListener(cacheKey), maxWidth, maxHeight,
                Bitmap.Config.RGB_565, makeErrorListener(cacheKey)) {
            @Override
            public Priority getPriority() {
                return priority;
            }
        };

        // With a tag set, RequestQueue.cancelAll(tag) can cancel every request this loader made.
        imageRequest.setTag(tag);
        return imageRequest;
    }

    private Response.ErrorListener makeErrorListener(final String cacheKey) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Results go back to ImageLoader under the same cacheKey, so its bookkeeping for
                // that key completes.
                onGetImageError(cacheKey, error);
            }
        };
    }

    private Response.Listener<Bitmap> makeResponseListener(final String cacheKey) {
        return new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        };
    }
}
