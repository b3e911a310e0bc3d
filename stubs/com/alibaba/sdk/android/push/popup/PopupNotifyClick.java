// Stands in for Alibaba Cloud push's com.alibaba.sdk.android.push.popup.PopupNotifyClick (not served).
// A vendor-channel notification opens the activity with the extras below; onCreate hands their
// title, summary and extra map (a JSON object of strings) to the listener.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PopupNotifyClick {

    public static final String EXTRA_TITLE = "com.alibaba.sdk.android.push.popup.title";
    public static final String EXTRA_SUMMARY = "com.alibaba.sdk.android.push.popup.summary";
    public static final String EXTRA_EXT = "com.alibaba.sdk.android.push.popup.extMap";

    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    /** Calls the listener when intent came from a notification; other intents are ignored. */
    public void onCreate(Activity activity, Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TITLE) || intent.hasExtra(EXTRA_SUMMARY))) return;
        Map<String, String> extMap = new HashMap<>();
        String ext = intent.getStringExtra(EXTRA_EXT);
        if (ext != null && !ext.isEmpty()) {
            try {
                JSONObject json = new JSONObject(ext);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extMap.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // a malformed map is passed on empty
            }
        }
        listener.onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), extMap);
    }
}
