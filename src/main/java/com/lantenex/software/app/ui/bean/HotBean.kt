/*
 * Mutable Serializable record with one property per field, each starting at zero, false, empty
 * text or null. Several properties hold further HotBean objects or lists of them (records, jietus,
 * hotList, typeConfig, refValue, jietu, jietuUserInfo), so one instance can carry a nested tree.
 * Java serialization writes these nested objects along with the outer one.
 */
package com.lantenex.software.app.ui.bean

import java.io.Serializable

class HotBean : Serializable {
    var commentCount: Int = 0
    var coverMenuAnimatorGoneExe: Int = 0
    var coverMenuAnimatorExe: Int = 0
    var shareCount: Int = 0
    var star: Boolean = false
    var createTime: Long = 0
    /**
     * List properties serialize only if the list assigned at runtime is itself Serializable, as
     * ArrayList is; a null list is written as null.
     */
    var userInfoIds: MutableList<String>? = null
    var startCount: Int = 0
    var tags: MutableList<String>? = null
    var imgs: MutableList<String>? = null
    var imgApks: MutableList<String>? = null
    var jietus: MutableList<HotBean>? = null
    var records: MutableList<HotBean>? = null
    var gender: Int = 0
    var content: String = ""
    var followType: String = ""
    var typeEnum: String = ""
    var followTypeValue: String = ""
    var title: String = ""
    var sub_title: String = ""
    var icon: String = ""
    var link: String = ""
    var hotType: Int = 0
    /**
     * Nested references may be shared or cyclic; Java serialization writes each object once and
     * restores the same links.
     */
    var typeConfig: HotBean? = null
    var destroyed: Boolean = false
    var resId: Int = 0
    var pkg: String = ""
    var tag: String = ""

    /**
     * 昵称
     */
    var nickname: String = ""

    /**
     * 头像
     */
    var avatar: String = ""
    var userId: String = ""
    var idName: String = ""
    var id: String = ""
    var jietuId: String = ""
    var refType: String = ""
    var refValue: HotBean? = null
    var themeValue: String = ""
    var jietuRank: Int = 0
    /**
     * These counts are kept as text, unlike Int counts such as startCount and fansCount.
     */
    var jietuCount: String = ""
    var count: String = ""

    /**
     * 是否关注了此圈子
     */
    var followTalk = false

    var userCount: String = ""
    var talk: String = ""
    var name: String = ""
    var followRefValue: Boolean = false
    var jietu: HotBean? = null
    var jietuUserInfo: HotBean? = null

    /**
     * 是否关注了作者
     */
    var attentionUser: Boolean = false

    /**
     * 是否关注了主题
     */
    var attentionTopic: Boolean = false

    /**
     * 是否关注了截途圈子用户
     */
    var followJietuUser = false

    /**
     * 粉丝数量
     */
    var fansCount: Int = 0
    var markTime: Long = 0
    var fromType: Int = 0
    var hotList: MutableList<HotBean>? = null
    var appName: String = ""
    var appIconUrl: String = ""
    var pkgArray: MutableList<String>? = null
    var sessionId: String = ""
}
