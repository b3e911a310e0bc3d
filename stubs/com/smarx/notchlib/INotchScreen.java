// Stands in for NotchScreenTool's com.smarx.notchlib.INotchScreen (not served): the notch result types.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        /** The cutout rectangles in window coordinates; null when there is no notch. */
        public List<Rect> notchRects;
    }
}
