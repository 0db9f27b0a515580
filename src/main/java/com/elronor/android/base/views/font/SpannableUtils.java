/*
 * Replaces each StyleSpan in a Spannable with a CustomTypefaceSpan carrying the bundled font that
 * TypefaceFactory picks for that span's style, keeping its range and flags. Spans whose style has
 * no font are dropped, and the same Spannable is changed in place and returned.
 */
package com.elronor.android.base.views.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.google.common.base.Optional;

public class SpannableUtils {

    public static Spannable convertStyleSpans(Spannable text, Context context) {
        // getSpans hands back an array, so removing and adding spans inside the loop does not
        // disturb the iteration.
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            Optional<Typeface> customTypefaceOptional = TypefaceFactory.makeTypeface(span.getStyle(), context);
            if (customTypefaceOptional.isPresent()) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                // Range and flags are read before removeSpan, because a detached span no longer
                // reports its position.
                int flags = text.getSpanFlags(span);

                text.removeSpan(span);

                CustomTypefaceSpan customFontSpan = new CustomTypefaceSpan(customTypefaceOptional.get());
                text.setSpan(customFontSpan, start, end, flags);
            } else {
                // Styles with no mapping, such as BOLD_ITALIC, lose their styling altogether.
                text.removeSpan(span);
            }
        }

        return text;
    }



}
