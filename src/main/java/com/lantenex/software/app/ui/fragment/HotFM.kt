/*
 * Shows a paged feed of image records in a ViewPager, with pull-to-refresh and load-more through
 * the refresh layout hsrl, and handles each item's actions: like, comment, share, follow and
 * report. Data comes from one of three loaders: getJieTuList, getJieTuFriendList or getUserJieTu.
 * The host activity and the feed type pick which one runs, and each hands its response to addData.
 * addData appends records to mList, one share-image entry per record to imgApksList and one
 * HotItem per record to views, then passes views to the adapter. The page counters, sessionId and
 * mVpPosition are state shared by the loaders, the page callbacks and the item click handlers, so
 * a counter must be updated before its loader is called.
 */
package com.lantenex.software.app.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.ui.fragment.BaseFragment
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.SESSION
import com.lantenex.software.app.common.utils.alpha
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.initWx
import com.lantenex.software.app.common.utils.release
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.view.ReportDialog
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.ShotImgsKt
import com.lantenex.software.app.ui.activity.search.SearchTypeActivity
import com.lantenex.software.app.ui.adapter.HotVpAdapter
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.HotItem
import com.lantenex.software.app.ui.widget.HotItemTop
import kotlinx.android.synthetic.main.fm_hot.*
import me.dkzwm.widget.srl.RefreshingListenerAdapter
import me.dkzwm.widget.srl.extra.footer.MaterialFooter
import me.dkzwm.widget.srl.extra.header.MaterialHeader
import me.dkzwm.widget.srl.indicator.IIndicator
import me.dkzwm.widget.srl.util.PixelUtl
import org.jetbrains.anko.internals.AnkoInternals

/**
 * type picks the feed kind (see mType), and refValue is the value that kind filters by. For type 3
 * it is sent as userId, and for type 4 it is compared with app package names. position, when not
 * -1, is an absolute record index that picks the starting page and the item within it for a user's
 * list.
 */
