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
    var bothFollows: MutableList<FriendBean>? = null

    /**
     * 粉丝
     */
    var fansUsers: MutableList<FriendBean>? = null

    /**
     * 关注
     */
    var followUsers: MutableList<FriendBean>? = null
    var userId: String = ""
}
