/*
 * Creates ImageLoaders that all share one request queue and one memory cache. The given tag is set
 * on the loader's requests so that they can be cancelled together by tag.
 */
package com.elronor.android.net;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderFactory {

    public static ImageLoader makeImageLoader(String tag) {
        ConfigurableImageLoader loader = new ConfigurableImageLoader(
                SharedRequestQueue.getInstance(),
                SharedImageCache.getInstance());

        loader.setPriority(Request.Priority.NORMAL);
        // A null tag leaves the requests untagged.
        loader.setTag(tag);

        return loader;
    }
}
