/*
 * Holds the endpoint addresses the app calls as plain strings: a base address is chosen once, and
 * each API constant is that base with a fixed path appended. The page links are separate fixed
 * addresses that ignore the base. Everything lives in one object, so it is all initialised
 * together the first time any member is touched, and values read later are the strings built at
 * that moment.
 */
package com.lantenex.software.app.common.user

/**
 * Object initialisers run in declaration order, so isTest is assigned before BASE_API reads it,
 * and every URL below reads BASE_API only after it is set.
 */
object Constants {
    /**
     * BASE_API reads this flag only once, during the object's own initialisation, and it is false
     * at that point. Assigning it later leaves BASE_API and every URL in this object unchanged.
     */
    var isTest = false
    /**
     * A JVM system property named api.base, if present, wins over the isTest choice. The value is
     * used exactly as given and no slash is inserted, so a base ending in "/" gives LOGIN a double
     * slash before "api/system/oauth/callback.do".
     */
    private val BASE_API = System.getProperty("api.base") ?: if (isTest) "https://pre-api.sample-host.example" else "https://api.sample-host.example"
    /**
     * Declared var, so callers may replace it at runtime. Reassigning it does not change BASE_API
     * or any other URL, which all keep the strings built at initialisation.
     */
    var VERSION_PATH = BASE_API + "/api/jietu/system/checkUpdate.do"
    /**
     * These page links are full literal addresses. They do not depend on BASE_API, so neither
     * api.base nor isTest changes them.
     */
    val userAgreement_Link = "https://pre.sample-host.example/agreement.html"

    val FEEDBACK_LINK = "https://pre.sample-host.example/feedback.html"

