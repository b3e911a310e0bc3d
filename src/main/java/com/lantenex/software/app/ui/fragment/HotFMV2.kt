/*
 * Shows a paged feed of HotBean items in a ViewPager, with one HotItemTop page per item, and
 * handles liking, commenting, sharing, following and opening related screens. mType chooses the
 * source. In initView, types 1 to 5 become a flushType for the list request, and type 3 loads one
 * user's items ten at a time. setSingleContent serves types 6 to 10 by loading a single item.
 * Every response passes through addData, which appends to parallel lists: mList and imgApksList
 * hold one entry per item, while views also holds an extra page at pager positions 50, 100 and so
 * on, so pager position p maps to data index p - p / 50. Pull-down, load-more and selecting a page
 * near the end of the loaded items all call the same loaders, and every callback shares
 * mVpPosition, the page counters and sessionId.
 */
package com.lantenex.software.app.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.ALPHA
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.ui.fragment.BaseFragment
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.alpha
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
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
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.activity.search.SearchTypeActivity
import com.lantenex.software.app.ui.adapter.HotVpAdapter
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.Comment
import com.lantenex.software.app.ui.widget.HotItemTop

import kotlinx.android.synthetic.main.fm_hot.*

import me.dkzwm.widget.srl.RefreshingListenerAdapter
import me.dkzwm.widget.srl.extra.footer.MaterialFooter
import me.dkzwm.widget.srl.extra.header.MaterialHeader
import me.dkzwm.widget.srl.indicator.IIndicator
import me.dkzwm.widget.srl.util.PixelUtl

import org.jetbrains.anko.internals.AnkoInternals

/**
 * mRefValue is the value the feed is filtered by, read according to mType: a tag for
 * attentionLabel, a user id for getUserJieTu, a package compared with CommonCode.appPkgName, or a
 * mark time. When position is not -1, it is the absolute index of the item to open in a user's
 * list, split into a page of 10 and an offset. Example: position 23 gives mUserCurrent 3 and
 * mUserPosition 3.
 */
