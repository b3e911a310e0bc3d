/*
 * Shows a paged feed of HotBean items in a ViewPager2 inside a horizontal refresh layout (hsrl),
 * fetching pages from several list endpoints chosen by mType and by whether the host is MainKt or
 * DetailKt. List responses go through addData, which tags the items, appends them to mList and
 * hands the same batch to the ParentAdapter, so mList and the adapter must stay index-aligned and
 * mVpPosition indexes both. Click callbacks from the adapter run follow, favor, share and
 * navigation actions on mList[mVpPosition] and patch that adapter item on success. A countdown,
 * restarted by touches, scrolls and lifecycle calls, fades the bottom menu and item overlays when
 * it finishes.
 */
package com.lantenex.software.app.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.EventBus
import com.obvotra.library.ui.fragment.BaseFragment
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseDataModel
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.TweenAlpha021
import com.lantenex.software.app.common.utils.TweenAlpha120
import com.lantenex.software.app.common.utils.TweenAlphaHalf214
import com.lantenex.software.app.common.utils.countDown
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.p
import com.lantenex.software.app.common.utils.release
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.OnCountDownListener
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.CommentKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.ShotImgsKt
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.activity.search.SearchTypeActivity
import com.lantenex.software.app.ui.adapter.ParentAdapter
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.HotItemTop1
import com.lantenex.software.app.ui.widget.MaterialFooter
import com.lantenex.software.app.ui.widget.MaterialHeader
import com.lantenex.software.app.ui.widget.TipView3

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import kotlinx.android.synthetic.main.fm_hot1.*

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import me.dkzwm.widget.srl.RefreshingListenerAdapter
import me.dkzwm.widget.srl.extra.IRefreshView
import me.dkzwm.widget.srl.indicator.IIndicator

import org.jetbrains.anko.internals.AnkoInternals

/**
 * mType picks the list and its behavior: in MainKt, 3 is the friend feed and other values use the
 * general list; in DetailKt, 12 is a user's favorites, 13 a user's own posts, 14 an app's shares,
 * 6..10 a single post set through setSingleContent. mRefValue is sent with requests as user id,
 * tag, talk, package or time. When position is not -1, it encodes a start index over pages of ten:
 * 23 gives page 23 / 10 + 1 = 3 and index 23 % 10 = 3.
 */
