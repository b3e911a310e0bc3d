/*
 * Groups login, account-status, request-code and WeChat settings as companion constants read
 * through the class name, with no instance state.
 */
package com.lantenex.software.app.common.user

class Config {
    companion object {
        const val SHARED_KEY_LOGIN = "shared_key_login"
        const val SHARED_KEY_AUTO_LOGIN = "shared_key_auto_login"
        const val KEY_LOGIN = "key_login"
        const val KEY_LOGOUT = "key_logout"
        const val KEY_GETALLCONVERSATIONS = "key_getallconversations"
        /**
         * These five are Strings, so the numeric ones must be compared as text, not as Int.
         */
        const val ACCOUNT_REMOVED = "账号被移除"
        const val ACCOUNT_CONFLICT = "其他设备登录"
        const val ACCOUNT_FORBIDDEN = "305"
        const val ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "216"
        const val ACCOUNT_KICKED_BY_OTHER_DEVICE = "217"

        const val REQUEST_CODE_WRITE = 9090

        // 微信
        val APP_ID = if (Constants.isTest)"YOUR_TEST_WECHAT_APP_ID" else "YOUR_WECHAT_APP_ID"
        /**
         * Both values are set once, when the companion object loads, and Constants.isTest is not
         * checked again.
         */
        val APP_SECRET = if (Constants.isTest)"YOUR_TEST_WECHAT_APP_SECRET" else "YOUR_WECHAT_APP_SECRET"
        const val SCOPE = "snsapi_userinfo"
        /**
         * Under OAuth the state value is echoed back with the authorization response, so the
         * response can be compared against this constant.
         */
        const val STATE = "wechat_sdk_demo_test_neng"
        const val WX_DATA = 100001
    }
}
