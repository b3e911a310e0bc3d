/*
 * Builds the parameter map for each backend call this app makes and hands it to Api.instance,
 * using either its GET or its POST JSON method depending on the endpoint. Every method makes a
 * fresh HashMap<String, String>, fills it from its arguments and passes the caller's tag, a
 * Constants endpoint and the ApiCallBack straight through, so results reach the caller only
 * through that callback. The class holds no fields, so calls share no state and can be made in any
 * order. Callers reach the one shared object through HttpManager.instance or getInstance().
 * dologout is the one method that sends no request.
 */
package com.lantenex.software.app.common.http

import android.app.Activity
import com.lantenex.software.app.bean.WxEntity
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager

/**
 * The constructor is public, so other instances can be created, but since the class has no fields
 * they behave exactly like the shared one.
 */
class HttpManager {

    //发送验证码
    fun doRandomCode(tag: String?, phoneNum: String, phoneMd5Sum: String, callBack: ApiCallBack<*>) {
        // A new map per call means two requests in flight never share or overwrite each other's
        // parameters.
        val map = HashMap<String, String>()
        map["phone"] = phoneNum
        map["phoneMd5Sum"] = phoneMd5Sum
        Api.instance.postOkHttpJsonRequest(tag, Constants.SENDVCODE, map, callBack)
    }

    //绑定手机号
    fun doBindPhone(tag: String?, phoneNum: String, vcode: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["phone"] = phoneNum
        map["vcode"] = vcode
        // vcode is passed through unchecked, so its length and format are left for the server to
        // judge.
        Api.instance.postOkHttpJsonRequest(tag, Constants.BINDPHONE, map, callBack)
    }

    //微信登录回调
    fun doOauthCallback(tag: String?, data: WxEntity, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // The oauthType value is a fixed literal, so this method only ever reports a WeChat login;
        // the other three fields are copied from the WxEntity unchanged.
        map["oauthType"] = "wxoauth"
        map["wxAccessToken"] = data.access_token
        map["openid"] = data.openid
        map["unionid"] = data.unionid
        Api.instance.postOkHttpJsonRequest(tag, Constants.LOGIN, map, callBack)
    }

