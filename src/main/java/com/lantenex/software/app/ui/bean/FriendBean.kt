package com.lantenex.software.app.ui.bean

import java.io.Serializable

/**
 * Serializable, so the nested FriendBean lists must also hold serializable list objects, or
 * serializing throws.
 */
class FriendBean : Serializable {
    var name: String = ""
    var select = false
    var head: String = ""
    var type = 0
    var viewType = 0
    var startIndex = 0
    var endIndex = 0
    var viewTypeName: String = ""
    var idName: String = ""
    /**
     * 昵称
     */
    var nickname: String = ""

    /**
     * 头像
     */
    var avatar: String = ""
    /**
     * 互相关注
     */
    @get:JvmName("bothFollows") var bothFollows: MutableList<FriendBean>? = null
    fun getBothFollows() = bothFollows // FriendKt calls the getter form

    /**
     * 粉丝
     */
    @get:JvmName("fansUsers") var fansUsers: MutableList<FriendBean>? = null
    fun getFansUsers() = fansUsers // FriendKt calls the getter form

    /**
     * 关注
     */
    @get:JvmName("followUsers") var followUsers: MutableList<FriendBean>? = null
    fun getFollowUsers() = followUsers // FriendKt calls the getter form
    var userId: String = ""
}
