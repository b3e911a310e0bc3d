// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout (ext-horizontal,
// not served): the same layout pulled sideways, the header from the left and the footer from the right.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {

    public HorizontalSmoothRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
