// Stands in for Alibaba Cloud push's Xiaomi channel com.alibaba.sdk.android.push.register.MiPushRegister
// (not served). No vendor channel exists here, so registering only records the request.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegister", "Xiaomi channel not available; appId " + appId);
    }
}
