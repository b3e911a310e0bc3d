// Stands in for Alibaba Cloud push's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (not
// served): it starts the local push stand-in and hands out its CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {

    private static PushInitConfig config;
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    /** Takes the configuration; a config without application or appKey leaves the service uninitialised. */
    public static synchronized void init(PushInitConfig pushInitConfig) {
        config = pushInitConfig;
        service = null;
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new CloudPushService(config != null && config.getApplication() != null
                    && config.getAppKey() != null);
        }
        return service;
    }
}
