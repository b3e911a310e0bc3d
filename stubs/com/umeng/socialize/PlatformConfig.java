// Stands in for Umeng share's com.umeng.socialize.PlatformConfig (share-core, not served): it keeps
// the WeChat share configuration.
package com.umeng.socialize;

public final class PlatformConfig {

    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String wxFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
