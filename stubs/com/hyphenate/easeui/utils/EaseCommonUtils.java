// Stand-in for the Hyphenate chat UI kit (com.hyphenate.easeui): no server, no native code.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

public class EaseCommonUtils {
    /** True when the text is a positive number (a conversation's pin time). */
    public static boolean isTimestamp(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            return Long.parseLong(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
