// Stands in for Alibaba Cloud push's Huawei channel com.alibaba.sdk.android.push.huawei.HuaWeiRegister
// (not served). No vendor channel exists here, so registering only records the request.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "Huawei channel not available");
    }
}
