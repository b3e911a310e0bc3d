// Stands in for Alibaba Cloud push's com.alibaba.sdk.android.push.popup.PopupNotifyClickListener (not
// served): told when an activity was opened from a vendor-channel notification.
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {
    void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
