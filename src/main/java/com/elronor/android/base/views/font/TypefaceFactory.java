/*
 * Loads fonts bundled as assets and maps Typeface style codes and layout attribute values onto
 * them. Loaded Typefaces live in one shared cache keyed by BundledTypeface, and its size limit
 * equals the number of constants, so no entry is evicted once loaded. Both makeTypeface overloads
 * return absent instead of throwing when a font cannot be resolved. Both getBundledTypeface
 * overloads fall back to the regular font when the attribute value cannot be used.
 */
package com.elronor.android.base.views.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.elronor.android.R;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class TypefaceFactory {

    private static final String TAG = TypefaceFactory.class.getSimpleName();

    /**
     * A holder class, so the cache is built only when makeTypeface first touches it, which relies
     * on Java's lazy, thread-safe class initialization.
     */
    private static class LazySharedCache {
        static final Cache<BundledTypeface, Typeface> INSTANCE = CacheBuilder.newBuilder().maximumSize(BundledTypeface.values().length).build();
    }

    /**
     * Cache.get runs the loader only when the key has no value. A missing or unreadable asset
     * makes the loader throw; the wrapped exception is logged and t stays null, so absent is
     * returned. Failures are not cached, so a later call tries the load again.
     */
    public static Optional<Typeface> makeTypeface(final BundledTypeface typeface, final Context context) {
        Typeface t = null;

        try {
            t = LazySharedCache.INSTANCE.get(typeface, new Callable<Typeface>() {
                @Override
                public Typeface call() throws Exception {
                    return Typeface.createFromAsset(context.getAssets(), typeface.getPath());
                }
            });
        } catch (ExecutionException | UncheckedExecutionException e) {
            Logger.error(TAG, String.format("Unable to load font from path: %s", typeface.getPath()), e);
        }

        return Optional.fromNullable(t);
    }

    /**
     * NORMAL maps to regular, BOLD to semi-bold and ITALIC to the italic font. Any other code,
     * BOLD_ITALIC included, returns absent without touching the cache.
     */
    public static Optional<Typeface> makeTypeface(
            int typefaceCode,
            final Context context) {

        Optional<BundledTypeface> bundledTypeFaceOptional;

        switch (typefaceCode) {
            case Typeface.NORMAL:
                bundledTypeFaceOptional = Optional.of(BundledTypeface.PROXIMA_NOVA_REGULAR);
                break;
            case Typeface.BOLD:
                bundledTypeFaceOptional = Optional.of(BundledTypeface.PROXIMA_NOVA_SEMI_BOLD);
                break;
            case Typeface.ITALIC:
                bundledTypeFaceOptional = Optional.of(BundledTypeface.GEORGIA_ITALIC);
                break;
            default:
                bundledTypeFaceOptional = Optional.absent();
        }

        Optional<Typeface> typefaceOptional;
        if (bundledTypeFaceOptional.isPresent()) {
            typefaceOptional = makeTypeface(bundledTypeFaceOptional.get(), context);
        } else {
            typefaceOptional = Optional.absent();
        }

        return typefaceOptional;
    }

    /**
     * Reads the font attribute from the style resource attributeSetId, not from layout attributes.
     */
    public static BundledTypeface getBundledTypeface(Context context, int attributeSetId) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSetId, R.styleable.CustomFontViews);

        return getBundledTypefaceImpl(typedArray);
    }

    /**
     * Reads the font attribute from a view's XML attributes, resolved through the current theme
     * with no default style.
     */
    public static BundledTypeface getBundledTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontViews, 0, 0);

        return getBundledTypefaceImpl(typedArray);
    }

    /**
     * Index 0 is the first CustomFontViews attribute, and a missing value reads as 0, the regular
     * font. An out-of-range value throws in getTypeFaceForAttrEnum and falls back to regular here.
     * recycle runs in finally on every path, so the array must not be used afterwards.
     */
    private static BundledTypeface getBundledTypefaceImpl(TypedArray typedArray) {
        BundledTypeface bundledTypeFace;

        try {
            int enumIndex = typedArray.getInteger(0, 0);
            bundledTypeFace = getTypeFaceForAttrEnum(enumIndex);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            bundledTypeFace = BundledTypeface.PROXIMA_NOVA_REGULAR;
        } finally {
            typedArray.recycle();
        }

        return bundledTypeFace;
    }

    /**
     * Only 0, 1 and 2 are accepted; any other value throws IllegalArgumentException, which the
     * caller turns into the regular font.
     */
    private static BundledTypeface getTypeFaceForAttrEnum(int enumIndex) throws IllegalArgumentException {
        final BundledTypeface bundledTypeFace;

        switch(enumIndex) {
            case 0:
                bundledTypeFace = BundledTypeface.PROXIMA_NOVA_REGULAR;
                break;
            case 1:
                bundledTypeFace = BundledTypeface.PROXIMA_NOVA_SEMI_BOLD;
                break;
            case 2:
                bundledTypeFace = BundledTypeface.GEORGIA_ITALIC;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return bundledTypeFace;
    }

    /**
     * Each constant holds an asset-relative file name for createFromAsset, and the number of
     * constants also caps the cache size.
     */
    public enum BundledTypeface {
        PROXIMA_NOVA_REGULAR("ProximaNova-Regular.ttf"),
        PROXIMA_NOVA_SEMI_BOLD("ProximaNova-Semibold.ttf"),
        GEORGIA_ITALIC("Georgia-Italic.ttf");

        private String path;

        private BundledTypeface(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

}
