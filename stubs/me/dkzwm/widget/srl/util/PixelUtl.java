// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.util.PixelUtl (not served).
package me.dkzwm.widget.srl.util;

import android.content.Context;

public final class PixelUtl {

    private PixelUtl() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
