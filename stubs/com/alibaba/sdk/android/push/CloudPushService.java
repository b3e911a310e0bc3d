// Stands in for Alibaba Cloud push's com.alibaba.sdk.android.push.CloudPushService (not served; no push
// server can be had). Registering gives this install a local device id, kept in preferences, and
// calls back on the main thread.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class CloudPushService {

    private static final String TAG = "CloudPushService";

    private final boolean initialized;
    private int logLevel;
    private String deviceId;

    public CloudPushService(boolean initialized) {
        this.initialized = initialized;
    }

    /** Below 0 the service logs nothing. */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void register(Context context, final CommonCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!initialized) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called");
                }
            });
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        if (logLevel >= 0) Log.i(TAG, "registered, deviceId " + id);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceId);
            }
        });
    }

    /** The local device id; null until register succeeds. */
    public String getDeviceId() {
        return deviceId;
    }

    private String account;

    /** Binds this device to the app's account id; calls back on the main thread. */
    public void bindAccount(final String account, final CommonCallback callback) {
        this.account = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(account);
            }
        });
    }

    public void unbindAccount(final CommonCallback callback) {
        final String old = account;
        account = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(old == null ? "" : old);
            }
        });
    }
}