class HotFMV2(internal val mType: Int, internal val mRefValue: String, position: Int = -1) :
    BaseFragment() {

    /**
     * The heart overlay made by a double tap. It is non-null only while its animation runs, and
     * the double-tap listener checks that before starting another.
     */
    private var doubleImg: ImageView? = null
    /**
     * Captured in initView and read only by hideFm.
     */
    var sfm: FragmentManager? = null
    /**
     * Pages given to the adapter, in pager order, including the extra pages. Always indexed
     * directly by mVpPosition, unlike mList.
     */
    internal val views = mutableListOf<HotItemTop>()
    /**
     * Items in load order. mList holds the same HotBean objects that the page listeners capture,
     * so flags set here are seen by those listeners.
     */
    internal val mList = mutableListOf<HotBean>()
    /**
     * The last bean returned by getJieTuFriendList, getUserJieTu or getJietuDetail.
     */
    internal var mRequestBean: HotBean? = null
    internal var sessionId = ""//后台接口数据控制参数
    /**
     * One share image per item, in the same order and with the same length as mList. The inner
     * image pager overwrites an entry with the url of the image on screen.
     */
    internal val imgApksList = mutableListOf<String>()
    internal val mFriendList = mutableListOf<FriendBean>()
    /**
     * Set in initView from mType and sent with list requests. "USER" and "SINGLE" send the load to
     * other loaders.
     */
    private var flushType = ""
    /**
     * Index of the image shown inside the current item, as reported by its inner pager. On pager
     * page 0, a non-zero value turns pull-to-refresh off.
     */
    private var mChildPosition = 0
    /**
     * Currently selected pager position, updated in onPageSelected. It is read again when each
     * network reply arrives.
     */
    internal var mVpPosition = 0
    var mMineFM: MineFM? = null
    /**
     * Page number for the followed-users feed. Setting it to 1 makes the next response clear all
     * lists before adding.
     */
    private var mFollowFriendCurrent = 1
    private var mUserCurrent =
        if (position == -1) 1 else position / 10 + 1//小于10,意味着只有一页的数据，如果大于10，需要知道当前的多少的除数，设置下一页
    /**
     * Offset within the first loaded page of ten, or -1 when no item was requested. addData uses
     * it once to jump to the requested item.
     */
    private var mUserPosition =
        if (position == -1) -1 else position % 10
    private var mDoubleClickX = 0f//双击点赞坐标位置
    private var mDoubleclickY = 0f//双击点赞坐标位置
    /**
     * Frame length for the heart. With six frames the overlay plays for 480 ms before the fade
     * starts.
     */
    private val frameTime = 80L
    private val doubleImgGoneTime = 200L
    /**
     * After the 200 ms fade, removes the heart from flRoot and clears doubleImg, so the next
     * double tap builds a new view at the new tap point.
     */
    private val doubleImgListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {
        }

        override fun onAnimationEnd(p0: Animator?) {
            flRoot.removeView(doubleImg!!)
            doubleImg = null
        }

        override fun onAnimationCancel(p0: Animator?) {
        }

        override fun onAnimationStart(p0: Animator?) {
        }
    }
    /**
     * Built on the first double tap and kept afterwards: six drawables looked up by name,
     * double_dianzan1 to double_dianzan6, in the app package's mipmap resources. The lookup by
     * name happens at run time, so renaming a resource makes getIdentifier return 0, and
     * getDrawable then throws.
     */
    private val doubleFrameImg by lazy {
        val list = arrayListOf<Drawable>()
        for (i in 1..6) {
            val iResId = resources.getIdentifier(
                "double_dianzan$i",
                "mipmap",
                "com.lantenex.software.app"
            )
            list.add(resources.getDrawable(iResId))
        }
        list
    }
    /**
     * Used by mainMenuGoneAnim. When the fade ends it sets the bottom menu gone as well, and it
     * leaves menuShow unchanged.
     */
    private val mainMenuListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator?) {
        }

        override fun onAnimationEnd(p0: Animator?) {
            gone((this@HotFMV2.mActivity as MainKt).getBottomMainMenu())
        }

        override fun onAnimationCancel(p0: Animator?) {
        }

        override fun onAnimationStart(p0: Animator?) {

        }
    }
    /**
     * True after upperAnim2 finishes and false after upperAnim1 finishes. upperAnim2 returns early
     * while it is true.
     */
    private var menuShow = true
    /**
     * Ends upperAnim1: marks the menu hidden so that upperAnim2 may run, then sets it gone after
     * it has faded to 0.
     */
    private val upperListener1 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            this@HotFMV2.menuShow = false
            gone((this@HotFMV2.mActivity as MainKt).getBottomMainMenu())
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }
    /**
     * Ends upperAnim2. The menu is made visible at the start, so the fade from 0 to 1 can be seen,
     * and is marked shown only when the fade is over.
     */
    private val upperListener2 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            this@HotFMV2.menuShow = true
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            show((this@HotFMV2.mActivity as MainKt).getBottomMainMenu())
        }

    }
    /**
     * Set together with followType by setSingleContent, and sent by jietuFollow to ask about the
     * follow state.
     */
    private var singleContent = ""
    private var followType = ""

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.fm_hot

    /**
     * Sets up the pager and the comment back button, then starts the first load for the host. In
     * DetailKt with flushType SINGLE nothing is loaded here, and the page waits for
     * setSingleContent. For a host that is neither MainKt nor DetailKt no request is made.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initVp1()
        click()
        // Types 1 to 5 get their own flush type. Types 6 to 10, and any other value, become
        // SINGLE.
        flushType = when (mType) {
            1 -> "TAG"
            2 -> "TALK"
            3 -> "USER"
            4 -> "APP"
            5 -> "MARKTIME"
            else -> "SINGLE"
        }
        // In the main screen, USER loads the followed-users feed, which is paged by
        // mFollowFriendCurrent. Every other type loads the general list, which is paged by
        // sessionId.
        if (mActivity is MainKt) {
            if (flushType == "USER") {
                getJieTuFriendList()
            } else {
                getJieTuList(false)
            }
        }
        if (mActivity is DetailKt) {
            // In a detail screen, USER loads the items of the user named by mRefValue, starting at
            // the page worked out from position.
            if (flushType == "USER") {
                getUserJieTu(mRefValue)
            } else if (flushType != "SINGLE") {
                getJieTuList(false)
            }
        }
        // Runs after the first request has been issued. The replies come back asynchronously on
        // the callbacks, which then stop the refresh views set up here.
        initRefresh()
        sfm = mActivity.supportFragmentManager
        mComment.setAddCommentListener(object : Comment.AddCommentListener {
            override fun finish() {
                // Adding a comment bumps the count on the selected item without a round trip. The
                // pager position is mapped to the data index, as for imgApksList.
                mList[mVpPosition - mVpPosition / 50].commentCount =
                    mList[mVpPosition - mVpPosition / 50].commentCount + 1
                views[mVpPosition].setCommentCount()
            }
        })
    }

    /**
     * Records visibility in selfHidden, which update() checks. When the fragment is shown again
     * with pages present, the current page's countdown restarts only if the stored leadCover
     * preference is true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        selfHidden = hidden
        if (!hidden) {
            if (views.isNotEmpty()) {
                if ((getPreferences("leadCover", false)) as Boolean) {
                    views[mVpPosition].countDown(mList.isNotEmpty())
                }
            } else {
                // With no pages loaded yet it only calls release() and hides the system navigation
                // bar. The cast requires the host to extend BaseKt.
                release()
                (this.mActivity as BaseKt).hideNavigationSystemUI()
            }
        } else {
            // When hidden, calls release() and brings the bottom menu back in the main screen,
            // since the feed may have faded or hidden it.
            release()
            if (this.context is MainKt) {
                show((this.context as MainKt).getBottomMainMenu())
            }
        }
    }

    /**
     * release() runs on pause and on stop only when the host is MainKt. A detail host skips it
     * here.
     */
    override fun onPause() {
        super.onPause()
        if (mActivity is MainKt) {
            release()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mActivity is MainKt) {
            release()
        }
    }

    /**
     * Restarts the current page's countdown whenever the fragment resumes and has pages. The
     * countdown is told whether mList holds items.
     */
    override fun onResume() {
        super.onResume()
        if (views.isNotEmpty()) {
            views[mVpPosition].countDown(mList.isNotEmpty())
        }
    }

    /**
     * The unchecked cast requires every event reaching this method to be a ToUIEvent. Only a share
     * result with the matching tag and a null obj counts as a successful share.
     */
    override fun onEvent(any: Any) {
        any as ToUIEvent
        if (any.tag == CommonCode.wxShareCodeRe && any.obj == null) {
            toastCustom("分享成功")
            // Reports the share for the item under the pager at this moment, mapped to its data
            // index. The !! requires that item to have a jietu.
            shareCountAdd(mList[mVpPosition - mVpPosition / 50].jietu!!.id)
        }
    }

    /**
     * Plays the heart at the last tap point, which getClickLocation stored. The 200 dp square is
     * centred on the tap. Example: at 3x density it is 600 px wide, so a tap at (540, 900) gives a
     * left margin of 240 and a top margin of 600.
     */
    private fun doubleClick() {
        if (doubleImg == null) {
            doubleImg = ImageView(mActivity)
            val params = FrameLayout.LayoutParams(dip2px(200f), dip2px(200f))
            params.leftMargin = (mDoubleClickX - (dip2px(200f) / 2)).toInt()
            params.topMargin = (mDoubleclickY - (dip2px(200f) / 2)).toInt()
            doubleImg?.layoutParams = params
            flRoot.addView(doubleImg)
        }
        // A new one-shot AnimationDrawable is built on each call from the cached frames. It stops
        // on its last frame until the fade removes the view.
        val animationDrawable = AnimationDrawable()
        for (drawable in doubleFrameImg) {
            animationDrawable.addFrame(drawable, frameTime.toInt())
        }
        doubleImg?.background = animationDrawable
        animationDrawable.isOneShot = true
        animationDrawable.start()
        // The delay is the total frame time, 6 × 80 = 480 ms, so the alpha fade begins as the last
        // frame shows.
        Handler(Looper.getMainLooper()).postDelayed({
            val holder = PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f)
            val animator = ObjectAnimator.ofPropertyValuesHolder(doubleImg!!, holder)
            animator.addListener(doubleImgListener)
            animator.setDuration(doubleImgGoneTime).start()
        }, doubleFrameImg.size * frameTime)
    }

    /**
     * Requires views to be non-empty and mVpPosition to be a valid page, otherwise the index
     * throws.
     */
    fun startCountdown() {
        views[mVpPosition].countDown(mList.isNotEmpty())
    }

    /**
     * Configures the swipe-refresh layout around the pager. Pull-down and load-more call the same
     * loaders as initView, chosen by host type and flushType.
     */
    private fun initRefresh() {
        val header = MaterialHeader<IIndicator>(mActivity)
        header.setColorSchemeColors(
            intArrayOf(
                Color.RED, Color.BLUE,
                Color.GREEN, Color.BLACK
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
                Color.RED, Color.BLUE,
                Color.GREEN, Color.BLACK
            )
        )
        hsrl.footerView = footer
        // Load-more stays on, and the header and footer stay pinned while loading. Movement in the
        // other direction, such as swiping the horizontal pager, does not trigger refresh.
        hsrl.isDisableLoadMore = false
        hsrl.isDisablePerformLoadMore = false
        hsrl.isEnableKeepRefreshView = true
        hsrl.isEnablePinContentView = true
        hsrl.isEnablePinRefreshViewWhileLoading = true
        hsrl.isDisableWhenAnotherDirectionMove = true
        hsrl.setOnRefreshListener(object : RefreshingListenerAdapter() {
            override fun onRefreshing() {
                if (mActivity is MainKt) {
                    if (flushType == "USER") {
                        // Resetting to page 1 makes the reply clear mList, views and imgApksList
                        // before appending.
                        mFollowFriendCurrent = 1
                        getJieTuFriendList()
                    } else {
                        // The refresh flag is passed on to JieTuListCallBack together with this
                        // fragment.
                        getJieTuList(true)
                    }
                } else if (mActivity is DetailKt) {
                    // In a detail screen of type 3, pulling down loads the previous page of the
                    // user's items in place of the loaded ones. On page 1 no request is made and
                    // the spinner is just closed.
                    if (mType == 3) {
                        if (mUserCurrent > 1) {
                            mUserCurrent--
                            getUserJieTu(mRefValue, true)
                        } else {
                            hsrl.refreshComplete()
                        }
                    } else {
                        getJieTuList(true)
                    }
                }
            }

            // Load-more moves each pager source one page forward, or asks the list endpoint again
            // with the current sessionId.
            override fun onLoadingMore() {
                if (mActivity is MainKt) {
                    if (flushType == "USER") {
                        mFollowFriendCurrent++
                        getJieTuFriendList()
                    } else {
                        getJieTuList(false)
                    }
                } else if (mActivity is DetailKt) {
                    if (mType == 3) {
                        // mUserCurrent only moves forward here. Pull-down moves it back one page,
                        // and page 1 is the lowest.
                        mUserCurrent++
                        getUserJieTu(mRefValue)
                    } else {
                        getJieTuList(false)
                    }
                }
            }
        })
        // Refresh and keep both happen at a pull of one full header height.
        hsrl.ratioToKeep = 1f
        hsrl.ratioToRefresh = 1f
        // A single item has nothing to page through, so pull-down and load-more are both turned
        // off.
        if (flushType == "SINGLE") {
            hsrl.isDisableRefresh = true
            hsrl.isDisableLoadMore = true
        }
    }

    /**
     * Creates the pager. Pages are supplied later by addData through HotVpAdapter.update.
     */
    private fun initVp1() {
        pvpContainer.adapter = HotVpAdapter()
        // Keeps up to 10 pages on each side alive, so pages can keep their state while nearby.
        pvpContainer.offscreenPageLimit = 10
        pvpContainer.pageMargin = dip2px(10f)
        pvpContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Idle restarts the countdown on the current page. Dragging dims the page menu and
            // half-hides the main bottom menu for mType, and settling reverses both.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        if (views.isNotEmpty()) {
                            views[mVpPosition].countDown(mList.isNotEmpty())
                        }
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        if (views.isNotEmpty()) {
                            views[mVpPosition].menuAlpha()
                        }
                        if (mActivity is MainKt) {
                            (mActivity as MainKt).bottomMainMenuHalfGone(mType)
                        }
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        if (views.isNotEmpty()) {
                            views[mVpPosition].menuAlpha2()
                        }
                        if (mActivity is MainKt) {
                            (mActivity as MainKt).bottomMainMenuHalfShow(mType)
                        }
                    }
                }
            }

            // Hides the keyboard, records the new position, may load more, and then either treats
            // the page as an extra page or starts its countdown.
            override fun onPageSelected(position: Int) {
                goneKeyBoard(pvpContainer)
                mVpPosition = position
                // More data is requested once the user reaches 70% of the loaded items. Example:
                // with 20 items, selecting position 14 or later issues another request. There is
                // no in-flight check, so each later selection past the threshold issues one more
                // request, for the next page.
                if (position >= mList.size * CommonCode.hotAutoRefreshListCoefficient) {
                    // In the main screen the followed-users feed goes to its next page, and other
                    // feeds request again with sessionId.
                    if (mActivity is MainKt) {
                        if (flushType == "USER") {
                            mFollowFriendCurrent++
                            getJieTuFriendList()
                        } else {
                            getJieTuList(false)
                        }
                    }
                    // In a detail screen USER advances mUserCurrent. This check uses flushType,
                    // while the refresh listener checks mType == 3; both come from the same type
                    // value.
                    if (mActivity is DetailKt) {
                        if (flushType == "USER") {
                            mUserCurrent++
                            getUserJieTu(mRefValue)
                        } else {
                            getJieTuList(false)
                        }
                    }
                }
                // Landing on page 0 while its inner image is not the first disables pull-down.
                // Only the inner scroll callback turns it on again.
                if (mVpPosition == 0 && mChildPosition != 0) {
                    hsrl.isDisableRefresh = true
                }
                //mList和vp数量不完全对等
                if (mVpPosition > 0 && position % 50 == 0) {
                    release()
                    if (mActivity is MainKt) {
                        mainMenuGoneAnim()
                    }
                } else {
                    // A normal page starts its countdown and shows the bottom menu again in the
                    // main screen.
                    if (views.isNotEmpty()) {
                        views[mVpPosition].countDown(mList.isNotEmpty())
                        if (mActivity is MainKt) {
                            show((mActivity as MainKt).getBottomMainMenu())
                        }
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    /**
     * Dims the search icon to half alpha over CommonCode.hotMenuHalfAlphaTime. searchAlpha2
     * reverses it.
     */
    fun searchAlpha() {
        alpha(ivSearch, 1f, 0.5f, CommonCode.hotMenuHalfAlphaTime)
    }

    fun searchAlpha2() {
        alpha(ivSearch, 0.5f, 1f, CommonCode.hotMenuHalfAlphaTime)
    }

    /**
     * 隐藏底部菜单的动画
     * */
    fun mainMenuGoneAnim() {
        // A 200 ms fade from 1 to 0, after which mainMenuListener sets the menu gone. The cast
        // requires a MainKt host, and onPageSelected calls it only then.
        val holder = PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f)
        val animator =
            ObjectAnimator.ofPropertyValuesHolder((mActivity as MainKt).getBottomMainMenu(), holder)
        animator.addListener(mainMenuListener)
        animator.setDuration(200).start()
    }

    /**
     * 添加ViewPager的数据
     *
     * */
    internal fun addData(bean: HotBean, page: Boolean = false) {
        // page chooses the field: records for paged user and friend responses, jietus for list and
        // detail responses. Items are appended before their pages are built, so every mapped index
        // is valid once the pages exist.
        if (page) {
            bean.records?.let { mList.addAll(it) }
        } else {
            bean.jietus?.let { mList.addAll(it) }
        }
        val jsonList: MutableList<HotBean>? =
            if (page) bean.records else bean.jietus
        jsonList?.let { it ->
            for ((i, hotBean) in it.withIndex()) {
                // For app feeds (4 and 9), each item takes the name and icon of the
                // CommonCode.appPkgName entry whose pkg equals mRefValue. Every entry is checked,
                // so a later match overrides an earlier one, and an item left without a name gets
                // "未知应用".
                if (mType == 4 || mType == 9) {
                    for (app in CommonCode.appPkgName) {
                        if (app.pkg == mRefValue) {
                            hotBean.appName = app.name
                            hotBean.appIconUrl = app.icon2Img
                        }
                    }
                    if (hotBean.appName.isEmpty()) {
                        hotBean.appName = "未知应用"
                    }
                }
                if (hotBean.jietu?.imgApks != null && hotBean.jietu!!.imgApks!!.isNotEmpty()) {
                    // The first image of each item is recorded for sharing. Items without a
                    // jietu or images get "" so the later entries keep their positions.
                    imgApksList.add(hotBean.jietu!!.imgApks!![0])
                } else {
                    imgApksList.add("")
                }
                // Each listener captures this item's hotBean and the batch bean. It acts on
                // views[mVpPosition], the page showing when the callback fires.
                views.add(
                    HotItemTop(mActivity)
                        .setIndex(i)
                        .setFromType(mType)
                        .setViewClick(object : ViewClickListener {
                            override fun click(view: View, position: Int) {
                                // Any tap on a page restarts that page's countdown first.
                                views[mVpPosition].countDown(mList.isNotEmpty())
                                when (view.id) {
                                    R.id.tvComment -> {
                                        // Opens the comment panel for the current item, loads its
                                        // comments and watches the soft keyboard. In the main
                                        // screen the bottom menu is hidden while the panel is
                                        // open.
                                        mComment?.apply {
                                            setBean(mList[mVpPosition - mVpPosition / 50])
                                            show(this)
                                            getCommentList()
                                            setSoftListener()
                                            if (mActivity is MainKt) {
                                                gone((mActivity as MainKt).getBottomMainMenu())
                                            }
                                        }
                                        views[mVpPosition].pinglunAnim()
                                    }
                                    R.id.tvZan -> {
                                        // The toggle reads hotBean.star. star and unStar set the
                                        // flag on the same object through mList, so the next tap
                                        // goes the other way once the reply has arrived.
                                        hotBean.jietu?.let {
                                            if (hotBean.star) {
                                                unStar(it.id)
                                            } else {
                                                star(it.id)
                                            }
                                        }
                                        views[mVpPosition].zanAnim()
                                    }
                                    R.id.tvShare -> {
                                        // imgApksList holds one entry per item, so it
                                        // uses the same pager-to-data index mapping as mList. An
                                        // empty entry means there is nothing to share, and no
                                        // share is started.
                                        if (imgApksList[mVpPosition - mVpPosition / 50]
                                                .isNotEmpty()
                                        ) {
                                            // Only the text before the first "#" is loaded. For
                                            // example, "a.png#x" loads "a.png". ShareImageTarget
                                            // receives the fragment and handles the loaded image.
                                            Glide.with(mActivity)
                                                .load(imgApksList[mVpPosition - mVpPosition / 50].split(
                                                    "#"
                                                )[0])
                                                .into(ShareImageTarget(this@HotFMV2))
                                            views[mVpPosition].fenxiangAnim()
                                        }
                                    }
                                    R.id.tvJoin -> {
                                        // Types 1 to 5 pair with their single-item forms 6 to 10.
                                        // Each pair opens ShotImgsKt with the item's first tag,
                                        // its talk or its mark time, and TYPE_KEY 1, 2 or 5. Types
                                        // 3, 4, 8 and 9 do nothing here, and the shared first
                                        // timestamp drops a repeat tap within 500 ms.
                                        when (mType) {
                                            1, 6 -> {
                                                val pairs = arrayOf<Pair<String, Any?>>(
                                                    "joinContentKey" to hotBean.jietu!!.tags!![0],
                                                    "TYPE_KEY" to 1
                                                )
                                                if (System.currentTimeMillis() - first > 500L) {
                                                    first = System.currentTimeMillis()
                                                    AnkoInternals.internalStartActivity(
                                                        mActivity,
                                                        ShotImgsKt::class.java,
                                                        pairs
                                                    )
                                                }
                                            }
                                            2, 7 -> {
                                                val pairs = arrayOf<Pair<String, Any?>>(
                                                    "joinContentKey" to hotBean.jietu!!.talk,
                                                    "TYPE_KEY" to 2
                                                )
                                                if (System.currentTimeMillis() - first > 500L) {
                                                    first = System.currentTimeMillis()
                                                    AnkoInternals.internalStartActivity(
                                                        mActivity,
                                                        ShotImgsKt::class.java,
                                                        pairs
                                                    )
                                                }
                                            }
                                            5, 10 -> {
                                                val pairs = arrayOf<Pair<String, Any?>>(
                                                    "joinContentKey" to hotBean.jietu!!.markTime.toString(),
                                                    "TYPE_KEY" to 5
                                                )
                                                if (System.currentTimeMillis() - first > 500L) {
                                                    first = System.currentTimeMillis()
                                                    AnkoInternals.internalStartActivity(
                                                        mActivity,
                                                        ShotImgsKt::class.java,
                                                        pairs
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    R.id.ivAdd -> {
                                        //头像上的加号点击，关注用户
                                        if (hotBean.jietuUserInfo == null) {
                                            return
                                        }
                                        // The button is hidden as soon as the request is sent,
                                        // without waiting for the result. The view goes to
                                        // AttentionUserCallBack.
                                        this@HotFMV2.attentionUser(
                                            view,
                                            hotBean.jietuUserInfo!!.userId
                                        )
                                        gone(view)
                                    }
                                    R.id.ivTopAdd -> {
                                        //页面顶部用户图标的加号点击，关注用户
                                        if (hotBean.jietuUserInfo == null) {
                                            return
                                        }
                                        this@HotFMV2.attentionUser(
                                            view,
                                            hotBean.jietuUserInfo!!.userId
                                        )
                                        gone(view)
                                    }
                                    R.id.ivTopAppAdd -> {
                                        // Sends the opposite of the batch bean's followRefValue.
                                        // For a single item, getJietuDetail sets that flag from
                                        // the follow check.
                                        this@HotFMV2.attentionAPP(
                                            view,
                                            mRefValue,
                                            !bean.followRefValue
                                        )
                                        gone(view)
                                    }
                                    R.id.ivAttention -> {
                                        //关注事件，应该隐藏关注框
                                        when (mType) {
                                            // Labels for types 1 and 6, topics for 2 and 7 (using
                                            // the item's talk when mRefValue is empty), mark times
                                            // for 5 and 10. Other types send nothing but still
                                            // hide the button.
                                            1 -> this@HotFMV2.attentionLabel(view, mRefValue)
                                            2, 7 -> this@HotFMV2.attentionTopic(
                                                view,
                                                mRefValue.ifEmpty { hotBean.jietu!!.talk })
                                            5, 10 -> this@HotFMV2.attentionTime(view, mRefValue)
                                            6 -> this@HotFMV2.attentionLabel(view, mRefValue)
                                        }
                                        gone(view)
                                    }
                                    R.id.ivMore -> {
                                        // A report dialog opens only when the item has a jietu id
                                        // and the fragment is still attached. Otherwise the elvis
                                        // return ends the click.
                                        val bundle = Bundle()
                                        bundle.putString("jietuid", hotBean.jietu?.id)
                                        ReportDialog.newInstance(
                                            hotBean.jietu?.id ?: return,
                                            activity ?: return
                                        ).init().show()
                                    }
                                    R.id.ivSearch -> {
                                        //500ms内防止重复跳转
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(
                                                mActivity,
                                                SearchTypeActivity::class.java,
                                                arrayOf()
                                            )
                                        }
                                    }
                                    R.id.rivHead -> {
                                        // The !! requires the item to have jietuUserInfo. The
                                        // profile screen also receives whether that user is
                                        // already followed.
                                        val pairs = arrayOf<Pair<String, Any?>>(
                                            "TYPE_VALUE_KEY" to hotBean.jietuUserInfo?.userId!!,
                                            "FOLLOWJIETUUSER" to hotBean.followJietuUser
                                        )
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(
                                                mActivity,
                                                UserProFileKt::class.java,
                                                pairs
                                            )
                                        }
                                    }
                                    R.id.rivTopHead -> {
                                        // In the main feed the top avatar opens the user's
                                        // profile. In any other host it finishes the activity.
                                        if (this@HotFMV2.mActivity is MainKt) {
                                            val pairs = arrayOf<Pair<String, Any?>>(
                                                "TYPE_VALUE_KEY" to hotBean.jietuUserInfo?.userId!!,
                                                "FOLLOWJIETUUSER" to hotBean.followJietuUser
                                            )
                                            if (System.currentTimeMillis() - first > 500L) {
                                                first = System.currentTimeMillis()
                                                AnkoInternals.internalStartActivity(
                                                    mActivity,
                                                    UserProFileKt::class.java,
                                                    pairs
                                                )
                                            }
                                        } else {
                                            mActivity.finish()
                                        }
                                    }
                                }
                            }
                        })
                        .setDoubleClick(object : HotItemTop.DoubleClick {
                            // A double tap only ever likes: it calls star when the item is not
                            // starred and never calls unStar. The heart overlay plays only for
                            // items with a jietu and only when no heart is already showing.
                            override fun click(v: View) {
                                views[mVpPosition].countDown(mList.isNotEmpty())
                                views[mVpPosition].zanAnim()
                                hotBean.jietu?.let {
                                    if (!hotBean.star) {
                                        star(it.id)
                                    }
                                    if (doubleImg == null) {
                                        doubleClick()
                                    }
                                }
                            }
                        })
                        .setScroll(object : HotItemTop.ChildScroll {
                            // Called by the item's inner image pager with the shown image's url
                            // and index. The url replaces this item's entry in imgApksList, so a
                            // share sends the image on screen. Pull-down is enabled everywhere
                            // except page 0 with a later image shown.
                            override fun scroll(url: String, position: Int) {
                                mChildPosition = position
                                if (mVpPosition == 0 && mChildPosition != 0) {
                                    hsrl.isDisableRefresh = true
                                } else {
                                    hsrl.isDisableRefresh = false
                                }
                                imgApksList[mVpPosition - mVpPosition / 50] = url
                                views[mVpPosition].countDown(mList.isNotEmpty())
                            }

                            override fun state(state: Int) {
                                // Mirrors the outer pager's handling, so that swiping between
                                // images in an item dims and restores the menus in the same way.
                                when (state) {
                                    ViewPager.SCROLL_STATE_IDLE -> {
                                        views[mVpPosition].countDown(mList.isNotEmpty())
                                    }
                                    ViewPager.SCROLL_STATE_DRAGGING -> {
                                        views[mVpPosition].menuAlpha()
                                        if (mActivity is MainKt) {
                                            (mActivity as MainKt).bottomMainMenuHalfGone(mType)
                                        }
                                    }
                                    ViewPager.SCROLL_STATE_SETTLING -> {
                                        views[mVpPosition].menuAlpha2()
                                        if (mActivity is MainKt) {
                                            (mActivity as MainKt).bottomMainMenuHalfShow(mType)
                                        }
                                    }
                                }
                            }
                        })
                        .setDataSet(DataSetHelper(i, this, bean, hotBean))
                        .getClickLocation(object : HotItemTop.OnClickLocation {
                            // Stores the tap point in fragment coordinates. doubleClick centres
                            // the heart on it.
                            override fun getPoint(x: Float, y: Float) {
                                mDoubleClickX = x
                                mDoubleclickY = y
                            }
                        })
                        .setBean(hotBean)
                )
                //每50个页面插入一个额外页面
                if (views.size % 50 == 0) {
                    // The extra view takes page 50, 100 and so on across batches, as the lookups
                    // by mVpPosition / 50 expect. It has index -1 and reuses the last item's bean.
                    views.add(HotItemTop(mActivity).setIndex(-1).setBean(hotBean))
                }
            }
        }
        (pvpContainer.adapter as HotVpAdapter).update(views)
        // Jumps to the requested item only in a detail screen of type 3 or 8 while at most ten
        // items are loaded. Example: position 23 loaded page 3, so the pager opens offset 3. Once
        // more pages are appended, the size check stops further jumps.
        if (mActivity is DetailKt && (mType == 3 || mType == 8) && mUserPosition != -1 && mList.size <= 10) {
            pvpContainer.setCurrentItem(mUserPosition)
        }
    }

    /**
     * Called by the host to reload: a visible fragment starts the refresh animation without a
     * manual pull, which runs onRefreshing. The countdown restarts in either case when pages
     * exist.
     */
    fun update() {
        //如果当前Fragment可见
        if (!selfHidden) {
            hsrl.autoRefresh(false)
        }
        if (views.isNotEmpty()) {
            views[mVpPosition].countDown(mList.isNotEmpty())
        }
    }

    /**
     * Holds the last value given to onHiddenChanged, and starts as visible.
     */
    internal var selfHidden = false

    fun hideFm() {
        // mMineFM must be set before this is called, or the !! throws.
        sfm?.beginTransaction()?.hide(mMineFM!!)?.commit()
    }

    private fun click() {
        // The comment panel's back button closes the panel and, in the main screen, shows the
        // bottom menu that was hidden when the panel opened.
        mComment.ivBack.vClick {
            gone(mComment)
            if (mActivity is MainKt) {
                show((mActivity as MainKt).getBottomMainMenu())
            }
        }
    }

    /**
     * Fades the bottom menu out over CommonCode.hotMenuAutoGoneTime, in the main screen only. It
     * does not check menuShow, so it also runs while the menu is already hidden.
     */
    fun upperAnim1() {
        if (mActivity is MainKt) {
            val holder = PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f)
            val animator =
                ObjectAnimator.ofPropertyValuesHolder((mActivity as MainKt).getBottomMainMenu(), holder)
            animator.addListener(upperListener1)
            animator.setDuration(CommonCode.hotMenuAutoGoneTime).start()
        }
    }

    /**
     * Fades the menu back in over 300 ms, only after upperAnim1 has finished, since menuShow is
     * false only then.
     */
    fun upperAnim2() {
        if (mActivity is MainKt) {
            if (menuShow) return
            val holder = PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f)
            val animator =
                ObjectAnimator.ofPropertyValuesHolder((mActivity as MainKt).getBottomMainMenu(), holder)
            animator.addListener(upperListener2)
            animator.setDuration(300).start()
        }
    }

    /**
     * isFollow is sent as the string "true" or "false". AttentionAppCallBack receives the tapped
     * view.
     */
    private fun attentionAPP(view: View, pkg: String, isFollow: Boolean) {
        val params = HashMap<String, String>()
        params["pkg"] = pkg
        params["follow"] = isFollow.toString()
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_APP,
            params,
            AttentionAppCallBack(view)
        )
    }

    /**
     * The follow field is the fixed string "false". attentionTime also sends "false", and
     * attentionTopic sends "true".
     */
    private fun attentionLabel(view: View, label: String) {
        val params = HashMap<String, String>()
        params["tag"] = label
        params["follow"] = "false"
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_TAG,
            params,
            AttentionLabelCallBack(view)
        )
    }

    private fun attentionTopic(view: View, talk: String) {
        val params = HashMap<String, String>()
        params["talk"] = talk
        params["follow"] = "true"
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_TALK,
            params,
            AttentionTopicCallBack(view)
        )
    }

    private fun attentionTime(view: View, time: String) {
        val params = HashMap<String, String>()
        params["marktime"] = time
        params["follow"] = "false"
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_MARKTIME,
            params,
            AttentionTimeCallBack(view)
        )
    }

    /**
     * Sends only the user id to follow. The tapped view goes to AttentionUserCallBack.
     */
    private fun attentionUser(view: View, userId: String) {
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_ADD,
            hashMapOf("followUserId" to userId),
            AttentionUserCallBack(view)
        )
    }

    /**
     * Errors and failures are ignored. On success the share count of views[mVpPosition] is
     * updated, with the index read when the reply arrives.
     */
    private fun shareCountAdd(jietuId: String) {
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_SHARE_JIETU_ADD,
            hashMapOf("jietuId" to jietuId),
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onError(throwable: Throwable?) {
                }

                override fun onFail(code: Int, message: String?) {
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    views[mVpPosition].setShareCount()
                }
            })
    }

    /**
     * On success the item at the current mapped index is marked starred and its page count goes up
     * by one. Both indices are read when the reply arrives. Failures show the error through td.
     */
    private fun star(jietuId: String) {
        val params = HashMap<String, String>()
        params["jietuId"] = jietuId
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FAVOR_ADD,
            params,
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    t("点赞已完成")
                    mList[mVpPosition - mVpPosition / 50].star = true
                    views[mVpPosition].setStarCount(1)
                }
            })
    }

    /**
     * The opposite of star: on success the current item is unmarked and its count goes down by
     * one, with indices read when the reply arrives.
     */
    private fun unStar(jietuId: String) {
        val params = HashMap<String, String>()
        params["jietuId"] = jietuId
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FAVOR_REMOVE,
            params,
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    t("点赞已取消")
                    mList[mVpPosition - mVpPosition / 50].star = false
                    views[mVpPosition].setStarCount(-1)
                }
            })
    }

    /**
     * With an empty mRefValue only sessionId is sent. Otherwise flushType and refValue go with it.
     */
    private fun getJieTuList(refresh: Boolean) {
        val params = if (mRefValue.isEmpty()) {
            hashMapOf(
                "sessionId" to sessionId
            )
        } else {
            hashMapOf(
                "sessionId" to sessionId,
                "flushType" to flushType,
                "refValue" to if (mType == 5 || mType == 10) {
                    mRefValue.replace(".", "-")
                } else {
                    mRefValue
                }
            )
        }
        // All reply handling, including clearing on refresh and reading sessionId, happens in
        // JieTuListCallBack.
        Api.instance.getOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.GET_JIETU_LIST,
            params,
            JieTuListCallBack(refresh, this)
        )
    }

    /**
     * Loads one page of items from followed users, numbered by mFollowFriendCurrent. Every path
     * ends by stopping the refresh views.
     */
    private fun getJieTuFriendList() {
        Api.instance.getOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_USER_FOLLOWJIETU_LIST,
            hashMapOf("current" to mFollowFriendCurrent.toString()),
            object : ApiCallBack<BaseModel<HotBean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    model?.value?.let {
                        if (it.records != null) {
                            // Page 1 replaces the feed: all parallel lists are cleared together so
                            // that their indices stay aligned. The empty placeholder appears when
                            // a page has no records.
                            if (mFollowFriendCurrent == 1) {
                                mList.clear()
                                views.clear()
                                mFriendList.clear()
                                imgApksList.clear()
                            }
                            if (it.records!!.size > 0) {
                                gone(rlFriendEmpty)
                            } else {
                                show(rlFriendEmpty)
                            }
                        }
                        mRequestBean = it
                    }
                    // addData also runs when records is null and then adds nothing. sessionId is
                    // not taken from these replies.
                    model?.value?.let { this@HotFMV2.addData(it, true) }
                    hsrl.refreshComplete()
                }
            })
    }

    /**
     * Pages have a size of ten, which is the same ten the constructor uses to split position into
     * mUserCurrent and mUserPosition.
     */
    private fun getUserJieTu(userId: String, clear: Boolean = false) {
        Api.instance.getOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_JIETU_PAGEDETAIL,
            hashMapOf("userId" to userId, "current" to mUserCurrent.toString(), "size" to "10"),
            object : ApiCallBack<BaseModel<HotBean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                    hsrl.refreshComplete()
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                    hsrl.refreshComplete()
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    model?.value?.let {
                        if (it.records != null) {
                            // Page 1 and a pull-down replace everything, so all parallel lists
                            // are cleared together to keep their indices aligned. Later pages are
                            // appended. When records is null, nothing is cleared but the bean is
                            // still passed to addData.
                            if (clear || mUserCurrent == 1) {
                                mList.clear()
                                views.clear()
                                mFriendList.clear()
                                imgApksList.clear()
                            }
                            if (it.records!!.size > 0) {
                                gone(rlFriendEmpty)
                            } else {
                                show(rlFriendEmpty)
                            }
                        }
                        mRequestBean = it
                        this@HotFMV2.addData(it, true)
                        // The session id from the reply is stored for later list requests.
                        this@HotFMV2.sessionId = it.sessionId
                    }
                    hsrl.refreshComplete()
                }
            })
    }

    /**
     * Wraps the single returned item in a new HotBean as its only jietu, so addData can take it
     * like a list response with page false.
     */
    private fun getJietuDetail(jietuId: String, follow: Boolean) {
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_JIETU_GETDETAIL,
            hashMapOf("jietuId" to jietuId),
            object : ApiCallBack<BaseModel<HotBean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<HotBean>?) {
                    model?.value?.let {
                        val bean = HotBean()
                        // follow, the result of jietuFollow, is stored as followRefValue. The app
                        // follow button reads it as the current state.
                        if (bean.jietus == null) {
                            bean.jietus = arrayListOf()
                            bean.followRefValue = follow
                        }
                        bean.jietus?.add(it)
                        mRequestBean = bean
                        this@HotFMV2.addData(bean)
                        this@HotFMV2.sessionId = it.sessionId
                    }
                    hsrl.refreshComplete()
                }
            })
    }

    /**
     * Asks whether the user follows singleContent of followType. Only a non-null answer goes on to
     * load the item, so a failure or a null value leaves the page empty.
     */
    private fun jietuFollow(id: String) {
        Api.instance.postOkHttpJsonRequest(
            this.javaClass.simpleName,
            Constants.POST_FOLLOW_ISFOLLOWBYTYPE,
            hashMapOf(
                "followType" to followType,
                "refValue" to singleContent
            ),
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(code: Int, message: String?) {
                    td(message.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean>?) {
                    model?.value?.let {
                        this@HotFMV2.getJietuDetail(id, it)
                    }
                }

            })
    }

    /**
     * Entry point for single-item mode. After creation, the caller passes the followed value and
     * the item id. Types 6 to 9 map to TAG, TALK, USER and APP, and any other value maps to
     * MARKTIME. addData touches pvpContainer, so the view must exist by the time the detail reply
     * arrives.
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
        jietuFollow(id)
    }
}