class HotFM(
    type: Int, refValue: String,
    position: Int = -1
) :
    BaseFragment() {

    /**
     * Index of the image shown inside the current item's inner scroller, as reported by
     * ChildScroll.scroll. Together with mVpPosition it decides whether pull-to-refresh is allowed.
     */
    private var mChildPosition = 0//当前item  ItemPosition
    /**
     * Index of the selected ViewPager page, so it indexes views directly; to index mList or
     * imgApksList it must first be reduced by mVpPosition / 50. Set by onPageSelected, and reset
     * to 0 only by a refreshing getJieTuList.
     */
    var mVpPosition = 0//当前item  VpPosition
    /**
     * Mirrors the last onHiddenChanged value. While it is true, update() skips the auto refresh
     * and the countdown callbacks do not animate the bottom menu.
     */
    var selfHidden = false
    /**
     * Holds one HotItem per record plus one extra item after every 50th entry, so its size can be
     * larger than mList's.
     */
    val views = mutableListOf<HotItem>()//vp-views
    /**
     * Records in load order. A reloading response clears it, then addData appends to it.
     */
    val mList = mutableListOf<HotBean>()//接口-record
    /**
     * Taken from each getJieTuList response and sent back with the next getJieTuList request;
     * getUserJieTu also overwrites it.
     */
    var sessionId: String = ""
    /**
     * Kept parallel to mList: entry k is the share image for record k, or an empty string when the
     * record has none. ChildScroll.scroll replaces the current entry with the URL of the image the
     * user scrolls to.
     */
    val imgApksList: MutableList<String> = mutableListOf()//每条的解图接口参数(Jietu.imgApks)
    /**
     * Cleared together with the other lists on a reload; nothing in this class adds to it.
     */
    val mFriendList = mutableListOf<FriendBean>()//关注_home
    var mType = type//1:标签  2:话题  3:用户  4:应用pkg  5:MARKTIME
    var mRefValue = refValue


    /**
     * Feed kind name sent to the server, derived from mType in initView; for a type outside 1 to 5
     * it stays empty. It is sent only when mRefValue is not empty, and the value USER routes
     * loading to the followed-feed or per-user loaders instead.
     */
    private var flushType: String = ""
    override fun getLayoutId(): Int = R.layout.fm_hot

    /**
     * Sets up the pager and the search button, derives flushType, starts the first load and only
     * then attaches the refresh listeners. In MainKt a USER feed loads the followed list, and in
     * DetailKt a USER feed loads the records of the user mRefValue; every other feed uses
     * getJieTuList. Under any other host activity no load starts here.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initVp1()//初始化vp
        click()
        when (mType) {
            1 -> {
                flushType = "TAG"
            }
            2 -> {
                flushType = "TALK"
            }
            3 -> {
                flushType = "USER"
            }
            4 -> {
                flushType = "APP"
            }
            5 -> flushType = "MARKTIME"
        }

        if (mActivity is MainKt) {
            if (flushType == "USER") {
                getJieTuFriendList()//获取关注列表--->首页
            } else {
                getJieTuList(false)
            }
        }
        if (mActivity is DetailKt) {
            if (flushType == "USER") {
                getUserJieTu(mRefValue)//获取用户的解图
            } else {
                getJieTuList(false)
            }
        }
        initRefresh()
    }

    private var mFollowFriendCurrent = 1
    private var mUserCurrent = 1
    private var mUserPosition = -1

    /**
     * Runs after the three fields above get their first values, because it is declared after them.
     * It splits the absolute position into a page of 10, the size getUserJieTu sends, and an
     * offset within that page. For position 23: mUserCurrent = 1 + 2 = 3 and mUserPosition = 3.
     * For -1, Kotlin's remainder keeps the sign, so mUserPosition stays -1 and addData never
     * jumps.
     */
    init {
        mUserCurrent = if (position != -1) {
            1 + position / 10
        } else {
            1
        }
        mUserPosition = position % 10
    }

    override fun initData() {}

    /**
     * When shown with items, the current item's countdown restarts only if the leadCover
     * preference is set and that item's position is 0. When shown with no items, release() runs
     * and the system navigation UI is hidden. When hidden, release() runs and, in MainKt past the
     * first page, the bottom menu is shown again if the current item's position is 0.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        selfHidden = hidden
        if (!hidden) {
            if (views.isNotEmpty()) {
                val lead = getPreferences("leadCover", false) as Boolean
                if (lead && views[mVpPosition].position == 0) {
                    views[mVpPosition].topView.countDown(mList.isNotEmpty())
                }
            } else {
                release()
                (mActivity as BaseKt).hideNavigationSystemUI()
            }
        } else {
            release()
            if (context is MainKt && mVpPosition > 0 && views[mVpPosition].position == 0) {
                (context as MainKt).bottomMainMenu.show()
            }
        }
    }

    /**
     * release() runs on both pause and stop, as it does when the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        release()
    }

    override fun onStop() {
        super.onStop()
        release()
    }

    /**
     * Restarts the current item's countdown on return when that item's position is 0; unlike
     * onHiddenChanged, this does not check the leadCover preference.
     */
    override fun onResume() {
        super.onResume()
        if (views.isNotEmpty() && views[mVpPosition].position == 0) {
            views[mVpPosition].topView.countDown(mList.isNotEmpty())
        }
    }

    /**
     * Acts only on the share result: when the tag is wxShareCodeRe and obj is null, it shows a
     * success toast and reports the share for the record on the current page. Any other tag is
     * ignored.
     */
    override fun onEvent(any: Any) {
        val event = any as ToUIEvent
        if (event.tag == CommonCode.wxShareCodeRe && event.obj == null) {
            t("分享成功")
            // Page 51, for example, reports the record at mList[50].
            shareCountAdd(mList[(mVpPosition) - mVpPosition / 50].jietu!!.id)
        }
    }

    /**
     * Public way to restart the current item's countdown. It indexes views directly, so at least
     * one item must be loaded.
     */
    fun startCountdown() {
        views[mVpPosition].topView.countDown(mList.isNotEmpty())
    }

    /**
     * Configures the refresh header and footer and binds pull-down and pull-up to the loaders.
     * Pull-down reloads from the start. Pull-up requests the next page, or for getJieTuList
     * requests again without clearing, sending the stored sessionId.
     */
    private fun initRefresh() {
        val header = MaterialHeader<IIndicator>(mActivity)
        header.setColorSchemeColors(
            intArrayOf(
                Color.RED,
                Color.BLUE,
                Color.GREEN,
                Color.BLACK
            )
        )
        header.setPadding(
            PixelUtl.dp2px(mActivity, 25f), 0,
            PixelUtl.dp2px(mActivity, 25f), 0
        )
        hsrl.headerView = header
        val footer = MaterialFooter<IIndicator>(mActivity)
        footer.setProgressBarColors(
            intArrayOf(
                Color.RED,
                Color.BLUE,
                Color.GREEN,
                Color.BLACK
            )
        )
        hsrl.footerView = footer
        // Load-more is enabled here; onLoadingMore below is what fetches the next batch.
        hsrl.setDisableLoadMore(false)
        hsrl.setDisablePerformLoadMore(false)
        hsrl.setEnableKeepRefreshView(true)
        hsrl.setEnablePinContentView(true)
        hsrl.setEnablePinRefreshViewWhileLoading(true)
        hsrl.setDisableWhenAnotherDirectionMove(true)
        hsrl.setOnRefreshListener(object : RefreshingListenerAdapter() {

            // In MainKt the followed feed restarts at page 1, which makes getJieTuFriendList clear
            // the lists. Other feeds reload with isRef true, which clears the lists once the
            // response arrives.
            override fun onRefreshing() {
                if (mActivity is MainKt) {
                    if (flushType == "USER") {
                        mFollowFriendCurrent = 1
                        getJieTuFriendList()//获取关注列表--->首页
                    } else {
                        getJieTuList(true)
                    }
                } else if (mActivity is DetailKt) {//模块 标签
                    // In user detail, a pull-down steps back one page, which replaces the loaded
                    // ones. At page 1 nothing is requested and the spinner is just closed.
                    if (mType == 3) {
                        if (mUserCurrent > 1) {
                            mUserCurrent -= 1
                            getUserJieTu(mRefValue, true)
                        } else {
                            hsrl.refreshComplete()
                        }
                    } else {
                        getJieTuList(true)
                    }

                }
            }

            // Each branch advances its page counter before calling the loader, because the loaders
            // read the counter when they build the request.
            override fun onLoadingMore() {
                if (mActivity is MainKt) {
                    if (flushType == "USER") {//关注
                        mFollowFriendCurrent++
                        getJieTuFriendList()//获取关注列表---->首页
                    } else {
                        getJieTuList(false)//获取详情
                    }

                } else if (mActivity is DetailKt) {
                    if (mType == 3) {//用户
                        mUserCurrent += 1
                        getUserJieTu(mRefValue)
                    } else {
                        getJieTuList(false)
                    }
                }
            }
        })

        hsrl.setRatioToKeep(1.0f)
        hsrl.setRatioToRefresh(1.0f)
    }

    /**
     * Called from outside to reload. The auto refresh goes through onRefreshing above, so it
     * clears and refetches like a pull-down. The refresh is skipped while hidden, but the
     * countdown restart still runs on whichever item is current.
     */
    fun update() {
        if (!selfHidden) {
            hsrl.autoRefresh(false)
        }
        if (views.isNotEmpty()) {
            views[mVpPosition].topView.countDown(mList.isNotEmpty())
        }
    }

    private fun click() {
        ivSearch.vClick {
            // 500ms 内不重复打开
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                // Opens SearchTypeActivity with no extras. first is a shared timestamp that the
                // Join button also uses, so a tap on either one restarts the 500ms window for
                // both.
                AnkoInternals.internalStartActivity(
                    mActivity,
                    SearchTypeActivity::class.java,
                    arrayOf<Pair<String, Any?>>()
                )
            }
        }
    }

    /**
     * HotVpAdapter builds the pages from views. Two pages on each side stay alive, and pages sit
     * 10dp apart.
     */
    private fun initVp1() {
        pvpContainer.adapter = HotVpAdapter()
        pvpContainer.offscreenPageLimit = 2
        pvpContainer.pageMargin = dip2px(10f)
        pvpContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // A drag fades the search icon and the current item's menu and half-hides the bottom
            // tab bar. Settling restores all three. Any other state, such as idle, restarts the
            // current item's countdown.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {//当被拖动
                        searchAlpha()//搜索框 变淡
                        if (views.isNotEmpty() && views[mVpPosition].topView != null) {
                            views[mVpPosition].topView.menuAlpha()
                        }
                        if (mActivity is MainKt) {
                            (mActivity as MainKt).bottomMainMenuHalfGone()
                        }
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {//滑动完毕后
                        searchAlpha2()//搜索框 恢复
                        if (views.isNotEmpty()) {
                            views[mVpPosition].topView.menuAlpha2()//右边菜单 放大
                        }
                        if (mActivity is MainKt) {
                            (mActivity as MainKt).bottomMainMenuHalfShow()//底部tab 放大
                        }
                    }
                    else ->//恢复正常状态
                        if (views.isNotEmpty()) {
                            views[mVpPosition].topView.countDown(mList.isNotEmpty())
                        }
                }
            }

            // mVpPosition is set first because every later step here, and every item click
            // handler, reads it. After that the method runs the prefetch check, toggles the search
            // icon, and adjusts refresh and the bottom menu for the new page.
            override fun onPageSelected(position: Int) {
                goneKeyBoard(pvpContainer)
                mVpPosition = position
                // Prefetching starts once the user reaches 70% of the loaded records. For example,
                // with 20 records it starts at page 14. It fires again, for the next page, on each
                // later page until the list grows.
                if (position >= mList.size * CommonCode.hotAutoRefreshListCoefficient) {//获取更多
                    if (mActivity is MainKt) {
                        if (flushType == "USER") {
                            mFollowFriendCurrent++
                            getJieTuFriendList()//获取关注列表
                        } else {
                            getJieTuList(false)
                        }
                    }
                    if (mActivity is DetailKt) {
                        if (flushType == "USER") {
                            mUserCurrent += 1
                            getUserJieTu(mRefValue)
                        } else {
                            getJieTuList(false)
                        }
                    }
                }
                // Pages 50, 100 and so on are the extra items that addData inserts, so the search
                // icon fades out there and fades back in on any other page. The visibility checks
                // keep the fade from starting again on every page change.
                if (position > 0 && position % 50 == 0) {//search隐藏
                    if (ivSearch.visibility != View.GONE) {
                        upperAnim1(ivSearch)
                    }
                } else {
                    if (ivSearch.visibility != View.VISIBLE) {
                        upperAnim2(ivSearch)
                    }
                }
                // Pull-to-refresh is turned off on page 0 when the inner scroller has moved off
                // its first image; only ChildScroll.scroll turns it back on.
                if (mVpPosition == 0 && mChildPosition != 0) {
                    hsrl.setDisableRefresh(true)
                }
                // The bottom menu is hidden for items whose position is not 0; upperListener2 or
                // onHiddenChanged shows it again.
                if (views[mVpPosition].position != 0) {
                    if (mActivity is MainKt) (mActivity as MainKt).bottomMainMenu.gone()
                }
            }
        })
    }

    //搜索框 变淡
    fun searchAlpha() {
        // Fades from full to half opacity over hotMenuHalfAlphaTime; searchAlpha2 reverses it with
        // the same duration.
        alpha(ivSearch, 1f, 0.5f, CommonCode.hotMenuHalfAlphaTime)
    }

    // 搜索框 恢复
    fun searchAlpha2() {
        alpha(ivSearch, 0.5f, 1f, CommonCode.hotMenuHalfAlphaTime)
    }

    /**
     * 添加视图
     */
    private fun addData(bean: HotBean, isUser: Boolean = false) {
        // The followed-feed and user loaders supply records, and the general feed supplies jietus.
        // When the chosen list is null, nothing is added and the loop below runs over an empty
        // list.
        if (isUser) {//用户
            bean.records?.let { it1 -> mList.addAll(it1) }
        } else {
            bean.jietus?.let { it1 -> mList.addAll(it1) }
        }
        ((if (isUser) bean.records else bean.jietus) ?: mutableListOf()).forEachIndexed { i, o ->
            if (mType == 4) {//appStore
                val apps = CommonCode.getAppPkgName()
                for (app in apps) {
                    if (app.pkg == mRefValue) {
                        o.appName = app.name
                        o.appIconUrl = app.iconImg
                    }
                }
            }
            // One share-image entry is added per record, so the list stays in step with mList.
            // The first imgApks entry is used, or "" when there is no jietu or no image, so the
            // share action can be skipped later.
            if (!o.jietu?.imgApks.isNullOrEmpty()) {
                imgApksList.add(o.jietu!!.imgApks!![0])
            } else {
                imgApksList.add("")
            }

            // i is the index within this batch, not within mList, so setIndex and the i == 0
            // countdown check below both repeat for the first record of every batch.
            views.add(
                HotItem(mActivity).setIndex(i)
                    .setFromType(mType)
                    .setViewClick(object : ViewClickListener {
                        // Every tap first restarts the countdown on the current page, then
                        // dispatches on the tapped view. The handlers read views[mVpPosition]
                        // rather than this item, while o is the record this item was built for.
                        override fun click(view: View, position: Int) {
                            val topView = views[mVpPosition].topView
                            topView.countDown(mList.isNotEmpty())
                            when (view.id) {
                                // Toggles the like according to o.star. The animation plays even
                                // when the record has no jietu and no request is sent.
                                R.id.tvZan -> {//喜欢 点赞(收藏)
                                    o.jietu?.let {
                                        if (o.star) {
                                            unStar(it.id)
                                        } else {
                                            star(it.id)
                                        }
                                    }
                                    topView.zanAnim()
                                }
                                R.id.tvComment -> {//评论
                                    views[mVpPosition].toComment()
                                    topView.pinglunAnim()
                                }
                                R.id.tvJoin -> {//参与
                                    val pairs = arrayOf<Pair<String, Any?>>(
                                        "joinContentKey" to o.jietu!!.talk,
                                        "TYPE_KEY" to 2
                                    )
                                    // Uses the same 500ms guard and shared first timestamp as the
                                    // search button.
                                    if (System.currentTimeMillis() - first > 500L) {
                                        first = System.currentTimeMillis()
                                        AnkoInternals.internalStartActivity(
                                            mActivity,
                                            ShotImgsKt::class.java,
                                            pairs
                                        )
                                    }
                                }
                                R.id.tvShare -> { //分享
                                    // An empty entry means the record has no share image, and the
                                    // click returns before anything is loaded. Otherwise only the
                                    // part before the first # is loaded as the image URL.
                                    if (imgApksList[mVpPosition - mVpPosition / 50].isEmpty()) {
                                        return
                                    }
                                    Glide.with(mActivity).load(
                                        imgApksList[mVpPosition - mVpPosition / 50].split(
                                            "#"
                                        )[0]
                                    )
                                        .into(object : SimpleTarget<Drawable>() {
                                            override fun onResourceReady(
                                                bitmap: Drawable,
                                                transition: Transition<in Drawable>?
                                            ) {
                                                // The drawable is turned into a bitmap and copied as
                                                // a mutable ARGB_8888 bitmap. initWx then gets that
                                                // copy with the app id, SESSION and this class's
                                                // simple name.
                                                initWx(
                                                    mActivity,
                                                    Config.APP_ID,
                                                    bitmap.toBitmap()
                                                        .copy(Bitmap.Config.ARGB_8888, true),
                                                    SESSION, this@HotFM.javaClass.simpleName
                                                )
                                            }
                                        })
                                    // The share animation starts at once, before the image has
                                    // finished loading.
                                    topView.fenxiangAnim()
                                }
                                // Opens ReportDialog for the record's id. A detached fragment, a
                                // missing jietu or a null id each end the click with no dialog
                                // shown.
                                R.id.ivMore -> {//更多
                                    val a = activity ?: return
                                    val jietu = o.jietu ?: return
                                    val id = jietu.id ?: return
                                    val dialog = ReportDialog.newInstance(id, a)
                                    dialog.init().show()
                                }
                                R.id.rivHead -> views[mVpPosition].toUser()
                                R.id.rivTopHead -> views[mVpPosition].toUser()
                                // Follows the record's author. Without user info the click returns
                                // and the button stays visible. Otherwise the button is hidden at
                                // once and hidden again on success, so it also stays hidden when
                                // the request fails.
                                R.id.ivAdd -> {//关注 用户
                                    val userInfo = o.jietuUserInfo ?: return
                                    attentionUser(view, userInfo.userId)
                                    view.gone()
                                }
                                // What gets followed depends on the feed type: the tag for 1, the
                                // topic for 2 (the record's own talk when mRefValue is empty) and
                                // the marktime for 5. For any other type no request is sent, but
                                // the button is still hidden.
                                R.id.ivAttention -> {
                                    when (mType) {
                                        1 -> {
                                            attentionLabel(view, mRefValue)
                                        }
                                        2 -> attentionTopic(
                                            view, if (mRefValue.isEmpty()) {
                                                o.jietu!!.talk
                                            } else {
                                                mRefValue
                                            }
                                        )
                                        5 -> {
                                            attentionTime(view, mRefValue)
                                        }
                                    }
                                    view.gone()
                                }
                                // Follows the app whose package is mRefValue.
                                R.id.ivTopAppAdd -> {
                                    attentionAPP(view, mRefValue)//关注 应用
                                    view.gone()
                                }
                                R.id.ivTopAdd -> {
                                    //关注 用户
                                    val userInfo = o.jietuUserInfo ?: return
                                    attentionUser(view, userInfo.userId)
                                    view.gone()
                                }
                            }
                        }
                    })
                    .setDoubleClick(object : HotItemTop.DoubleClick {
                        // A double tap does the same as the like button: it restarts the
                        // countdown, plays the like animation and toggles the like according to
                        // o.star.
                        override fun click(v: View) {
                            views[mVpPosition].topView.countDown(mList.isNotEmpty())
                            views[mVpPosition].topView.zanAnim()
                            o.jietu?.let {
                                if (o.star) {
                                    unStar(it.id)
                                } else {
                                    star(it.id)
                                }
                            }
                        }
                    })
                    .setChildScroll(object : HotItemTop.ChildScroll {
                        // Called as the current item's inner images scroll. Pull-to-refresh stays
                        // on except on page 0 when away from the first image. The current record's
                        // share entry is replaced with url, so a later share uses the image now in
                        // view.
                        override fun scroll(url: String, position: Int) {
                            mChildPosition = position
                            if (mVpPosition == 0 && mChildPosition != 0) {
                                hsrl.setDisableRefresh(true)
                            } else {
                                hsrl.setDisableRefresh(false)
                            }
                            imgApksList[mVpPosition - mVpPosition / 50] = url
                            views[mVpPosition].topView.countDown(mList.isNotEmpty())
                        }

                        // State 1 hides the search icon and fades the menu. State 2 shows the icon
                        // and restores the menu. Any other state restarts the countdown.
                        override fun state(state: Int) {
                            when (state) {
                                1 -> {
                                    if (ivSearch.visibility != View.GONE) {
                                        upperAnim1(ivSearch)
                                    }
                                    views[mVpPosition].topView.menuAlpha()
                                }
                                2 -> {
                                    if (ivSearch.visibility != View.VISIBLE) {
                                        upperAnim2(ivSearch)
                                    }
                                    views[mVpPosition].topView.menuAlpha2()
                                }
                                else -> views[mVpPosition].topView.countDown(mList.isNotEmpty())
                            }
                        }
                    })
                    .setDataSet(object : HotItem.OnDataSet {
                        override fun setData(topItem: HotItemTop) {
                            // When the response sets followRefValue, the app and follow buttons
                            // are hidden on every item of this batch.
                            if (bean.followRefValue) {
                                topItem.goneAppAdd()
                                topItem.goneAtt1()
                            }
                            // The top topic is the record's own talk when there is no refValue or
                            // the feed is a user's; otherwise it is the refValue itself.
                            if (mRefValue.isEmpty()) {
                                o.jietu?.let { topItem.setTopTopic(it.talk) }
                            } else {
                                if (mType == 3) {
                                    o.jietu?.let { topItem.setTopTopic(it.talk) }
                                } else {
                                    topItem.setTopTopic(mRefValue)

                                }

                            }
                            if (i == 0) {//倒计时
                                val lead = getPreferences("leadCover", false) as Boolean
                                if (lead) {
                                    topItem.countDown(mList.isNotEmpty())
                                }
                            }
                            // When the countdown starts, the search icon comes back, and so does
                            // the bottom menu in MainKt while the fragment is visible; when it
                            // finishes, both fade out.
                            topItem.setFinish(object : HotItemTop.CountDownFinish {
                                override fun start() {
                                    if (ivSearch.visibility != View.VISIBLE) {
                                        upperAnim2(ivSearch)
                                    }
                                    if (context is MainKt && !selfHidden) {
                                        if ((mActivity as MainKt).bottomMainMenu.visibility != View.VISIBLE) {
                                            upperAnim2((mActivity as MainKt).bottomMainMenu)
                                        }
                                    }
                                }

                                override fun finish() {
                                    if (ivSearch.visibility != View.GONE) {
                                        upperAnim1(
                                            ivSearch
                                        )
                                    }
                                    if (mActivity is MainKt && !selfHidden) {
                                        if ((mActivity as MainKt).bottomMainMenu.visibility != View.GONE) {
                                            upperAnim1((mActivity as MainKt).bottomMainMenu)
                                        }
                                    }
                                }
                            })
                        }
                    }).setBean(o)
            )
            // When the views reach 50, 100 and so on across batches, an extra item is added at
            // that index that reuses the same bean. It gets index -1 instead of a record index.
            // Every view-to-record lookup subtracts mVpPosition / 50 to account for these extra
            // items.
            if (views.size % 50 == 0) {//每50
                views.add(HotItem(mActivity).setIndex(-1).setBean(o))
            }
        }

        (pvpContainer.adapter as HotVpAdapter).update(views)
        // The whole views list, including items from earlier batches, goes to the adapter each
        // time. In a user's detail feed the pager then moves to the offset worked out from the
        // constructor position; this happens on every call, not only the first.
        if (mActivity is DetailKt && mType == 3 && mUserPosition != -1) {//userInfo
            pvpContainer.currentItem = mUserPosition
        }
    }

    /**
     * Shared by every fade-out: whichever view was animated, on end the search icon is hidden, and
     * in MainKt the bottom menu too. A cancelled animator still ends, so this listener runs for it
     * as well.
     */
    private val upperListener1 = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            ivSearch.gone()
            if (mActivity is MainKt) (mActivity as MainKt).bottomMainMenu.gone()
        }
    }
    /**
     * Shared by every fade-in: on end the search icon is shown. In MainKt the bottom menu is shown
     * only when the current item's position is 0.
     */
    private val upperListener2 = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            ivSearch.show()
            if (mActivity is MainKt && views[mVpPosition].position == 0)
                (mActivity as MainKt).bottomMainMenu.show()
        }
    }

    /**
     * 淡出动画, 结束后隐藏
     */
    fun upperAnim1(v: View) {
        // Each call creates a new animator. Its length comes from hotMenuAutoGoneTime, while the
        // fade-in below uses a fixed 300ms.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
        )
        animator.addListener(upperListener1)
        animator.duration = CommonCode.hotMenuAutoGoneTime
        animator.start()
    }

    /**
     * 淡入动画, 结束后显示
     */
    fun upperAnim2(v: View) {
        // Starts at alpha 0, so a partly visible view first jumps to fully transparent.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1.0f)
        )
        animator.addListener(upperListener2)
        animator.duration = 300L
        animator.start()
    }

    /**
     * Posts pkg with follow set to false. Like the other follow calls, it shows errors and
     * failures with td, and on success shows a toast and hides the button again.
     */
    private fun attentionAPP(view: View, pkg: String) {
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FOLLOW_APP,
                hashMapOf<String, Any>("pkg" to pkg, "follow" to "false"),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("已成功关注")
                        view.gone()
                    }
                })
    }

    /**
     * Posts the tag with follow set to false and reports the result the same way as attentionAPP.
     */
    private fun attentionLabel(view: View, label: String) {
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FOLLOW_TAG,
                hashMapOf<String, Any>("tag" to label, "follow" to "false"),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("已成功关注")
                        view.gone()
                    }
                })
    }

    /**
     * Posts the topic; unlike the tag, app and marktime calls, this one sends follow as true.
     */
    private fun attentionTopic(view: View, talk: String) {
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FOLLOW_TALK,
                hashMapOf<String, Any>("talk" to talk, "follow" to "true"),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("已成功关注")
                        view.gone()
                    }
                })
    }

    /**
     * Posts the marktime value with follow set to false.
     */
    private fun attentionTime(view: View, time: String) {
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,
                Constants.POST_FOLLOW_MARKTIME,
                hashMapOf<String, Any>(
                    "marktime" to time,
                    "follow" to "false"
                ),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("已成功关注")
                        view.gone()
                    }
                })
    }

    /**
     * Posts only followUserId, with no follow flag.
     */
    private fun attentionUser(view: View, userId: String) {
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FOLLOW_ADD,
                hashMapOf<String, Any>("followUserId" to userId),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("已成功关注")
                        view.gone()
                    }
                })
    }

    //分享次数
    private fun shareCountAdd(jietuId: String) {//分享次数
        // Failures are ignored with no message. On success the share count is updated on the page
        // that is current when the response arrives.
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_SHARE_JIETU_ADD,
                hashMapOf<String, Any>("jietuId" to jietuId),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {

                    }

                    override fun onFail(errorCode: Int, msg: String?) {

                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        views[mVpPosition].topView.setShareCount()
                    }
                })
    }

    //喜欢 (点赞)
    private fun star(jietuId: String) {
        // On success it marks the current page's record as starred, so the next tap unstars it,
        // and raises the shown count by one. For example, on page 51 it sets mList[50].star.
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FAVOR_ADD,
                hashMapOf<String, Any>("jietuId" to jietuId),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {

                        t("点赞已完成")
                        mList[(mVpPosition) - mVpPosition / 50].star = true
                        views[mVpPosition].topView.setStarCount(1)
                    }
                })
    }

    //取消 喜欢 (点赞)
    private fun unStar(jietuId: String) {
        // Does the reverse of star: it clears the flag and lowers the shown count by one.
        Api.getInstance().postOkHttpJsonRequest(this.javaClass.simpleName,Constants.POST_FAVOR_REMOVE,
                hashMapOf<String, Any>("jietuId" to jietuId),
                object : ApiCallBack<BaseModel<Boolean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(data: BaseModel<Boolean>?) {
                        t("点赞已取消")
                        mList[(mVpPosition) - mVpPosition / 50].star = false
                        views[mVpPosition].topView.setStarCount(-1)
                    }
                })
    }

    private fun getJieTuList(isRef: Boolean) {//isRef=true 时清空已有数据
        // Without a refValue only sessionId is sent. With one, flushType and refValue are sent as
        // well, so the server can filter the feed.
        val map = if (mRefValue.isEmpty()) {
            hashMapOf<String, Any>(
                "sessionId" to sessionId

            )
        } else {
            hashMapOf<String, Any>(
                "sessionId" to sessionId,
                "flushType" to flushType,
                "refValue" to mRefValue
            )
        }
        Api.getInstance().getOkHttpJsonRequest(
            this.javaClass.simpleName,Constants.GET_JIETU_LIST, map,
            object : ApiCallBack<BaseModel<HotBean>>() {
                override fun onError(e: Throwable?) {
                    td(e.toString())
                    hsrl.refreshComplete()
                }

                override fun onFail(errorCode: Int, msg: String?) {
                    td(msg.toString())
                    hsrl.refreshComplete()
                }

                override fun onSuccess(data: BaseModel<HotBean>?) {
                    // A refresh clears all the lists and goes back to page 0 only when the new
                    // response arrives, so the old items stay in place while loading.
                    if (isRef) {
                        mList.clear()
                        views.clear()
                        mFriendList.clear()
                        imgApksList.clear()
                        mVpPosition = 0
                    }
                    // The empty view is updated only when jietus is present. A null value skips
                    // addData and leaves sessionId unchanged.
                    data?.value?.let {
                        it.jietus?.let { jietus ->
                            when (jietus.size > 0) {
                                true -> rlFriendEmpty.gone()
                                else -> rlFriendEmpty.show()
                            }
                        }
                        addData(it)
                        // sessionId is stored after addData, so the next request carries the value
                        // from this response.
                        sessionId = it.sessionId
                    }
                    // Called on the success, failure and error paths, so the header or footer
                    // spinner closes in each case.
                    hsrl.refreshComplete()

                }
            })
    }

    /** 关注列表 **/
    private fun getJieTuFriendList() {
        // Requests page mFollowFriendCurrent of the followed feed; callers set or advance the
        // counter before calling.
        Api.getInstance().getOkHttpJsonRequest(
            this.javaClass.simpleName,Constants.POST_USER_FOLLOWJIETU_LIST,
            hashMapOf<String, Any>("current" to "$mFollowFriendCurrent"),
            object : ApiCallBack<BaseModel<HotBean>>() {
                override fun onError(e: Throwable?) {
                    td(e.toString())
                    hsrl.refreshComplete()
                }

                override fun onFail(errorCode: Int, msg: String?) {
                    td(msg.toString())
                    hsrl.refreshComplete()
                }

                override fun onSuccess(data: BaseModel<HotBean>?) {
                    // Page 1 replaces everything and later pages append. When records is null, the
                    // clear and the empty-view toggle are skipped, but addData still runs.
                    data?.value?.let {
                        it.records?.let { records ->
                            if (mFollowFriendCurrent == 1) {
                                mList.clear()
                                views.clear()
                                mFriendList.clear()
                                imgApksList.clear()
                            }
                            if (records.size > 0) {
                                rlFriendEmpty.gone()
                            } else {
                                rlFriendEmpty.show()
                            }
                        }

                        addData(it, true)
                    }
                    hsrl.refreshComplete()
                }

            })
    }

    /**
     * Pages hold 10 records. clear is true only for the pull-down that steps back a page, so that
     * page replaces what was shown; page 1 clears as well. For example, starting from position 23
     * loads page 3 and opens offset 3, and a pull-down then loads page 2 in its place.
     */
    private fun getUserJieTu(userId: String, clear: Boolean = false) {
        Api.getInstance().getOkHttpJsonRequest(this.javaClass.simpleName,
                Constants.POST_JIETU_PAGEDETAIL,
                hashMapOf<String, Any>(
                    "userId" to userId,
                    "current" to "$mUserCurrent",
                    "size" to "10"
                ),
                object : ApiCallBack<BaseModel<HotBean>>() {
                    override fun onError(e: Throwable?) {
                        td(e.toString())
                        hsrl.refreshComplete()
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        td(msg.toString())
                        hsrl.refreshComplete()
                    }

                    override fun onSuccess(data: BaseModel<HotBean>?) {
                        data?.value?.let {
                            it.records?.let { records ->
                                if (clear || mUserCurrent == 1) {
                                    mList.clear()
                                    views.clear()
                                    mFriendList.clear()
                                    imgApksList.clear()
                                }
                                if (records.size > 0) {
                                    rlFriendEmpty.gone()
                                } else {
                                    rlFriendEmpty.show()
                                }
                            }
                            addData(it, true)
                            // sessionId is stored from this response too, though this request does
                            // not send it.
                            sessionId = it.sessionId
                        }
                        hsrl.refreshComplete()
                    }

                })

    }
}
