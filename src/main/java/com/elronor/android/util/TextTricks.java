package com.elronor.android.util;

import java.util.List;

public final class TextTricks {

    private TextTricks() {
    }

    /**
     * Joins names into one sentence part: "A", "A and B", "A, B and C". An empty list gives "".
     */
    public static String listToParagraph(List<String> names) {
        StringBuilder paragraph = new StringBuilder();
        int count = names.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                paragraph.append(i == count - 1 ? " and " : ", ");
            }
            paragraph.append(names.get(i));
        }
        return paragraph.toString();
    }
}
