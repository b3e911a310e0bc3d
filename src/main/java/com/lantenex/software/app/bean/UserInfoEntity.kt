/*
 * Serializable user profile that holds personal details, counters and follow flags, plus entries
 * for star lists and per-kind share statistics. Non-null fields start at empty or zero defaults,
 * so unset values read as "", 0 or false.
 */
package com.lantenex.software.app.bean

import java.io.Serializable

class UserInfoEntity : Serializable {
    /**
     * 个人信息
     */
    var avatar: String = ""
    var gender: Int = 0
    var imKey: String = ""
    /**
     * Elements are typed Any, so callers must cast each city entry themselves.
     */
    var city: List<Any> = ArrayList()
    var idName: String = ""
    var loveTags: List<Any> = ArrayList()
    var nickname: String = ""
    var intro: String = ""
    var phone: String = ""
    var birthday: String = ""
    var appShareStats: List<AppShareStats> = ArrayList()
    var hasCheckInfo: Boolean = false
    var createDate: String = ""
    var isMyFans: Boolean = false
    var fansCount: Int = 0
    var createTime: Long = 0
    var startCount: Int = 0
    var followAppCount: Int = 0
    var favorJietuCount: Int = 0
    var shareCount: Int = 0
    var followTalkCount: Int = 0
    var followMarktimeCount: Int = 0
    var followToCount: Int = 0
    var userId: Long = 0
    var destroyed: Boolean = false
    var followTagCount: Int = 0
    var id: Long = 0
    var followCount: Int = 0
    var beFollowCount: Int = 0
    var startDate: String = ""
    var isMyStar: Boolean = false
    var jietuCount: Int = 0
    /**
     * Nullable and of this same type, so one entity can wrap another user's entity.
     */
    var userInfo: UserInfoEntity? = null


    /**
     * 桔图
     */
    var followTime: String = ""//星标日期
    var jietuImg: String = ""//图片
    var username: String = ""//用户名

    /**
     * 桔友
     */
    var startUserCount: String = ""//桔友数量

    /**
     * Unlike the lists above, this defaults to null rather than an empty list, so check it before
     * iterating.
     */
    var startUserInfos: List<UserInfoEntity>? = null//桔友列表


    /**
     * APP
     */
    var app: AppShareStats? = null
    /**
     * Like app above, marktime, talk and tag are nullable and stay null until assigned.
     */
    var marktime: AppShareStats? = null
    var talk: AppShareStats? = null
    var tag: AppShareStats? = null
}