    val ABOUT_LINK = "https://pre.sample-host.example/about.html"
    val SHGY_LINK = "https://pre.sample-host.example/shgy.html"
    val PRIVACY_LINK = "https://pre.sample-host.example/public/privacy.html"
    /**
     * Each constant from here on is BASE_API concatenated with a path at initialisation. With
     * api.base unset and isTest false, LOGIN is the non-test host followed by
     * "/api/system/oauth/callback.do".
     */
    val LOGIN = BASE_API + "/api/system/oauth/callback.do"
    val HASBINDPHONE = BASE_API + "/api/user/hasBindPhone.do"
    val HXGETCONFIG = BASE_API + "/api/user/im/getConfig.do"
    val CLIENT_CONFIG = BASE_API + "/api/system/client_config/get.do"
    /**
     * The var entries can be reassigned one by one. Changing one touches only that constant, not
     * its neighbours or BASE_API.
     */
    var BINDPHONE = BASE_API + "/api/user/bindPhone.do"
    var UPDATEGENDER = BASE_API + "/api/user/info/updateGender.do"
    var SENDVCODE = BASE_API + "/api/system/sendVcode.do"
    var UPDATEBIRTHDAY = BASE_API + "/api/user/info/updateBirthday.do"
    var UPDATECITY = BASE_API + "/api/user/info/updateCity.do"
    var UPDATELOVETAGS = BASE_API + "/api/user/info/updateLoveTags.do"
    var GETUSERINFO = BASE_API + "/api/user/info/get.do"
    var UPDATEAVATAR = BASE_API + "/api/user/info/updateAvatar.do"
    var UPDATEINTRO = BASE_API + "/api/user/info/updateIntro.do"
    var UPDATEIDNAME = BASE_API + "/api/user/info/updateIdName.do"
    var UPDATENICKNAME = BASE_API + "/api/user/info/updateNickname.do"
    var ISFANSANDSTAR = BASE_API + "/api/user/isFansAndStar.do"
    var MINEZUOPLIST = BASE_API + "/api/user/jietu/listMine.do"
    var MINESTARLIST = BASE_API + "/api/user/jietu/listStar.do"
    var MESSAGEINFO = BASE_API + "/api/user/notice/info.do"
    var CONFIGISBLACK = BASE_API + "/api/user/config/isBlack.do"
    var CONFIGADDBLACK = BASE_API + "/api/user/config/addBlack.do"
    var CONFIGREMOVEBLACK = BASE_API + "/api/user/config/removeBlack.do"
    var SYSTEMNEWSLIST = BASE_API + "/api/user/system_news/list.do"
    var SYSTEMNOITCELIST = BASE_API + "/api/user/system_notice/list.do"
    var MYZPSTARLIST = BASE_API + "/api/user/jietu/starList.do"
    var MYZPSTARPAGES = BASE_API + "/api/user/jietu/starPage.do"
    var COMMENTMYJIETU = BASE_API + "/api/user/comment/listOfMyJietu.do"
    var COMMENT_AT_ME = BASE_API + "/api/user/at_me/list.do"
    var FOLLOWAPPPAGE = BASE_API + "/api/user/follow/app/page.do"
    var FOLLOWTALKPAGE = BASE_API + "/api/user/follow/talk/page.do"
    var FOLLOWITEMSINFO = BASE_API + "/api/user/follow_items/info.do"
    var FOLLOWMARKTIMEPAGE = BASE_API + "/api/user/follow/marktime/page.do"
    var FOLLOWTAGPAGE = BASE_API + "/api/user/follow/tag/page.do"
    var USERFOLLOLIST = BASE_API + "/api/user/follow/list.do"
    var JIETUSEARCH = BASE_API + "/api/system/jietu/search.do"
    /**
     * The val entries from here to the end cannot be reassigned. They keep their initialisation
     * strings for the whole life of the process.
     */
    val GET_FAVOR_LIST_USER = BASE_API + "/api/user/favor/listUser.do"
    val GET_FANS_LIST = BASE_API + "/api/user/follow/fans/list.do"
    val POST_LIST_TAGS = BASE_API + "/api/system/list/tags.do"
    val POST_LIST_TALKS = BASE_API + "/api/system/list/talks.do"
    val POST_JIETU_UPLOAD = BASE_API + "/api/user/jietu/upload.do"
    val POST_JIETU_ADD = BASE_API + "/api/user/jietu/add.do"
    val POST_FOLLOW_SEARCH = BASE_API + "/api/user/follow/search.do"
    val GET_JIETU_APP_LIST = BASE_API + "/api/system/jietu_app/list.do"
    val GET_LIST_HOSTLIST = BASE_API + "/api/system/list/hostList.do"
    val GET_LIST_RECOMMENTLIST = BASE_API + "/api/system/list/recommendList.do"
    val GET_COMMENT_LISTREPLY = BASE_API + "/api/user/comment/listReply.do"
    val GET_COMMENT_LIST = BASE_API + "/api/user/comment/list.do"
    val POST_ME_DEL = BASE_API + "/api/user/comment/me/del.do"
    val POST_COMMENT_ADD = BASE_API + "/api/user/comment/add.do"
    val GET_JIETU_LIST = BASE_API + "/api/user/jietu/list.do"
    val POST_FOLLOW_APP = BASE_API + "/api/user/follow/app.do"
    val POST_FOLLOW_TAG = BASE_API + "/api/user/follow/tag.do"
    val POST_FOLLOW_TALK = BASE_API + "/api/user/follow/talk.do"
    val POST_FOLLOW_MARKTIME = BASE_API + "/api/user/follow/marktime.do"
    val POST_FOLLOW_ADD = BASE_API + "/api/user/follow/add.do"
    val POST_FOLLOW_REMOVE = BASE_API + "/api/user/follow/remove.do"
    val POST_COMMENT_START = BASE_API + "/api/user/comment/start.do"
    val POST_COMMENT_CANCELSTART = BASE_API + "/api/user/comment/cancelStart.do"
    val POST_SHARE_JIETU_ADD = BASE_API + "/api/user/share/jietu/add.do"
    val POST_REPORT_ADD = BASE_API + "/api/user/report/add.do"
    val POST_FAVOR_ADD = BASE_API + "/api/user/favor/add.do"
    val POST_FAVOR_REMOVE = BASE_API + "/api/user/favor/remove.do"
    val POST_USER_FOLLOWJIETU_LIST = BASE_API + "/api/user/follow_jietu/list.do"
    val POST_JIETU_PAGEDETAIL = BASE_API + "/api/user/jietu/pageDetail.do"
    val POST_JIETU_GETDETAIL = BASE_API + "/api/user/jietu/getDetail.do"
    val POST_FOLLOW_ISFOLLOWBYTYPE = BASE_API + "/api/user/follow/isFollowByType.do"
    val POST_JIETU_LISTSTARFORDETAIL = BASE_API + "/api/user/jietu/listStarForDetail.do"
    val POST_SHARE_LIST = BASE_API + "/api/user/share/list.do"
    val POST_USER_SEARCH = BASE_API + "/api/user/search.do"
    val POST_JIETU_DEL = BASE_API + "/api/user/jietu/del.do"
    /**
     * The last constant, built the same way as the rest, by appending its path to BASE_API at
     * initialisation.
     */
    val POST_USER_DESTROY = BASE_API + "/api/user/destroy.do"

}