    //修改性别
    fun updateGender(tag: String?, gender: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["gender"] = gender
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATEGENDER, map, callBack)
    }

    //判断是否绑定了手机号码
    fun hasBindPhone(tag: String?, callBack: ApiCallBack<*>) {
        // No key is put in the map, so the request carries no parameter from this class.
        val map = HashMap<String, String>()
        Api.instance.postOkHttpJsonRequest(tag, Constants.HASBINDPHONE, map, callBack)
    }

    /**
     * Unlike clientConfig, this config call is a POST to HXGETCONFIG with an empty map.
     */
    fun getConfig(tag: String?, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        Api.instance.postOkHttpJsonRequest(tag, Constants.HXGETCONFIG, map, callBack)
    }

    //修改生日
    fun updateBirthday(tag: String?, birthday: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["birthday"] = birthday
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATEBIRTHDAY, map, callBack)
    }

    //修改城市
    fun updateCity(tag: String?, city: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["city"] = city
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATECITY, map, callBack)
    }

    //客户端配置
    fun clientConfig(tag: String?, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Sent as a GET with no parameters.
        Api.instance.getOkHttpJsonRequest(tag, Constants.CLIENT_CONFIG, map, callBack)
    }


    //修改标签
    fun updateLoveTags(tag: String?, loveTags: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["loveTags"] = loveTags
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATELOVETAGS, map, callBack)
    }

    fun getUserInfo(tag: String?, userId: String?, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Null and empty userId are handled alike: the key is left out entirely instead of being
        // sent blank, so getUserInfo(tag, "", cb) sends an empty map.
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        Api.instance.getOkHttpJsonRequest(tag, Constants.GETUSERINFO, map, callBack)
    }


    //修改头像
    fun updateAvatar(tag: String?, avatar: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["avatar"] = avatar
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATEAVATAR, map, callBack)
    }


    //修改昵称
    fun updateNickName(tag: String?, nickname: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["nickname"] = nickname
        Api.instance.postOkHttpJsonRequest(tag, Constants.UPDATENICKNAME, map, callBack)
    }


    //修改ID名称
    fun updateIdName(tag: String?, idName: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["idName"] = idName
        // Unlike updateNickName and updateAvatar, this update goes through getOkHttpJsonRequest,
        // so idName is sent however Api encodes GET parameters.
        Api.instance.getOkHttpJsonRequest(tag, Constants.UPDATEIDNAME, map, callBack)
    }

    //修改个人简介
    fun updateInfo(tag: String?, intro: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["intro"] = intro
        // Also sent as a GET, like updateIdName.
        Api.instance.getOkHttpJsonRequest(tag, Constants.UPDATEINTRO, map, callBack)
    }

    //判断 当前用户， 和对方的关系 是否存在 粉丝 和 星球关系
    fun isFansAndStar(tag: String?, userId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        // The type argument Any is given explicitly here and on the later calls, while the earlier
        // calls leave it to inference.
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.ISFANSANDSTAR, map, callBack)
    }


    //获取作品的 分页
    fun mineZuoplist(tag: String?, userId: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Same optional rule as getUserInfo: a null or empty userId drops the key, while current
        // and size are always sent.
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        // Paging values stay strings and are not parsed or range-checked, so current "1" with size
        // "20" goes out exactly as those two strings.
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.MINEZUOPLIST, map, callBack)
    }


    //获取我关注用户 的 列表
    fun mineStarlist(tag: String?, userId: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.MINESTARLIST, map, callBack)
    }

    //获取消息信息
    fun messageInfo(tag: String?, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.MESSAGEINFO, map, callBack)
    }


    //添加黑名单
    fun configAddBlack(tag: String?, blackUserId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["blackUserId"] = blackUserId
        // Adding to the blacklist is sent as a GET with only the target id.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.CONFIGADDBLACK, map, callBack)
    }

    //是否是黑名单
    fun configisBlack(tag: String?, blackUserId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["blackUserId"] = blackUserId
        // Takes the same single parameter as add and remove and is also sent as a GET.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.CONFIGISBLACK, map, callBack)
    }

    //移除黑名单
    fun configRemoveBlack(tag: String?, blackUserId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["blackUserId"] = blackUserId
        // Removal mirrors configAddBlack: same key, same GET method, different endpoint.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.CONFIGREMOVEBLACK, map, callBack)
    }

    //系统消息的分页列表
    fun systemNewsList(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.SYSTEMNEWSLIST, map, callBack)
    }

    //系统通知的分页列表
    fun systemNoticeList(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.SYSTEMNOITCELIST, map, callBack)
    }

    //粉丝列表
    fun followFansList(tag: String?, userId: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Optional userId follows the same drop-when-empty rule as mineZuoplist.
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.GET_FANS_LIST, map, callBack)
    }

    //关注用户
    fun followAdd(tag: String?, followUserId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["followUserId"] = followUserId
        // Sent as a GET with only the followed user's id.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_ADD, map, callBack)
    }

    //取消关注用户
    fun followRemove(tag: String?, followUserId: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["followUserId"] = followUserId
        // Same parameters as followAdd, so only the endpoint decides whether the user is followed
        // or unfollowed.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_REMOVE, map, callBack)
    }

    /**
     * Paging only; no user id is sent.
     */
    fun myZpStarList(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.MYZPSTARLIST, map, callBack)
    }

    /**
     * Adds jietuId to the usual paging pair, so the results are scoped to that one item.
     */
    fun myZpStarPages(tag: String?, jietuId: String, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["jietuId"] = jietuId
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.MYZPSTARPAGES, map, callBack)
    }

    fun listOfMyJietu(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        // Sent to the COMMENTMYJIETU endpoint with just the paging pair.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.COMMENTMYJIETU, map, callBack)
    }

    //评论 @ ME
    fun commentAtMe(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.COMMENT_AT_ME, map, callBack)
    }


    //我关注的 动态列表
    fun followItemsInfo(tag: String?, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Empty map, sent as a GET.
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.FOLLOWITEMSINFO, map, callBack)
    }

    //我关注的应用
    fun followAppPage(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.FOLLOWAPPPAGE, map, callBack)
    }

    //我关注的话题
    fun followTalkPage(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.FOLLOWTALKPAGE, map, callBack)
    }

    //我关注的时期
    fun followMarkTimePage(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.FOLLOWMARKTIMEPAGE, map, callBack)
    }

    //我关注的标签
    fun followTagPage(tag: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.FOLLOWTAGPAGE, map, callBack)
    }


    fun userFollowList(tag: String?, userId: String?, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // Same optional userId rule as the other list calls, so an empty id leaves the key out.
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        map["current"] = current
        map["size"] = size
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.USERFOLLOLIST, map, callBack)
    }

    //获取截图列表，userId 为空时不传
    fun getJieTuList(tag: String?, userId: String?, sessionId: String, flushType: String, callBack: ApiCallBack<*>) {
        // Only userId is optional; sessionId and flushType are always put in the map, even when
        // empty.
        val map = HashMap<String, String>()
        if (userId != null && userId.isNotEmpty())
            map["userId"] = userId
        map["sessionId"] = sessionId
        map["flushType"] = flushType
        Api.instance.getOkHttpJsonRequest<Any>(tag, Constants.GET_JIETU_LIST, map, callBack)
    }

    /**
     * Unlike the other list calls this search is a POST, carrying the keyword, searchType and the
     * paging pair together.
     */
    fun jietuSearch(tag: String?, keyword: String, searchType: String, current: String, size: String, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["keyword"] = keyword
        map["searchType"] = searchType
        map["current"] = current
        map["size"] = size
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.JIETUSEARCH, map, callBack)
    }


    fun followTalk(tag: String?, talk: String, isFollow: Boolean, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["talk"] = talk
        // Boolean.toString gives "true" or "false", so one endpoint serves both following and
        // unfollowing depending on this flag.
        map["follow"] = isFollow.toString()
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_TALK, map, callBack)
    }

    /**
     * Same pattern as followTalk, keyed by package name under pkg.
     */
    fun followApp(tag: String?, pkg: String, isFollow: Boolean, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["pkg"] = pkg
        map["follow"] = isFollow.toString()
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_APP, map, callBack)
    }

    fun followMarkTime(tag: String?, marktime: String, isFollow: Boolean, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        // The suffix "-01" is appended to whatever the caller passes, so "X" is sent as "X-01".
        // Nothing checks whether the input already ends that way, so a value ending in "-01" would
        // be sent as "...-01-01".
        map["marktime"] = marktime + "-01"
        map["follow"] = isFollow.toString()
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_MARKTIME, map, callBack)
    }

    /**
     * The label is named tagBq because tag already names the request tag, yet it is still sent
     * under the key "tag".
     */
    fun followTag(tag: String?, tagBq: String, isFollow: Boolean, callBack: ApiCallBack<*>) {
        val map = HashMap<String, String>()
        map["tag"] = tagBq
        map["follow"] = isFollow.toString()
        Api.instance.postOkHttpJsonRequest<Any>(tag, Constants.POST_FOLLOW_TAG, map, callBack)
    }

    /**
     * Sends no logout request. It only calls UserManager.alibabaUnPush with the activity, so any
     * other sign-out work has to happen outside this method.
     */
    fun dologout(activity: Activity) {
        UserManager.alibabaUnPush(activity)
    }


    /**
     * The JVM initialises this nested object on its first use, which gives lazy creation that is
     * safe across threads. INSTANCE is a var, but the holder is private and nothing in this class
     * reassigns it.
     */
    private object SingletonHolder {
        var INSTANCE = HttpManager()
    }

    companion object {
        val instance: HttpManager
            @JvmName("instance") get() = SingletonHolder.INSTANCE
        /**
         * Returns the same object as the property, so the two access forms can be mixed freely.
         */
        fun getInstance() = instance // most callers use the getter form
    }
}
