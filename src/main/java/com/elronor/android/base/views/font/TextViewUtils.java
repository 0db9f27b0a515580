/*
 * Applies bundled fonts to batches of TextViews, looking each font up in TypefaceFactory by a
 * Typeface style code. An empty views array makes every method a no-op.
 */
package com.elronor.android.base.views.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.common.base.Optional;

public class TextViewUtils {

    /**
     * If the semi-bold bundled font cannot be loaded, the views fall back to the platform's bold
     * style, so the text still appears bold.
     */
    public static void makeBold(Context context, TextView... views) {
        Optional<Typeface> customTypeFaceOptional = TypefaceFactory.makeTypeface(Typeface.BOLD, context);
        if (customTypeFaceOptional.isPresent()) {
            applyFont(customTypeFaceOptional, views);
        } else {
            for(TextView view : views) {
                view.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Uses the regular bundled font; if it fails to load, the views keep their current typeface.
     */
    public static void makeCustom(Context context, TextView... views) {
        Optional<Typeface> customTypeFaceOptional = TypefaceFactory.makeTypeface(Typeface.NORMAL, context);
        applyFont(customTypeFaceOptional, views);
    }

    /**
     * An absent Optional leaves every view untouched.
     */
    public static void applyFont(Optional<Typeface> customTypeFaceOptional, TextView... views) {
        if (customTypeFaceOptional.isPresent()) {
            Typeface customTypeface = customTypeFaceOptional.get();
            for(TextView view : views) {
                view.setTypeface(customTypeface);
            }
        }
    }

}
