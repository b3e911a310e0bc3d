/*
 * Holds string fields for a token exchange: ids, access and refresh tokens, expiry, scope and
 * status.
 */
package com.lantenex.software.app.bean

class WxEntity {
    var unionid: String = ""
    var openid: String = ""
    var access_token: String = ""
    var expires_in: String = ""
    var refresh_token: String = ""
    var scope: String = ""
    var status: String = ""
}
