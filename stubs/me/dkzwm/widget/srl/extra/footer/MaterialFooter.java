// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.extra.footer.MaterialFooter (ext-material,
// not served): the material progress arc used as a load-more footer.
package me.dkzwm.widget.srl.extra.footer;

import android.content.Context;

import me.dkzwm.widget.srl.extra.header.MaterialHeader;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class MaterialFooter<T extends IIndicator> extends MaterialHeader<T> {

    public MaterialFooter(Context context) {
        super(context);
    }

    public void setProgressBarColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    @Override
    public int getType() {
        return TYPE_FOOTER;
    }
}
