// Stands in for Rudeness' com.bulong.rudeness.RudenessScreenHelper (not served): screen adaptation to a
// design width. Once activated, 1pt in layouts is one design pixel: the screen width is always
// designWidth pt, on the application's resources and on every activity's.
package com.bulong.rudeness;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class RudenessScreenHelper {

    private final Application application;
    private final int designWidth;

    /** designWidth: the width of the design drawings, in pixels. */
    public RudenessScreenHelper(Application application, int designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        adapt(application.getResources().getDisplayMetrics());
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                adapt(application.getResources().getDisplayMetrics());
            }

            @Override
            public void onLowMemory() {
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A pt is xdpi / 72 px, so this xdpi maps designWidth pt onto the screen's width. */
    private void adapt(DisplayMetrics metrics) {
        metrics.xdpi = metrics.widthPixels * 72f / designWidth;
    }
}
