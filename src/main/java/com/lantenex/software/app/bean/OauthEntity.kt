/*
 * Holds OAuth tokens and profile fields, made Serializable so instances can go through Java
 * serialization.
 */
package com.lantenex.software.app.bean

import java.io.Serializable

class OauthEntity(var access_token: String = "",
              var expires_in: Int = 0,
              @Transient var extParams: ExtParams = ExtParams() ,
              var icon: String = "",
             var nickname: String = "",
              var refresh_token: String = "",
              var userId: Long = 0
) : Serializable {
    class ExtParams { }

    /**
     * Delegates to the all-defaults primary constructor, then sets only nickname and imKey.
     */
    constructor(nickname: String, imKey: String) : this() {
        this.nickname = nickname
        this.imKey = imKey
    }

    var isBind: Boolean = false
    var imKey: String = ""
    var token: String = ""
}