class HotFMV3(
    private var mType: Int,
    private var mRefValue: String,
    position: Int = -1
) :
    BaseFragment() {

    /**
     * Set by the more button and cleared by the TipView3 remove listener, so it is non-null only
     * while that view is open; getTipView3 exposes it to other classes.
     */
    internal var mTipView3: TipView3? = null
    /**
     * Index of the current outer page. onPageSelected sets it, and a cleared reload resets it to
     * 0. Every handler reading mList[mVpPosition] relies on mList and the adapter holding the same
     * order.
     */
    internal var mVpPosition = 0
    /**
     * Index inside the current item's inner pager, reported by the adapter's scroll callback; the
     * more and share buttons use it to pick an imgApks entry.
     */
    private var mChildPosition = 0
    /**
     * Bottom menu of a MainKt host, null under any other activity, so each fade on it is guarded
     * by a null check or let.
     */
    private var mainBottomMenuView: LinearLayout? = null

    /**
     * 是否是自己隐藏
     */
    private var selfHidden = false

    /**
     * 双击点赞动画 View
     */
    private var doubleImg: ImageView? = null
    /**
     * Last state passed to onPageScrollStateChanged; onPageScrolled switches on it to tell
     * dragging from settling.
     */
    private var mScrollStatus = 0

    /**
     * 双击位置
     */
    private var mDoubleClickX = 0f
    /**
     * Filled by the adapter's click-location callback; doubleClick centers its 200dp animation
     * view on this point and mDoubleClickX.
     */
    private var mDoubleclickY = 0f


    /**
     * Mirrors the adapter's items, including the hotType 3 placeholders that addData inserts, so
     * list indexes match pager positions.
     */
    internal val mList: MutableList<HotBean> = ArrayList()

    /**
     * Token returned by the general list endpoint and sent back with the next request;
     * onRefreshing sets it to "" so the next request starts a new session.
     */
    private var sessionId: String = ""
    /**
     * Filled in initView from mType (1 TAG, 2 TALK, 3 USER, 4 APP, 5 MARKTIME, otherwise ""), and
     * sent by getJieTuList only when mRefValue is not empty.
     */
    private var flushType: String = ""
    /**
     * Cleared together with mList on every reload that starts from the first page.
     */
    private val imgApksList: MutableList<String> = ArrayList()

    /**
     * 获取关注好友动态
     */
    private var mFollowFriendCurrent: Int = 1

    /**
     * 获取用户分享的
     */
    private var mUserCurrent: Int = if (position == -1) 1 else position / 10 + 1
    /**
     * Uses the same page arithmetic as mUserCurrent, for the type 12 favorites list.
     */
    private var mUserListStarCurrent: Int = if (position == -1) 1 else position / 10 + 1 // 用户可见的收藏列表
    private var mUserShareAppCurrent: Int = 1 // 用户可见的分享应用列表
    private var mUserShareAppPkg = ""
    /**
     * Index within the starting page. With the default position -1, Kotlin's remainder keeps the
     * sign, so this is -1, and addData then skips the initial scroll.
     */
    private var mUserPosition: Int = position % 10
    private var mUserListStarPosition: Int = mUserPosition
    /**
     * The RecyclerView inside ViewPager2, read by reflection in initVp1; it stays null if that
     * fails, and every use goes through ?. so the scroll calls are then skipped.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Lets types 12 and 13 jump to the start index only once; addData clears it after the first
     * batch so later pages don't move the pager.
     */
    private var canScroll = true

    /**
     * 帧间隔与淡出时长
     */
    private val frameTime: Long = 20L
    /**
     * With 25 frames of 20 ms, the frame animation runs 500 ms before this 200 ms fade starts.
     */
    private val doubleImgGoneTime: Long = 200L

    /**
     * Attached to the fade animator in doubleClick; only the end callback does work.
     */
    private val doubleImgListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            // When the fade ends, the view is removed from flRoot and doubleImg is set to null, so
            // the next double tap builds a new view at the new tap point.
            getView()?.findViewById<FrameLayout>(R.id.flRoot)!!.removeView(doubleImg!!)
            doubleImg = null
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }

    /**
     * Built lazily on first use: it resolves 25 mipmap resources by name through getIdentifier in
     * the app package and keeps their drawables for every later animation.
     */
    private val doubleFrameImg: ArrayList<Drawable> by lazy {
        val doubleFrameImg: ArrayList<Drawable> = ArrayList()
        for (i in 1..25) {
            val imgId = "double_dianzan$i"
            // getIdentifier returns 0 when no resource has this name, and getDrawable would then
            // fail, so all 25 names must exist.
            val id = resources.getIdentifier(imgId, "mipmap", "com.lantenex.software.app")
            doubleFrameImg.add(resources.getDrawable(id))
        }
        doubleFrameImg
    }

    private var singleContent = ""
    private var followType = ""
    override fun getLayoutId(): Int {
        return R.layout.fm_hot1
    }

    override fun initData() {
    }

    /**
     * Sets up the pager first, then picks the first request from the host activity and mType, then
     * configures the refresh layout. Types 14 and 6..10 make no request here; they wait for setPkg
     * or setSingleContent.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Creates a per-install client id once; getJieTuList sends it as clientId on every call.
        if (TextUtils.isEmpty(getPreferences("uuid", "").toString())) {
            savePreferences("uuid", UUID.randomUUID().toString())
        }


        // Only MainKt exposes a bottom menu, so other hosts leave mainBottomMenuView null.
        if (mActivity is MainKt) {
            mainBottomMenuView = (mActivity as MainKt).bottomMainMenu
        }
        // The adapter has to be attached before any response arrives, because addData and the
        // event handlers cast the ViewPager2 adapter to ParentAdapter.
        initVp1()
        // Maps the feed type to the flushType string sent with getJieTuList; values outside 1..5
        // send an empty flushType.
        flushType = when (mType) {
            1 -> {
                "TAG"
            }
            2 -> {
                "TALK"
            }
            3 -> {
                "USER"
            }
            4 -> {
                "APP"
            }
            5 -> {
                "MARKTIME"
            }
            else -> {
                ""
            }
        }
        // In MainKt, type 3 loads the friend feed with the friend variant of the empty message;
        // every other type loads the general list.
        if (mActivity is MainKt) {
            if (mType == 3) {
                setEmptyInfo(true)
                getJieTuFriendList(true)
            } else {
                setEmptyInfo()
                getJieTuList(true)
            }
        }
        // In DetailKt, 13 loads the user's posts and 12 the favorites. 6..10 wait for
        // setSingleContent, 14 waits for setPkg, and any other type loads the general list.
        if (mActivity is DetailKt) {
            setEmptyInfo()
            if (mType == 13) {
                getUserJieTu(true)
            } else if (mType in 6..10) {
                // 6..10 不在此处请求
            } else if (mType == 12) {
                getListStarForDetail(true)
            } else if (mType != 14) {
                getJieTuList(true)
            }
        }

        // Runs after the initial request is sent; responses call hsrl.refreshComplete, so the
        // refresh layout is configured by the time they arrive.
        initRefresh()

        // Types 6..10 show a single post, so both directions are turned off after initRefresh has
        // enabled load-more.
        if (mType in 6..10) {
            hsrl.setDisableLoadMore(true)// 禁用加载更多
            hsrl.setDisableRefresh(true)// 禁用刷新
        }

        // The countdown starts only when the stored leadCover flag is true; the same flag gates
        // the restarts in onHiddenChanged, onResume and onPageSelected.
        if (mActivity is MainKt && mType == 2) {
            val leadCover = getPreferences("leadCover", false) as Boolean
            if (leadCover) {
                countDown5s()
            }
        }
    }

    /**
     * 标记是否是自己隐藏的 Fragment
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // selfHidden also stops update() from starting an automatic refresh while the fragment is
        // hidden.
        selfHidden = hidden
        if (!hidden) {
            // The MainKt friend feed reloads from scratch when it is shown with nothing loaded.
            if (mActivity is MainKt && mType == 3) {
                if (mList.isEmpty()) {
                    getJieTuFriendList(true)
                }
            }

            // Shown with items: restart the countdown if leadCover is set. Shown with no items:
            // call release() so no countdown keeps running.
            if (!mList.isEmpty()) {
                val leadCover = getPreferences("leadCover", false) as Boolean
                if (leadCover) {
                    countDown5s()
                }
            } else {
                release()
            }
        }
    }

    /**
     * Restarts the countdown only when the fragment is visible and has items, matching the check
     * made when it is unhidden.
     */
    override fun onResume() {
        super.onResume()
        if (!selfHidden && mList.isNotEmpty()) {
            val leadCover = getPreferences("leadCover", false) as Boolean
            if (leadCover) {
                countDown5s()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Calls release(), which countDown5s also calls before each new countdown.
        release()
    }

    /**
     * Casts any event to ToUIEvent and dispatches on its tag. Most branches compare obj, as a
     * string, with an id on mList, change the matching HotBean and push that one item back to the
     * adapter by index.
     */
    override fun onEvent(any: Any) {
        val toUIEvent = any as ToUIEvent
        when (toUIEvent.tag) {
            CommonCode.wxShareCodeRe -> {
                // The share counter is sent only when the event's id matches the item on screen.
                if (toUIEvent.obj.toString() == mList[mVpPosition].jietu!!.id) {
                    shareCountAdd(mList[mVpPosition].jietu!!.id)
                }
            }
            CommonCode.wxShareCodeSuccess -> {
                toastCustom("分享成功")
            }
            CommonCode.commentCountAdd -> {
                // 添加评论，更新其条目
                if (toUIEvent.obj.toString() == mList[mVpPosition].jietu!!.id) {
                    // The comment count is raised locally and the item is re-bound, without a new
                    // request.
                    mList[mVpPosition].commentCount = mList[mVpPosition].commentCount + 1
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(mList[mVpPosition], mVpPosition)
                }
            }
            // The adapter item is deleted before the mList entry at the same index, so both lists
            // stay aligned.
            CommonCode.delJietuRefresh -> {
                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                    .delItem(mVpPosition)
                mList.removeAt(mVpPosition)
            }
            CommonCode.attentionUserRefreshList -> {
                // 关注此用户，obj 为 userId
                mList.forEachIndexed { position, hotBean ->
                    if (hotBean.jietuUserInfo != null) {
                        // Each item by the followed user is updated, so several pages can change
                        // from one event.
                        if (toUIEvent.obj.toString() == hotBean.jietuUserInfo?.userId) {
                            hotBean.followJietuUser = true
                            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                .update(hotBean, position)
                        }
                    }
                }
            }
            CommonCode.unAttentionUserRefreshList -> {
                // 取消关注这个用户
                mList.forEachIndexed { position, hotBean ->
                    if (hotBean.jietuUserInfo != null) {
                        if (toUIEvent.obj.toString() == hotBean.jietuUserInfo?.userId) {
                            hotBean.followJietuUser = false
                            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                .update(hotBean, position)
                        }
                    }
                }
            }
            // In MainKt only items whose talk matches are marked. In DetailKt every item is
            // marked, because a detail list shares one talk.
            CommonCode.attentionTopicRefreshList -> {
                // 关注此话题
                if (mActivity is MainKt) {
                    mList.forEachIndexed { position, hotBean ->
                        if (hotBean.jietu != null) {
                            if (toUIEvent.obj.toString() == hotBean.jietu?.talk) {
                                hotBean.followTalk = true
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .update(hotBean, position)
                            }
                        }
                    }
                } else if (mActivity is DetailKt) {
                    // Both followRefValue and followTalk are set on every item here; the unfollow
                    // branch below clears only followRefValue.
                    mList.forEachIndexed { position, hotBean ->
                        hotBean.followRefValue = true
                        hotBean.followTalk = true
                        (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                            .update(hotBean, position)
                    }
                }
            }
            // Mirrors the follow branch: MainKt clears followTalk on matching items, and DetailKt
            // clears followRefValue on all items.
            CommonCode.unAttentionTopicRefreshList ->
                // 取消关注此话题
                if (mActivity is MainKt) {
                    mList.forEachIndexed { position, hotBean ->
                        if (hotBean.jietu != null) {
                            if (toUIEvent.obj.toString() == hotBean.jietu?.talk) {
                                hotBean.followTalk = false
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .update(hotBean, position)
                            }
                        }

                    }
                } else if (mActivity is DetailKt) {
                    mList.forEachIndexed { position, hotBean ->
                        hotBean.followRefValue = false
                        (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                            .update(hotBean, position)
                    }
                }
            // Unfollowing an app, a label or a time clears followRefValue on every item.
            CommonCode.unAttentionAppRefreshList -> {
                mList.forEachIndexed { position, hotBean ->

                    hotBean.followRefValue = false
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(hotBean, position)
                }
            }
            CommonCode.unAttentionLabelRefreshList -> {
                mList.forEachIndexed { position, hotBean ->
                    hotBean.followRefValue = false
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(hotBean, position)
                }
            }
            CommonCode.unAttentionTimeRefreshList -> {
                mList.forEachIndexed { position, hotBean ->
                    hotBean.followRefValue = false
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(hotBean, position)
                }
            }
            CommonCode.finishPublishRefreshFriendJietuList -> {
                // Only the friend feed reloads on this tag, from its first page.
                if (mType == 3) {
                    mFollowFriendCurrent = 1
                    getJieTuFriendList(true)
                }
            }
        }
    }

    fun getTipView3(): TipView3? {
        return mTipView3
    }

    /**
     * Needs a logged-in user; otherwise it goes to login. It then plays the 25-frame animation
     * once at the last tap point and fades the view out afterward.
     */
    private fun doubleClick() {
        // When not logged in, every activity is finished through BaseKt and LoginActivity is
        // started; the early return keeps the action from running.
        if (!UserManager.isLogin2()) {
            (mActivity as BaseKt).finishAll()
            // first is a shared timestamp: a launch happens only if more than 500 ms have passed
            // since the last launch that passed this check, so a double tap can't open two
            // screens.
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
            }
            return
        }

        // Reuses a view that is still fading; a new one is made only after the animator listener
        // has set doubleImg to null.
        if (doubleImg == null) {
            // 初始化
            doubleImg = ImageView(mActivity)
            val layoutParams = FrameLayout.LayoutParams(dip2px(200f), dip2px(200f))
            // Subtracting half of 200dp centers the view on the tap: a tap at x = 500 px with
            // 200dp = 600 px gives a left margin of 200.
            layoutParams.leftMargin = (mDoubleClickX - dip2px(200f) / 2).toInt()
            layoutParams.topMargin = (mDoubleclickY - dip2px(200f) / 2).toInt()
            doubleImg?.setLayoutParams(layoutParams)
            getView()?.findViewById<FrameLayout>(R.id.flRoot)!!.addView(doubleImg)
        }

        // 添加动画
        val drawable = AnimationDrawable()
        // A new AnimationDrawable is built on each call from the cached frames, each shown for
        // frameTime (20 ms).
        for (drawable1 in doubleFrameImg) {
            // 添加动画帧
            drawable.addFrame(drawable1, frameTime.toInt())
        }
        doubleImg?.setBackground(drawable)
        // One-shot makes the animation stop on its last frame instead of looping.
        drawable.isOneShot = true
        drawable.start()
        // 播放一次后淡出隐藏
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs after frameTime × frame count = 20 × 25 = 500 ms, when the frame animation has
            // ended, and fades alpha from 1 to 0 over 200 ms.
            val alphaAnimation =
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(doubleImg!!, alphaAnimation)
            objectAnimator.addListener(doubleImgListener)
            objectAnimator.setDuration(doubleImgGoneTime).start()
        }, frameTime * doubleFrameImg.size)
    }

    /**
     * Lets other classes restart the same countdown that hides the menu and overlays.
     */
    fun startCountdown() {
        countDown5s()
    }

    /**
     * Uses the same header and footer views for both directions and keeps the refresh view visible
     * while loading. Each direction then reloads or pages the list that matches the host and
     * mType.
     */
    private fun initRefresh() {
        hsrl!!.setHeaderView(MaterialHeader<IIndicator>(mActivity))
        hsrl!!.setFooterView(MaterialFooter<IIndicator>(mActivity))
        hsrl!!.setDisableLoadMore(false)
        hsrl!!.setDisablePerformLoadMore(false)
        hsrl!!.setEnableKeepRefreshView(true)
        hsrl!!.setEnablePinContentView(true)
        hsrl!!.setEnablePinRefreshViewWhileLoading(true)
        hsrl!!.setDisableWhenAnotherDirectionMove(true)
        // Pull-to-refresh reloads the first page of the current list; detail lists opened at a
        // later page load the page before instead.
        hsrl!!.setOnRefreshListener(object :
            RefreshingListenerAdapter() {
            override fun onRefreshing() {
                // Clearing the token makes the general list start a new server session.
                sessionId = ""
                if (mActivity is MainKt) {
                    if (mType == 3) {
                        mFollowFriendCurrent = 1
                        getJieTuFriendList(true)
                    } else {
                        getJieTuList(true)
                    }
                } else if (mActivity is DetailKt) {
                    if (mType == 13) {
                        // A user's detail list can open on a later page, so pulling down loads the
                        // page before it in place of the loaded ones. On page 1 nothing earlier
                        // exists, so the spinner is just closed.
                        if (mUserCurrent > 1) {
                            mUserCurrent--
                            getUserJieTu(true)
                        } else {
                            // The spinner must still be closed when no request is sent, or the
                            // refresh view would stay shown.
                            hsrl!!.refreshComplete()
                        }
                    } else if (mType == 12) {
                        // Detail，用户收藏列表
                        if (mUserListStarCurrent > 1) {
                            mUserListStarCurrent--
                            getListStarForDetail(true)
                        } else {
                            hsrl!!.refreshComplete()
                        }
                    } else if (mType == 14) {
                        // 详情中分享条目，重置
                        mUserShareAppCurrent = 1
                        // Type 14 restarts from page 1, and getUserShareApp clears mList when the
                        // page is 1.
                        getUserShareApp(true)
                    } else if (mType in 6..10) {
                        // A single-post view has nothing to refresh, so the spinner is closed.
                        hsrl!!.refreshComplete()
                    } else {
                        getJieTuList(true)
                    }
                }
            }

            // Load-more moves the page counter forward before the request. getJieTuList pages
            // through the session token instead of a counter.
            override fun onLoadingMore() {
                // 上拉加载更多
                if (mActivity is MainKt) {
                    if (mType == 3) {
                        // getJieTuFriendList clears only when the page is 1, so page 2 and later
                        // append.
                        mFollowFriendCurrent++
                        getJieTuFriendList()
                    } else {
                        // false keeps the loaded items; the next batch comes from the same
                        // sessionId.
                        getJieTuList(false)
                    }
                } else if (mActivity is DetailKt) {
                    when {
                        mType == 13 -> {
                            // If this page comes back empty, getUserJieTu steps the counter back
                            // so the next load-more asks for the same page.
                            mUserCurrent++
                            getUserJieTu()
                        }
                        mType == 12 -> {
                            // Detail，用户收藏列表
                            mUserListStarCurrent++
                            getListStarForDetail()
                        }
                        mType == 14 -> {
                            // 详情中分享条目
                            mUserShareAppCurrent++
                            getUserShareApp(false)
                        }
                        // Types 6..10 have no further pages, so each only closes the footer.
                        mType == 6 -> {
                            hsrl!!.refreshComplete()
                        }
                        mType == 7 -> {
                            hsrl!!.refreshComplete()
                        }
                        mType == 8 -> {
                            hsrl!!.refreshComplete()
                        }
                        mType == 9 -> {
                            hsrl!!.refreshComplete()
                        }
                        mType == 10 -> {
                            hsrl!!.refreshComplete()
                        }
                        else -> getJieTuList(false)
                    }
                }
            }
        })

        // Both ratios are 1.0, so the view has to be pulled its full header height to trigger and
        // is then held at that height.
        hsrl!!.setRatioToKeep(1.0f)
        hsrl!!.setRatioToRefresh(1.0f)
    }

    /**
     * A refresh that the user doesn't start runs only while visible; the countdown restarts either
     * way.
     */
    fun update() { // 刷新
        if (!selfHidden) {
            hsrl.autoRefresh(false)
        }
        countDown5s()
    }

    /**
     * 初始化热门 Vp 区域
     */
    private fun initVp1() {
        // Creates the ParentAdapter and wires its touch, scroll, click and click-location
        // callbacks before attaching it, then sets up ViewPager2 paging, reflection access and
        // page callbacks.
        val parentAdapter = ParentAdapter(mActivity)
        // Any touch inside an item restarts the countdown, so the overlays stay up while the user
        // interacts.
        parentAdapter.setTouch(object : ParentAdapter.ViewTouchListener {
            override fun touch() {
                // 触摸时重新计时
                countDown5s()
            }
        })
        parentAdapter.setDoubleClick(object : HotItemTop1.DoubleClick {
            override fun doubleClick() {
            }
        })

        parentAdapter.setScroll(object : HotItemTop1.ChildScroll {
            override fun scroll(url: String, position: Int) {
                // 接受内部 Vp 滚动位置
                mChildPosition = position
                // On the first item, with its inner pager not on its first child, pull-to-refresh
                // is turned off, so the swipe goes to the inner pager and no refresh starts.
                if (mVpPosition == 0 && mChildPosition != 0) {
                    hsrl!!.setDisableRefresh(true)
                } else {
                    hsrl!!.setDisableRefresh(false)
                }
            }

            override fun state(state: Int) {}
        })

        parentAdapter.setViewClick(object : ViewClickListener {
            override fun click(
                view: View,
                position: Int,
            ) { // 接受整个 Item 的点击事件
                // Dispatches on the id of the clicked child view; each branch acts on
                // mList[mVpPosition], the item on screen.
                when (view.id) {
                    // The button is hidden right away; attentionUser shows it again only if the
                    // request fails.
                    R.id.ivAdd, R.id.ivTopAdd -> {
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        // Items without user info can't be followed, so the click is ignored.
                        if (mList[mVpPosition].jietuUserInfo == null) return
                        attentionUser(view, mList[mVpPosition].jietuUserInfo!!.userId)
                        gone(view)
                    }
                    R.id.ivTopAppAdd -> {
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        var pkg = ""
                        // A value with a dot is taken as a package name. Otherwise the package
                        // comes from singleContent, or from mUserShareAppPkg when singleContent is
                        // empty.
                        if (mRefValue.contains(".")) {
                            // 检测是否是包名
                            pkg = mRefValue
                        } else {
                            pkg = if (singleContent.isNotEmpty()) {
                                singleContent
                            } else {
                                mUserShareAppPkg
                            }
                        }
                        // Sends the opposite of the current followRefValue, so the same button can
                        // follow or unfollow.
                        attentionAPP(
                            view,
                            pkg,
                            !mList[mVpPosition].followRefValue
                        )
                        gone(view)
                    }
                    R.id.ivAttention -> {
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        // Types 1/6 follow a tag, 2/7/12 a talk, and 5/10 a time; other types send
                        // nothing but still hide the button.
                        when (mType) {
                            1, 6 -> // 关注此标签 (a single post's view shows its tag as singleContent)
                                attentionLabel(view, if (mType == 6) singleContent else mRefValue)
                            // The talk is read from the current item, which must have a jietu.
                            2, 7, 12 -> // 关注此话题
                                attentionTopic(view, mList[mVpPosition].jietu!!.talk)
                            // Time values are sent with each dot turned into a hyphen, as
                            // getJieTuList also does for types 5 and 10.
                            5, 10 -> // 关注此时间点
                                attentionTime(view, (if (mType == 10) singleContent else mRefValue).replace(".", "-"))
                        }
                        gone(view)
                    }

                    // Needs the item's jietu and imgApks. The download URL is the part before the
                    // first "#" of the entry at the inner pager's index.
                    R.id.ivMore -> {
                        if (mList[mVpPosition].jietu == null) return
                        if (mList[mVpPosition].jietu!!.imgApks == null) return
                        // The remove listener sets mTipView3 back to null when the view goes away,
                        // so getTipView3 never hands out a removed view.
                        mTipView3 = TipView3(mActivity).setDownloadUrl(
                            mList[mVpPosition].jietu!!.imgApks!![mChildPosition].split("#")[0]
                        )
                            .setIdName(mList[mVpPosition].jietuUserInfo!!.idName)
                            .setJietuId(mList[mVpPosition].jietu!!.id)
                            .setUserId(mList[mVpPosition].jietuUserInfo!!.userId)
                            .setRemoveListener(object : TipView3.RemoveListener {
                                override fun remove() {
                                    mTipView3 = null
                                }
                            })
                            .add2Activity()
                    }
                    // Opens the poster's profile with their userId under TYPE_VALUE_KEY, after the
                    // 500 ms debounce.
                    R.id.rivHead -> {
                        if (System.currentTimeMillis() - first > 500L) {
                            first = System.currentTimeMillis()
                            AnkoInternals.internalStartActivity(
                                mActivity, UserProFileKt::class.java,
                                arrayOf("TYPE_VALUE_KEY" to mList[mVpPosition].jietuUserInfo?.userId!!)
                            )
                        }
                    }
                    R.id.rivTopHead -> {
                        // In MainKt the top avatar opens the profile. In a detail host it finishes
                        // the activity, since the detail page already belongs to that user.
                        if (mActivity is MainKt) {
                            val userId = mList[mVpPosition].jietuUserInfo?.userId!!
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(
                                    mActivity, UserProFileKt::class.java,
                                    arrayOf("TYPE_VALUE_KEY" to userId)
                                )
                            }
                        } else {
                            mActivity.finish()
                        }
                    }
                    // The whole HotBean is passed to the comment screen under commentBeanKey.
                    R.id.tvComment -> {
                        val pairs = arrayOf("commentBeanKey" to mList[mVpPosition])
                        if (System.currentTimeMillis() - first > 500L) {
                            first = System.currentTimeMillis()
                            AnkoInternals.internalStartActivity(mActivity, CommentKt::class.java, pairs)
                        }
                    }
                    R.id.tvJoin -> { // 添加自己的截图动态
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        // Join passes the first tag (types 1 and 6), the talk (2, 7, 12) or the
                        // markTime (5, 10) as joinContentKey, with TYPE_KEY 1, 2 or 5. Other types
                        // start nothing.
                        if (mType == 1 || mType == 6) {
                            // 参与 标签
                            val pairs = arrayOf(
                                "joinContentKey" to mList[mVpPosition].jietu!!.tags!![0],
                                "TYPE_KEY" to 1
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, ShotImgsKt::class.java, pairs)
                            }
                        } else if (mType == 2 || mType == 7 || mType == 12) {
                            // 参与 话题
                            val pairs = arrayOf(
                                "joinContentKey" to mList[mVpPosition].jietu!!.talk,
                                "TYPE_KEY" to 2
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, ShotImgsKt::class.java, pairs)
                            }
                        } else if (mType == 5 || mType == 10) {
                            // 参与 时间点
                            val pairs = arrayOf(
                                "joinContentKey" to mList[mVpPosition].jietu!!.markTime.toString(),
                                "TYPE_KEY" to 5
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, ShotImgsKt::class.java, pairs)
                            }
                        }
                    }
                    // Sharing needs a logged-in user and an item with jietu and imgApks. The image
                    // at the inner pager's index is loaded with Glide and the share UI is built
                    // when the drawable is ready.
                    R.id.tvShare -> {
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        //分享，将此截图分享给指定用户。
                        val jietu = mList[mVpPosition].jietu ?: return
                        // Both early returns leave the click without effect when the item has no
                        // jietu or no images.
                        val imgApks = jietu.imgApks ?: return
                        Glide.with(mActivity)
                            .load(imgApks[mChildPosition].split("#")[0])
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    // The resource is cast to BitmapDrawable to get its bitmap, so
                                    // the loaded image must come as a bitmap drawable.
                                    val bitmapByte = BitmapProcess.bmpToByteArray((resource as BitmapDrawable).bitmap, false)

                                    val imgApk =
                                        jietu.imgApks!![mChildPosition].split(
                                            "#"
                                        )
                                    // The entry must split on "#" into exactly two parts, the URL
                                    // and the app name used in the share text; any other shape
                                    // stops the share.
                                    if (imgApk.size != 2) return
                                    val shareText =
                                        "态度截屏动态分享\n截屏者:${mList[mVpPosition].jietuUserInfo?.idName}" +
                                                "\n应用:${imgApk[1]}" +
                                                "\n标签:${jietu.tags!![0]}" +
                                                "\n时间点:${jietu.markTime}" +
                                                "\n评论:${if (TextUtils.isEmpty(jietu.content)) "暂无评论" else jietu.content}"

                                    // The target list keeps four slots in a fixed order, and only
                                    // the fourth one has a fragment here.
                                    val shareQQFriend: Fragment? = null
                                    val shareQQZone: Fragment? = null
                                    val shareWx: Fragment? = null
                                    val shareWXSquare = ShareImgKt()

                                    shareWXSquare.setValue(
                                        shareText,
                                        bitmapByte,
                                        jietu,
                                        "4"
                                    )

                                    val shareTargets = ArrayList<Fragment?>()

                                    shareTargets.add(shareWx)
                                    shareTargets.add(shareQQFriend)
                                    shareTargets.add(shareQQZone)
                                    shareTargets.add(shareWXSquare)

                                    // The edit fragment is placed into flShareEdit before setValue
                                    // gives it the targets.
                                    val shareEdit = ShareEditKt()
                                    ActivityUtils.replaceFramgent(
                                        mActivity.supportFragmentManager,
                                        shareEdit,
                                        R.id.flShareEdit
                                    )
                                    shareEdit.setValue(shareTargets, Share.OTHERS_IMG)
                                }
                            })
                    }
                    // Taps toggle the favor state from the current star flag; the flag and count
                    // change only after the server call succeeds.
                    R.id.tvZan -> {
                        if (!UserManager.isLogin2()) {
                            (mActivity as BaseKt).finishAll()
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(mActivity, LoginActivity::class.java, arrayOf())
                            }
                            return
                        }
                        if (mList[mVpPosition].jietu == null) return
                        if (mList[mVpPosition].star) {
                            unStar(mList[mVpPosition].jietu!!.id)
                        } else {
                            star(mList[mVpPosition].jietu!!.id)
                        }
                    }
                    // If the overlay isn't already in state 2, the bottom menu gets TweenAlpha021,
                    // the item is set to 2 and the adapter re-plays its animation. The countdown
                    // then restarts.
                    R.id.vCover -> {// 覆盖导航栏
                        val coverMenuAnimatorGoneExe =
                            mList[mVpPosition].coverMenuAnimatorGoneExe
                        if (coverMenuAnimatorGoneExe != 2) {
                            mainBottomMenuView?.let {
                                TweenAlpha021(mainBottomMenuView!!)
                            }
                            mList[mVpPosition].coverMenuAnimatorGoneExe = 2
                            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                .updateAnim(mList[mVpPosition], mVpPosition)
                        }
                        countDown5s()
                    }
                    // Same handling as vCover, for the overlay over the floating bar.
                    R.id.vRecommendCover -> {// 覆盖浮标栏
                        val coverMenuAnimatorGoneExe =
                            mList[mVpPosition].coverMenuAnimatorGoneExe
                        if (coverMenuAnimatorGoneExe != 2) {
                            mainBottomMenuView?.let {
                                TweenAlpha021(
                                    mainBottomMenuView!!
                                )
                            }
                            mList[mVpPosition].coverMenuAnimatorGoneExe = 2
                            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                .updateAnim(mList[mVpPosition], mVpPosition)
                        }
                        countDown5s()

                    }
                    // Opens search after the 500 ms debounce, with no arguments.
                    R.id.ivSearch -> {
                        if (System.currentTimeMillis() - first > 500L) {
                            first = System.currentTimeMillis()
                            AnkoInternals.internalStartActivity(mActivity, SearchTypeActivity::class.java, arrayOf())
                        }
                    }
                }
            }

        })
        // Stores each tap position in the fragment's coordinates, ready for the double-tap
        // animation.
        parentAdapter.getClickLocation(object : HotItemTop1.OnClickLocation {
            override fun getPoint(x: Float, y: Float) { // 记录点击坐标，双击动画用
                mDoubleClickX = x
                mDoubleclickY = y
            }
        })
        getView()?.findViewById<ViewPager2>(R.id.pvpContainer)!!.setAdapter(parentAdapter)
        // Keeps one page on each side built, so the next item is ready before it is swiped in.
        getView()?.findViewById<ViewPager2>(R.id.pvpContainer)!!.setOffscreenPageLimit(
            1
        ) // 提前加载
        try {
            // ViewPager2 keeps its RecyclerView private, so it is read by reflection; addData
            // needs it for the instant scrollToPosition jumps.
            val field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            mRecyclerView =
                field[getView()?.findViewById<ViewPager2>(R.id.pvpContainer)] as RecyclerView// ViewPager2属性获取
        } catch (e: Exception) {
            // A failure is only logged, and mRecyclerView stays null.
            p("p1->$e")
        }
        // Adds a 10dp gap between pages while swiping.
        getView()?.findViewById<ViewPager2>(R.id.pvpContainer)!!
            .setPageTransformer(MarginPageTransformer(dip2px(10f)))
        getView()?.findViewById<ViewPager2>(R.id.pvpContainer)!!
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Updates the item overlay and the MainKt bottom menu as the user swipes. The
                // per-item coverMenuAnimatorExe value stops the same updateAnim call from being
                // sent on every frame.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) { // 控制底部浮标的渐变
                    if (mList.isEmpty()) return
                    // While the countdown has hidden the overlay (state 1), scrolling doesn't
                    // bring it back.
                    if (mList[mVpPosition].coverMenuAnimatorGoneExe == 1) {
                        return
                    }
                    when (mScrollStatus) {
                        ViewPager2.SCROLL_STATE_SETTLING -> {
                            // 滑动松下调整位置
                            if (mList.isEmpty()) return
                            // During settling with a nonzero offset the overlay is set to 2 once,
                            // and MainKt shows the menu at half; the guard above skips later
                            // frames.
                            if (positionOffsetPixels != 0) { // 未完全到位，显示
                                if (mList[mVpPosition].coverMenuAnimatorExe == 2) {
                                    return
                                }
                                mList[mVpPosition].coverMenuAnimatorExe = 2
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .updateAnim(mList[mVpPosition], mVpPosition)
                                if (mActivity is MainKt) {
                                    (mActivity as MainKt).bottomMainMenuHalfShow(mType)
                                }
                            }
                        }
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            // 拖动过程
                            if (mList.isEmpty()) return
                            // An offset of 0 while dragging means the page is back in place, so
                            // the overlay is set to 2 and the menu half shown. Any other offset
                            // hides them.
                            if (positionOffsetPixels == 0) {
                                // 完全恢复到原位置
                                mList[mVpPosition].coverMenuAnimatorExe = 2
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .updateAnim(mList[mVpPosition], mVpPosition)
                                if (mActivity is MainKt) {
                                    (mActivity as MainKt).bottomMainMenuHalfShow(mType)
                                }
                            } else {
                                //滑动
                                if (mList[mVpPosition].coverMenuAnimatorExe == 1) {
                                    return
                                }
                                // State 1 is set once per drag; the check above returns on later
                                // frames.
                                mList[mVpPosition].coverMenuAnimatorExe = 1
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .updateAnim(mList[mVpPosition], mVpPosition)
                                if (mActivity is MainKt) {
                                    (mActivity as MainKt).bottomMainMenuHalfGone(mType)
                                }
                            }
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    // Every page change records the index, hides the keyboard, may prefetch the
                    // next page and either fills a recommend slot or restarts the countdown.
                    mVpPosition = position
                    goneKeyBoard(getView()?.findViewById<ViewPager2>(R.id.pvpContainer)!!) //切换时隐藏键盘
                    // Prefetch starts within the last three items once at least ten are loaded:
                    // with 20 items, landing on 17, 18 or 19 requests the next page.
                    if (mList.size >= 10) {
                        if (position >= mList.size - 3) { //获取更多
                            if (mActivity is MainKt) {
                                if (mType == 3) {
                                    mFollowFriendCurrent++
                                    getJieTuFriendList()
                                } else {
                                    getJieTuList(false)
                                }
                            }
                            if (mActivity is DetailKt) {
                                if (mType == 12) {
                                    // Detail，用户收藏列表
                                    mUserListStarCurrent++
                                    getListStarForDetail()
                                } else if (mType == 13) {
                                    mUserCurrent++
                                    getUserJieTu()
                                } else if (mType == 14) {
                                    // 详情中分享条目
                                    mUserShareAppCurrent += 1
                                    getUserShareApp(false)
                                } else {
                                    getJieTuList(false)
                                }
                            }
                        }
                    }

                    // Landing back on the first item while its inner pager is off its first child
                    // turns off refresh, as the scroll callback does.
                    if (mVpPosition == 0) {
                        if (mChildPosition != 0) { // 第一个 Item 内部 vp 处于非第一条
                            hsrl!!.setDisableRefresh(true)
                        }
                    }
                    // Recommend slots are at positions where p == (p / 50) * 51 - 1: 50 (1 × 51 -
                    // 1), then 101, 152. Position 100 gives 2 × 51 - 1 = 101, so it isn't a slot.
                    // addData puts placeholders at the same positions.
                    if (position > 0 && position == (position / 50) * 51 - 1) {
                        // 获取推荐数据填入指定位置
                        getRecommend(position)
                    } else {
                        // 计时
                        val leadCover =
                            getPreferences("leadCover", false) as Boolean
                        if (leadCover) {
                            countDown5s()
                        }
                        // A normal page fades the bottom menu with TweenAlphaHalf214 and turns a
                        // countdown-hidden overlay (1) back to shown (2).
                        mainBottomMenuView?.let { TweenAlphaHalf214(mainBottomMenuView!!) }
                        if (mList.size > 0) {
                            if (mList[mVpPosition].coverMenuAnimatorGoneExe == 1) {
                                mList[mVpPosition].coverMenuAnimatorGoneExe = 2
                                (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                    .updateAnim(mList[mVpPosition], mVpPosition)
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Any change of scroll state restarts the countdown, which also happens on
                    // release.
                    countDown5s()
                    mScrollStatus = state

                    // When scrolling stops, the item's scroll overlay state goes back to 0, so the
                    // next drag can set it again.
                    if (mScrollStatus == ViewPager2.SCROLL_STATE_IDLE && mList.isNotEmpty()) {
                        if (mList[mVpPosition].coverMenuAnimatorExe != 0) {
                            mList[mVpPosition].coverMenuAnimatorExe = 0
                        }
                    }
                }
            })
    }

    /**
     * Only one countdown should run: release() is called before countDown is started with 5, and
     * onPause calls release() too.
     */
    fun countDown5s() {
        release()
        countDown(5, object :
            OnCountDownListener {
            override fun on1s(countdownTime: Long) {}
            // On finish, with items loaded, the bottom menu gets TweenAlpha120 and the current
            // item's overlay is set to 1 and re-animated.
            override fun onFinish() {
                if (mList.isNotEmpty()) {
                    if (mainBottomMenuView != null) {
                        TweenAlpha120(mainBottomMenuView!!)
                    }
                    // If the overlay is already 1, nothing more is done, so the adapter isn't
                    // asked to animate it twice.
                    if (mList[mVpPosition].coverMenuAnimatorGoneExe == 1) {
                        return
                    }
                    mList[mVpPosition].coverMenuAnimatorGoneExe = 1
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .updateAnim(mList[mVpPosition], mVpPosition)
                    // The flag drops back to 0 on the next main-loop turn, after updateAnim has
                    // used state 1, so a later countdown can hide it again.
                    Handler(mActivity.mainLooper).post(Runnable {
                        mList[mVpPosition].coverMenuAnimatorGoneExe = 0
                    })
                }
            }
        })
    }

    /**
     * Turns one response container into feed items. needList chooses records (paged endpoints) or
     * jietus (general list and detail). Each item gets hotType 2 and the container's
     * followRefValue, then fromType and follow flags. A recommend placeholder is added when
     * needed, and the batch goes to both mList and the adapter.
     */
    private fun addData(jieTuBean: HotBean,
                        needList: Boolean = false,
                        clear: Boolean = false,) {
        val list: MutableList<HotBean> = ArrayList()
        if (needList) {
            val records = jieTuBean.records?.filterNotNull()?.toMutableList()
            records?.forEach {
                // hotType 2 marks a screenshot item; 3 is used below for the recommend
                // placeholder.
                it.hotType = 2 //设置为截屏对象
                it.followRefValue = jieTuBean.followRefValue
            }
            list.addAll(records!!)
        } else {
            jieTuBean.jietus?.let { jietus ->
                jietus.forEach {
                    it.hotType = 2 //设置为截屏对象
                    it.followRefValue = jieTuBean.followRefValue
                }
                list.addAll(jietus)
            }
        }

        list.forEach {
            // The friend feed maps each item's followType to a fromType (USER 3, TAG 1, TALK 2,
            // APP 4, MARKTIME 5, anything else 2). Since the feed only shows followed content, it
            // sets the matching follow flag to true.
            if (mType == 3) {// 来自关注列表,填写
                val fromType = when (it.followType) {
                    "USER" -> {
                        3
                    }
                    "TAG" -> {
                        1
                    }
                    "TALK" -> {
                        2
                    }
                    "APP" -> {
                        4
                    }
                    "MARKTIME" -> {
                        5
                    }
                    else -> {
                        2
                    }
                }
                it.fromType = fromType
                if (it.fromType == 3) {
                    it.followJietuUser = true
                } else if (it.fromType == 2) {
                    it.followTalk = true
                } else {
                    it.followRefValue = true
                }
            } else {
                // Every other list uses the fragment's own mType as fromType.
                it.fromType = mType
            }
        }

        // A placeholder is added when the new total lands on a recommend slot: 40 loaded + 10 new
        // = 50 and (50 / 50) × 51 − 1 = 50, so a hotType 3 item becomes index 50. That makes 51
        // items, and the next slot is 101.
        if ((mList.size + list.size) == ((mList.size + list.size) / 50) * 51 - 1) {
            val placeholderBean = HotBean()
            placeholderBean.hotType = 3 // 设置类型
            list.add(placeholderBean)
        }
        // mList gets the whole batch, placeholder included, before the adapter does, so indexes
        // stay equal. The adapter gets only the new batch plus clear.
        mList.addAll(list)
        (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
            .update(list, clear) // 整个覆盖更新

        // Tag views (types 1 and 6) pass singleContent to the adapter as the theme tag.
        if (mType == 1 || mType == 6) {
            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                .setThemeTag(singleContent)
        }

        if (mType == 13) {
            // The jump to the start index happens only for the first batch of at most ten items,
            // when a start position was given.
            if (canScroll && mUserPosition != -1) { // 只在首页数据时定位
                if (mList.size <= 10) {
                    // Posting waits until the adapter has laid out the new items: with position 23
                    // the first batch is page 3 and the pager jumps to its index 3.
                    Handler().post {
                        // 发送到队列，mRecyclerView 已经创建
                        mRecyclerView?.scrollToPosition(mUserPosition)
                        mVpPosition = mUserPosition
                    }
                }
            }
            // Cleared after the first batch, even when no jump happened, so later pages never move
            // the pager.
            canScroll = false
        }

        if (mType == 12) {
            if (canScroll && mUserListStarPosition != -1) { // 只在首页数据时定位
                if (mList.size <= 10) {
                    Handler().post {
                        // 发送到队列，mRecyclerView 已经创建
                        mRecyclerView?.scrollToPosition(mUserListStarPosition)
                        mVpPosition = mUserListStarPosition
                    }
                }
            }
            canScroll = false
        }


        // After a cleared reload, the MainKt friend feed and the type 2 feed jump back to the
        // first item.
        if (mType == 3 && clear) { // 首页好友列表刷新后移动到首位
            if (mActivity is MainKt) {
                mRecyclerView?.scrollToPosition(0)
            }
        }

        if (mActivity is MainKt) {
            if (mType == 2) {
                if (clear) {
                    mRecyclerView?.scrollToPosition(0)
                }
            }
        }
    }

    /*------------------------------------------关注 点赞等状态，服务器同步-------------------------------------------------------*/
    private fun attentionAPP(view: View, pkg: String, isFollow: Boolean) {
        // Sends the package and the follow flag from the click handler. Nothing happens on
        // success; on error or fail the message goes to td and the button hidden by the click is
        // shown again.
        val params = HashMap<String, String>()
        params["pkg"] = pkg
        params["follow"] = isFollow.toString()

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_APP,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {}

                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    show(view)
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    show(view)
                }
            }
        )
    }

    private fun attentionLabel(
        view: View,
        label: String,
    ) {
        // Follows the tag with follow fixed to "true"; a failure shows the hidden button again.
        val params = HashMap<String, String>()
        params["tag"] = label
        params["follow"] = "true"

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_TAG,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {}

                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    show(view)
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    show(view)
                }
            }
        )
    }

    private fun attentionTopic(
        view: View,
        talk: String,
    ) {
        // Follows the talk with follow fixed to "true"; a failure shows the hidden button again.
        val params = HashMap<String, String>()
        params["talk"] = talk
        params["follow"] = "true"

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_TALK,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {}

                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    show(view)
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    show(view)
                }
            }
        )
    }

    private fun attentionTime(
        view: View,
        time: String,
    ) {
        // Follows the time value, already dot-to-hyphen converted by the caller; a failure shows
        // the hidden button again.
        val params = HashMap<String, String>()
        params["marktime"] = time
        params["follow"] = "true"

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_MARKTIME,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {}

                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    show(view)
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    show(view)
                }
            }
        )
    }

    private fun attentionUser(
        view: View,
        userId: String,
    ) {
        // Sends only the followed user's id; the list is updated through the attention events in
        // onEvent, not here.
        val params = HashMap<String, String>()
        params["followUserId"] = userId

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_ADD,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {}

                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    show(view)
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    show(view)
                }
            }
        )
    }

    private fun shareCountAdd(jietuId: String) {
        // Called from onEvent only when the share result's id matches the item on screen.
        val params = HashMap<String, String>()
        params["jietuId"] = jietuId

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_SHARE_JIETU_ADD,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {
                    // On success the share count of the item at mVpPosition at that moment is
                    // raised and re-bound, and a sticky HOTINFO_EVENT carries its user id.
                    mList[mVpPosition].shareCount = mList[mVpPosition].shareCount + 1
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(mList[mVpPosition], mVpPosition)
                    EventBus.postSticky(
                        ToUIEvent(
                            ToUIEvent.HOTINFO_EVENT,
                            mList[mVpPosition].jietuUserInfo?.userId
                        )
                    )
                }

                override fun onError(throwable: Throwable?) {}
                override fun onFail(code: Int, message: String?) {}
            })
    }

    private fun star(jietuId: String) {
        // Adds a favor; the flag and count are changed only on success.
        val params = HashMap<String, String>()
        params["jietuId"] = jietuId

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FAVOR_ADD,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    // The flag is set and the count raised on the item now at mVpPosition, then
                    // re-bound, and a sticky HOTINFO_EVENT is posted with the user id.
                    mList[mVpPosition].star = true
                    mList[mVpPosition].startCount = mList[mVpPosition].startCount + 1
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(mList[mVpPosition], mVpPosition)
                    EventBus.postSticky(
                        ToUIEvent(
                            ToUIEvent.HOTINFO_EVENT,
                            mList[mVpPosition].jietuUserInfo?.userId
                        )
                    )
                }
            })
    }

    private fun unStar(jietuId: String) {
        // Removes the favor; it mirrors star with the flag cleared and the count lowered by one on
        // success.
        val params = HashMap<String, String>()
        params["jietuId"] = jietuId

        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FAVOR_REMOVE,
            params,
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    mList[mVpPosition].star = false
                    mList[mVpPosition].startCount = mList[mVpPosition].startCount - 1
                    (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                        .update(mList[mVpPosition], mVpPosition)
                    EventBus.postSticky(
                        ToUIEvent(
                            ToUIEvent.HOTINFO_EVENT,
                            mList[mVpPosition].jietuUserInfo?.userId
                        )
                    )
                }
            })
    }

    /*------------------------------------------网络数据处理-------------------------------------------------------*/
    /**
     * 获取列表，可指定主题/话题/app/用户
     */
    private fun getJieTuList(needClear: Boolean) {
        // With no reference value, only sessionId and clientId are sent. Otherwise flushType and
        // refValue are added, and types 5 and 10 send the value with dots turned into hyphens.
        val params = when {
            mRefValue.isEmpty() -> {
                HashMap<String, String>().apply {
                    put("sessionId", sessionId)
                    put("clientId", getPreferences("uuid", "").toString())
                }
            }
            else -> {
                HashMap<String, String>().apply {
                    put("sessionId",sessionId)
                    put("clientId",getPreferences("uuid","").toString())
                    put("flushType",flushType)
                    put("refValue",if (mType ==5||(mType == 10)) mRefValue.replace(".","-") else mRefValue)//时间格式
                }
            }
        }

        // Used for both refresh and load-more; the server pages through sessionId, so no page
        // counter is sent.
        Api.instance.getOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.GET_JIETU_LIST,
            params,
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    // A refresh empties mList and resets the index before adding the new batch,
                    // and addData gets the same flag to replace the adapter's items.
                    if (needClear) {
                        mList.clear()// 清空列表装填所有数据
                        imgApksList.clear()
                        mVpPosition = 0
                    }

                    model?.let {
                        it.value?.let {values->
                            if (values.jietus?.size != null) {
                                // An empty jietus list shows the empty view only when nothing is
                                // loaded; otherwise it shows a message, but only while the user is
                                // on the last item.
                                if (values.jietus!!.isNotEmpty()) {
                                    addData(values, false,needClear)
                                    gone(getView()?.findViewById(R.id.rlFriendEmpty))
                                } else {
                                    if (mList.size == 0) {
                                        show(getView()?.findViewById(R.id.rlFriendEmpty))
                                    } else {
                                        if (mVpPosition == mList.size - 1) {
                                            t("已无更多数据")
                                        }
                                    }
                                }
                            }
                            // The returned token is kept for the next call, so load-more continues
                            // the same session.
                            sessionId = values.sessionId!!
                        }
                    }
                    hsrl.refreshComplete()
                }
            })
    }

    /**
     * 好友
     */
    private fun getJieTuFriendList(clear:Boolean = false){
        // Sends only the page number; refresh sets mFollowFriendCurrent to 1 first and load-more
        // raises it.
        Api.instance.getOkHttpJsonRequest(this.javaClass.simpleName,
            Constants.POST_USER_FOLLOWJIETU_LIST,
            HashMap<String, String>().apply {
                put("current",mFollowFriendCurrent.toString())
            },
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            if (model.value!!.records != null) {
                                // Clearing is keyed on page 1, not on the clear flag, so a reload
                                // of page 1 always replaces the list.
                                if (mFollowFriendCurrent == 1) {
                                    // init data, clear list
                                    mList.clear()// 清空列表装填所有数据
                                    imgApksList.clear()
                                }
                                // A non-empty page is added; an empty one shows the empty view or
                                // the end-of-list message like getJieTuList.
                                if (model.value!!.records!!.isNotEmpty()) {
                                    addData(model.value!!, true,clear)
                                    gone(getView()?.findViewById(R.id.rlFriendEmpty))
                                } else {
                                    if (mList.size == 0) {
                                        //好友空
                                        show(getView()?.findViewById(R.id.rlFriendEmpty))
                                    } else {
                                        if (mVpPosition == mList.size - 1) {
                                            t("已无更多数据")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs in every success case, so the spinner closes even when model, value or
                    // records are null.
                    hsrl.refreshComplete()
                }
            })
    }

    /**
     * 获取指定用户自己分享的数据
     */
    private fun getUserJieTu(clear: Boolean = false) {
        // Requests a page of ten posts by the user in mRefValue, starting from the page
        // mUserCurrent decodes from the constructor's position.
        Api.instance.getOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_JIETU_PAGEDETAIL,
            HashMap<String, String>().apply {
                put("userId", mRefValue) // 带入的用户Id
                put("current", mUserCurrent.toString())
                put("size", "10")
            },
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            if (model.value!!.records != null) {
                                // Refresh passes true, so the loaded page replaces the list;
                                // load-more appends.
                                if (clear) {
                                    // init data, clear list
                                    mList.clear()// 清空列表装填所有数据
                                    imgApksList.clear()
                                }
                                if (model.value!!.records!!.isNotEmpty()) {
                                    addData(model.value!!, true,clear)
                                    gone(getView()?.findViewById(R.id.rlFriendEmpty))
                                } else {
                                    // An empty page steps the counter back, so a later load-more
                                    // asks for that page again instead of skipping past it.
                                    if (mUserCurrent > 1) {
                                        mUserCurrent--
                                    }
                                    if (mList.size == 0) {
                                        show(getView()?.findViewById(R.id.rlFriendEmpty))
                                    }
                                }
                            }
                        }
                    }
                    hsrl.refreshComplete()
                }
            })
    }


    private fun getJietuDetail(jietuId: String, follow: Boolean) {
        // Loads one post by id and wraps it in a new container whose jietus holds only that post,
        // carrying follow as followRefValue, before passing it to addData.
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_JIETU_GETDETAIL,
            HashMap<String, String>().apply {
                put("jietuId", jietuId)
            },
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            // In the apply block, jietus and followRefValue are the new
                            // container's fields; the returned post gets fromType mType and
                            // becomes its only item.
                            addData(HotBean().apply {
                                if (jietus == null) {
                                    jietus = ArrayList()
                                    followRefValue = follow
                                }
                                model.value!!.fromType = mType
                                jietus?.add(model.value!!)
                            })
                        }
                    }
                    hsrl.refreshComplete()
                }
            })


    }

    private fun jietuFollow(id: String) {
        // Asks the server whether followType/singleContent is followed, then loads the post so its
        // follow button starts in the right state.
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_ISFOLLOWBYTYPE,
            HashMap<String, String>().apply {
                put("followType", followType)
                put("refValue", singleContent)
            },
            object : ApiCallBack<BaseModel<Boolean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            // The detail request is sent only when the follow check returns a
                            // value; on error or fail no post is loaded.
                            getJietuDetail(id, model.value!!)
                        }
                    }
                }

            })
    }

    /**
     * 推荐
     */
    private fun getRecommend(position: Int) {
        // Asks for recommended items with no parameters and gives them to the adapter for the slot
        // at position; mList isn't changed, since the placeholder already holds that index.
        Api.instance.getOkHttpJsonRequest(this.javaClass.simpleName,
            Constants.GET_LIST_RECOMMENTLIST,
            HashMap(),
            object : ApiCallBack<BaseDataModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseDataModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            // 添加进 List
                            (getView()?.findViewById<ViewPager2>(R.id.pvpContainer)?.adapter as ParentAdapter)
                                .updateRecommend(model.value!!, position)
                        }
                    }
                }
            })
    }

    /**
     * 获取详情中用户的收藏列表，type=12
     */
    private fun getListStarForDetail(clear: Boolean = false) {
        // Favorites of the user in mRefValue, ten per page. It mirrors getUserJieTu, including
        // stepping the page back when a page comes back empty.
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_JIETU_LISTSTARFORDETAIL,
            HashMap<String, String>().apply {
                put("userId", mRefValue) // 带入的用户Id
                put("current", mUserListStarCurrent.toString())
                put("size", "10")
            },
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())

                    hsrl!!.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())

                    hsrl!!.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            if (model.value!!.records != null) {
                                if (clear) {
                                    // init data, clear list
                                    mList.clear()// 清空列表装填所有数据
                                    imgApksList.clear()
                                }
                                if (model.value!!.records!!.isNotEmpty()) {
                                    addData(model.value!!, true,clear)
                                    gone(getView()?.findViewById(R.id.rlFriendEmpty))
                                } else {
                                    // Stepping back keeps the next load-more on the same page
                                    // number.
                                    if (mUserListStarCurrent > 1) {
                                        mUserListStarCurrent--
                                    }
                                    if (mList.size == 0) {
                                        // 暂没有更多内容
                                        show(getView()?.findViewById(R.id.rlFriendEmpty))
                                    }
                                }
                            }
                        }
                    }
                    hsrl!!.refreshComplete()
                }
            }
        )
    }

    /**
     * type=14，获取该 App 的分享列表。
     */
    private fun getUserShareApp(clear : Boolean) {
        // Shares of package mUserShareAppPkg by the user in mRefValue, paged by
        // mUserShareAppCurrent.
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_SHARE_LIST,
            HashMap<String, String>().apply {
                put("userId", mRefValue) // 带入的用户Id
                put("current", mUserShareAppCurrent.toString())
                put("pkg", mUserShareAppPkg)
            },
            object : ApiCallBack<BaseModel<HotBean>?>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    hsrl!!.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    hsrl!!.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    if (model != null) {
                        if (model.value != null) {
                            if (model.value!!.records != null) {
                                // As in the friend feed, the list is cleared when the page is 1,
                                // whatever the clear argument.
                                if (mUserShareAppCurrent == 1) {
                                    // init data, clear list
                                    mList.clear()// 清空列表装填所有数据
                                    imgApksList.clear()
                                }
                                if (model.value!!.records!!.isNotEmpty()) {
                                    // The container's fromType is set to mType before addData;
                                    // addData also sets it on each item.
                                    model.value!!.fromType = mType
                                    addData(model.value!!, true,clear)
                                    gone(getView()?.findViewById(R.id.rlFriendEmpty))
                                } else {
                                    if (mList.size == 0) {
                                        // 暂没有更多内容
                                        show(getView()?.findViewById(R.id.rlFriendEmpty))
                                    }
                                }
                            }
                        }
                    }
                    hsrl!!.refreshComplete()
                }
            })
    }



    /**
     * Entry point for single-post views (types 6..10): stores the post's tag, talk, user, app or
     * time, picks the follow type (6 TAG, 7 TALK, 8 USER, 9 APP, anything else MARKTIME) and
     * starts the follow check, which then loads the post by id.
     */
    fun setSingleContent(single: String, id: String) {
        singleContent = single
        followType = when (mType) {
            6 -> "TAG"
            7 -> "TALK"
            8 -> "USER"
            9 -> "APP"
            else -> "MARKTIME"
        }
        // The follow check has to come first, because its result becomes the post's
        // followRefValue.
        jietuFollow(id)
    }

    fun setThemeTag(tag: String) {
        // Sets singleContent without a request; the follow and app buttons and addData's theme tag
        // read it later.
        singleContent = tag
    }

    fun setPkg(pkg: String) {
        // Stores the package for type 14 and loads the list at the current page counter, with
        // clear set to true.
        mUserShareAppPkg = pkg
        getUserShareApp(true)
    }

    /**
     * Switches the empty view's image and text between the friend-feed variant and the default
     * one; call it before the first response so the right message appears.
     */
    fun setEmptyInfo(friend: Boolean = false) {
        if (friend) {
            getView()?.findViewById<ImageView>(R.id.ivYouEmpty)!!.setImageResource(R.mipmap.you_wushuju)
            getView()?.findViewById<TextView>(R.id.tvYouEmptyText)!!.setText("暂时没有新发布的内容")
        } else {
            getView()?.findViewById<ImageView>(R.id.ivYouEmpty)!!.setImageResource(R.mipmap.hot_empty)
            getView()?.findViewById<TextView>(R.id.tvYouEmptyText)!!.setText("暂时没有更多内容")
        }
    }
}
