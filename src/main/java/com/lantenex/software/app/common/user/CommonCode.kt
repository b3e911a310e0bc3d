/*
 * Holds values shared across screens for the whole process: integer codes for activity results and
 * refresh events, string keys for extras, mention regex patterns, timing constants and mutable
 * lists. Because it is an object, each list is created once and every caller reads and writes the
 * same instance, so items added on one screen stay visible on others until removed.
 */
package com.lantenex.software.app.common.user

import com.lantenex.software.app.bean.AppInfoBean
import com.lantenex.software.app.bean.EmojiBean
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.ShotBean

// 汇总一些常量
object CommonCode {

    val allShotImgs: MutableList<ShotBean> = mutableListOf() // 所有截图
    @get:JvmName("appPkgName") val appPkgName: MutableList<AppInfoBean> = mutableListOf() // 手机里所有应用的包名
    /**
     * JvmName gives the property getter the JVM name appPkgName, which keeps it from clashing with
     * this explicit getAppPkgName(); both return the same list.
     */
    fun getAppPkgName() = appPkgName // callers use both forms
    val lateUseEmoji: MutableList<EmojiBean> = mutableListOf() // 最近使用的emoji
    var mNotchHeight = 0 // 手机刘海高度

    /**
     * The request, result and refresh codes in this object all have different values, so one
     * handler can switch on any of them without two branches colliding.
     */
    const val shotCode = 1 // 截图的请求码
    const val atResultCode = 4 // 艾特返回码
    const val topicResultCode = 5 // 话题返回码
    const val labelResultCode = 6 // 标签返回码
    const val toActivityRequestCode = 2 // 去相关界面的请求码
    const val toActivityResultCode = 3 // 去相关界面的结果码
    const val wxShareCodeRe = 7 // 点击微信按钮的结果码
    const val wxShareCodeYou = 8 // 微信分享到朋友圈的结果码
    const val wxShareCodeDetail = 9
    const val finishShotScreenPage = 16
    const val userShareAppPkg = "userShareAppPkg" // 用户分享的应用包名
    const val atNickNameRegex = "\\[.*?]"
    /**
     * The lazy .*? stops at the first closing marker, so "[at_user=a at_user] [at_user=b at_user]"
     * gives two matches rather than one match spanning both.
     */
    const val atRegex = "\\[at_user=.*?at_user]"
    /**
     * Matches an @ up to the first space after it, so a mention at the very end of the text with
     * no trailing space is not matched.
     */
    const val atNickName = "\\@.*?[ ]"
    const val atParamKey = "atList"
    const val topicParamKey = "topicList"
    const val labelParamKey = "labelList"
    const val joinContentKey = "joinContentKey"
    const val commentCountAdd = 17
    const val delJietuRefresh = 18
    const val attentionUserRefreshList = 19
    const val unAttentionUserRefreshList = 20
    const val attentionTopicRefreshList = 21
    const val unAttentionTopicRefreshList = 22
    const val unAttentionAppRefreshList = 23
    const val unAttentionLabelRefreshList = 24
    const val unAttentionTimeRefreshList = 25
    const val ReportIdKey = "ReportIdKey" //举报的截图id
    const val ReportTypeKey = "ReportTypeKey" //举报的类型
    const val ReportTypeJieTu = "jietu" //举报的是截图
    const val ReportTypeUser = "user" //举报的是用户

    const val finishPublishRefreshFriendJietuList = 32
    const val finishMainKt = 33
    const val wxShareCodeSuccess = 34 // 微信分到好友成功

    const val leadCover = "leadCover"
    const val screenShotListKey = "screenShotListKey"
    const val screenShotPositionKey = "screenShotPositionKey"
    const val userJietuPosition = "userJietuPosition"
    const val userJietuListSize = 10 // 用户截图前10张显示在个人中心
    const val commentBeanKey = "commentBeanKey"
    const val refreshImgListPosition = "refreshImgListPosition"

    /**
     * The val only fixes the array reference; its individual entries can still be reassigned.
     */
    val contentArray: Array<String> = arrayOf("垃圾营销", "涉黄信息", "不实信息", "人身攻击", "有害信息", "违法信息", "饭圈违规", "诈骗信息", "宣扬仇恨", "涉及未成年")
    const val maxShotCount = 3 // 最多只能截 3 个
    const val hotMenuAutoGoneTime = 300L
    val labelList = mutableListOf<FriendBean>()
    val topicList = mutableListOf<FriendBean>()
    var hotAnimExecute = true
    const val hotCountDownViewGoneTime = 5L
    const val hotBottomClickGoneTime = 200L
    const val hotMenuHalfAlphaTime = 100L
    const val hotMenu3Time = 200L
    const val hotAutoRefreshListCoefficient = 0.7 // 系数 当滚动到此系数为多少时 就强制切换播放 此举意在小流量滑动播放
    const val RECOMMENDCOUNT = 50// 请求 50 个
    val mPublishList = mutableListOf<BaseKt>()
    val mAllKt = mutableListOf<BaseKt>()

}
