/*
 * Shows one card of a hot-item feed inside a FrameLayout. The card is either a paged set of images
 * with counts, labels, headers and action buttons built from a HotBean, or, when the index is -1,
 * a recommendation list loaded from the server. Callers set the index, type and listeners through
 * the chained setters and then call setBean, which reads mIndex and mType, so those setters must
 * come first. Touches on the view fade in the side overlay iSingleUpper and start a countdown of 5
 * that fades it out again, reporting start and finish to CountDownFinish. Taps on an image step a
 * three-state cycle kept in mView2's tag, and a second tap within 200 ms is reported as a double
 * click instead. Most buttons only forward the tapped view and mIndex to ViewClickListener, while
 * the label, topic, date and app controls open DetailKt themselves behind a shared 500 ms guard on
 * the first timestamp.
 */
package com.lantenex.software.app.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseDataModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.*
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.HotRankKt
import com.lantenex.software.app.ui.adapter.HotVpAdapter
import com.lantenex.software.app.ui.adapter.RecommendAdapter
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals

class HotItemTop @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defInt: Int = 0
) : FrameLayout(
    context, attributeSet, defInt
) {
    private var mDoubleClick: DoubleClick? = null//双击回调

    private var mFinish: CountDownFinish? = null//侧屏完成回调

    /**
     * Inflated without a parent at construction. It becomes a child of this frame only at the end
     * of addView2, so the frame holds no card on the recommend path or when addView2 returns
     * early.
     */
    private var mView2 = View.inflate(context, R.layout.item_hot, null)

    /**
     * All child views are looked up once from mView2 at construction, so the public setters can
     * reach them even when addView2 never runs.
     */
    private var vpChild = mView2.findViewById<ViewPager>(R.id.vpChild)
    private var iSingleUpper = mView2.findViewById<View>(R.id.iSingleUpper)
    private var tvTopTopic = mView2.findViewById<TextView>(R.id.tvTopTopic)
    private var rlTopHead = mView2.findViewById<RelativeLayout>(R.id.rlTopHead)
    private var rivTopHead = mView2.findViewById<RoundedImageView>(R.id.rivTopHead)
    private var ivAttention = mView2.findViewById<ImageView>(R.id.ivAttention)
    private var tvJoin = mView2.findViewById<TextView>(R.id.tvJoin)
    private var tvHotRank = mView2.findViewById<TextView>(R.id.tvHotRank)
    private var tvContent = mView2.findViewById<TextView>(R.id.tvContent)
    private var rlLabel = mView2.findViewById<RelativeLayout>(R.id.rlLabel)
    private var llBMenu = mView2.findViewById<LinearLayout>(R.id.llBMenu)
    private var rivHead = mView2.findViewById<RoundedImageView>(R.id.rivHead)
    private var rvLabel = mView2.findViewById<RecyclerView>(R.id.rvLabel)
    internal val rivApp = mView2.findViewById<RoundedImageView>(R.id.rivApp)
    private var tvPublishDay = mView2.findViewById<TextView>(R.id.tvPublishDay)
    private var rlHead = mView2.findViewById<RelativeLayout>(R.id.rlHead)
    private var tvTopic = mView2.findViewById<TextView>(R.id.tvTopic)
    private var tvTopName = mView2.findViewById<TextView>(R.id.tvTopName)
    private var vpPoint = mView2.findViewById<LinearLayout>(R.id.vpPoint)
    private var ivMore = mView2.findViewById<ImageView>(R.id.ivMore)
    private var ivAdd = mView2.findViewById<ImageView>(R.id.ivAdd)
    private var tvZan = mView2.findViewById<TextView>(R.id.tvZan)
    private var tvShare = mView2.findViewById<TextView>(R.id.tvShare)
    private var tvComment = mView2.findViewById<TextView>(R.id.tvComment)
    private var ivTopAdd = mView2.findViewById<ImageView>(R.id.ivTopAdd)
    private var tvBottomName = mView2.findViewById<TextView>(R.id.tvBottomName)
    private var rlTopApp = mView2.findViewById<RelativeLayout>(R.id.rlTopApp)
    private var rlTopTopicContainer = mView2.findViewById<RelativeLayout>(R.id.rlTopTopicContainer)
    private var ivTopAppAdd = mView2.findViewById<ImageView>(R.id.ivTopAppAdd)
    private var rivTopApp = mView2.findViewById<RoundedImageView>(R.id.rivTopApp)
    private var tvTopAppName = mView2.findViewById<TextView>(R.id.tvTopAppName)
    private var rlBottomHeadContainer = mView2.findViewById<RelativeLayout>(R.id.rlBottomHeadContainer)
    private var llComment = mView2.findViewById<LinearLayout>(R.id.llComment)
    private var llZan = mView2.findViewById<LinearLayout>(R.id.llZan)
    private var llShare = mView2.findViewById<LinearLayout>(R.id.llShare)
    private var ivIconComment = mView2.findViewById<ImageView>(R.id.ivIconComment)
    private var ivIconZan = mView2.findViewById<ImageView>(R.id.ivIconZan)
    private var ivIconShare = mView2.findViewById<ImageView>(R.id.ivIconShare)
    private var ivBack = mView2.findViewById<ImageView>(R.id.ivBack)
    private var vLine1 = mView2.findViewById<View>(R.id.vLine1)
    private var rlContent = mView2.findViewById<RelativeLayout>(R.id.rlContent)
    private var ivSearch = mView2.findViewById<ImageView>(R.id.ivSearch)

    /**
     * Inflated eagerly, but added to the frame only by addView3 after a successful recommendation
     * request.
     */
    private var recommendView = View.inflate(context, R.layout.layout_recommend, null)

    /**
     * Builds the recommendation page from argList and attaches it to the frame. It runs once per
     * successful getRecommend response.
     */
    private fun addView3(argList: MutableList<HotBean>) {

        val recyclerView = recommendView.findViewById<RecyclerView>(R.id.rvRecommend)

        val tvRecommend = recommendView.findViewById<TextView>(R.id.tvRecommend)
        val layoutParams = tvRecommend.layoutParams as LinearLayout.LayoutParams
        // The top margin is the status bar height plus dip2px(10.5f). At density 2 that adds about
        // 21 px, so a 48 px status bar gives a margin near 69 px.
        layoutParams.topMargin = getStatusBarHeight + dip2px(10.5f)
        tvRecommend.layoutParams = layoutParams

        val itemSpace = dip2px(10f)
        recyclerView.addItemDecoration(GridViewSpaceItemDecoration(1, itemSpace, false))
        recyclerView.initRV(1)

        // List clicks go straight to mListener, so the caller receives recommend clicks with the
        // list position rather than mIndex.
        val adapter = RecommendAdapter(context, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                mListener?.click(view, position)
            }
        })
        recyclerView.adapter = adapter
        adapter.update(argList)

        //拦截推荐页的点击
        recommendView.vClick { }

        addView(recommendView)
    }

    /**
     * Requests the recommendation list asynchronously with an empty parameter map, tagging the
     * call with this class's simple name. Errors and failure messages only go to td. The page is
     * built only when both the model and its value are non-null, so a failed call leaves the frame
     * empty.
     */
    private fun getRecommend() {
        Api.getInstance()
            .getOkHttpJsonRequest(
                javaClass.simpleName,
                Constants.GET_LIST_RECOMMENTLIST,
                HashMap<String, Any>(),
                object : ApiCallBack<BaseDataModel<HotBean>>() {
                    override fun onError(throwable: Throwable?) {
                        td(throwable.toString())
                    }

                    override fun onFail(code: Int, msg: String?) {
                        td(msg.toString())
                    }

                    override fun onSuccess(model: BaseDataModel<HotBean>?) {
                        model?.value?.apply {
                            addView3(this)
                        }
                    }

                }
            )
    }

    /**
     * Read at click time by every forwarding handler, so it may be set after setBean and still
     * receive clicks.
     */
    private var mListener: ViewClickListener? = null//view点击回调

    private var mSet: OnDataSet? = null//数据类型回调

    /**
     * Receives mIndex when the user starts dragging this card's image pager.
     */
    internal var mScroll: ChildScroll? = null//页面滑动状态回调

    private var mClickLocation: OnClickLocation? = null//封面点击坐标回调

    /**
     * Set by setBean before building. The click handlers read it again when tapped, and several of
     * them use !! on it and on its jietu.
     */
    internal var mBean: HotBean? = null

    /**
     * This value is passed with every forwarded click. A value of -1 makes setBean load the
     * recommend page instead of the card.
     */
    private var mIndex = 0

    /**
     * 3 and 8 select the topic header layout, and 4 and 9 select the app header. Values above 5
     * turn menuAlpha and menuAlpha2 into no-ops.
     */
    private var mType = 0//来自传参
    /**
     * Set at the end of addView2 to the first imgApks entry. The app icon clicks split it at '#'
     * and use the second part as the package.
     */
    internal var mImgApks = ""//首张图片，格式 url#包名

    /**
     * Builds the card from mBean and attaches mView2 as the last step. It returns before attaching
     * anything when there is no bean, no jietu or no image entries.
     */
    private fun addView2() {

        val bean = mBean ?: return

        val jietu = bean.jietu ?: return
        if (jietu.imgApks.isNullOrEmpty()) return
        // size is the number of image entries and sets how many pages and dots are built.
        val size = jietu.imgApks!!.size
        if (size < 0) return

        // The bottom menu sits 32 dp above the bottom inside DetailKt and 79 dp elsewhere. The
        // params are written back after ivBack is wired.
        val bMenuParams = llBMenu.layoutParams as RelativeLayout.LayoutParams
        if (context is DetailKt) bMenuParams.bottomMargin = dip2px(32f)
        else bMenuParams.bottomMargin = dip2px(79f)

        // The back button is shown only inside DetailKt. Its handler casts context to BaseKt and
        // ends the activity with its exit transition.
        if (context is DetailKt) ivBack.show()
        ivBack.vClick {
            (context as BaseKt).finishAfterTransition()
        }
        llBMenu.layoutParams = bMenuParams

        // Seeds the tap-cycle counter that VpClick increments. It must be an Int, because VpClick
        // reads it with as Int.
        mView2.tag = 0

        // Places the dot row at two thirds of the second value of getScreenArray(), using integer
        // division. For example, 1920 gives 1920 * 2 / 3 = 1280 px.
        val pointParams = vpPoint.layoutParams as FrameLayout.LayoutParams
        pointParams.topMargin = getScreenArray()[1] * 2 / 3
        vpPoint.layoutParams = pointParams

        rvLabel.initRV(0)
        // Each tag string becomes a HotBean that carries only a name, which is the only field
        // LabelAdapter shows and the label click reads. With no tags, vLine1 is hidden.
        val labelList = ArrayList<HotBean>()
        mBean?.jietu?.tags?.apply {
            forEach {
                val labelBean = HotBean()
                labelBean.name = it
                labelList.add(labelBean)
            }
        }
        if (labelList.isEmpty()) {
            vLine1.gone()
        }
        // A label tap opens DetailKt with TYPE_KEY 1 and the label's name. It launches at most
        // once per 500 ms, measured against the shared first timestamp that every launch here
        // updates.
        rvLabel.adapter = LabelAdapter(context, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                val activity = context as Activity
                val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 1, "TYPE_VALUE_KEY" to labelList[position].name)
                if (System.currentTimeMillis() - first > 500) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
                }
            }
        })
        val adapter = rvLabel.adapter as LabelAdapter
        adapter.update(labelList)

        mBean?.let {
            // A zero count shows the placeholder word instead of 0. setCommentCount, setShareCount
            // and setStarCount test for these exact words, so the words must match across all four
            // places.
            tvComment.text = if (it.commentCount == 0) "评论" else "${it.commentCount}"
            tvZan.text = if (it.startCount == 0) "点赞" else "${it.startCount}"
            tvShare.text = if (it.shareCount == 0) "分享" else "${it.shareCount}"

            it.jietu?.let { data ->
                tvContent.text = data.content
                // The follow buttons are hidden on the user's own post. The match compares userId
                // with the stored user_id preference, which defaults to an empty string.
                if (it.userId == findPreference("user_id", "")) {
                    ivAdd.gone()
                    ivTopAdd.gone()
                }
                // Shows whole days since markTime, with both values treated as milliseconds and
                // truncated by integer division by 86,400,000. For example, a difference of
                // 200,000,000 ms shows 2.
                tvPublishDay.text =
                    "来自" + (getCurrentMilliSecond() - data.markTime) / (1000 * 60 * 60 * 24) + "天前"
            }

            // Types 4 and 9 fill the top app header with the app icon and name. Types 3 and 8 fill
            // the top user header below instead.
            if (mType == 4 || mType == 9) {
                GlideUtils.setGlideImg(
                    context,
                    it.appIconUrl,
                    R.mipmap.empty,
                    rivTopApp
                )
                tvTopAppName.text = it.appName
            }

            it.jietuUserInfo?.let { data ->
                tvBottomName.text = data.nickname
                GlideUtils.setGlideImg(
                    context,
                    data.avatar,
                    R.mipmap.empty,
                    rivHead
                )

                if (mType == 3 || mType == 8) {
                    tvTopName.text = data.nickname

                    GlideUtils.setGlideImg(
                        context,
                        data.avatar,
                        R.mipmap.empty,
                        rivTopHead
                    )
                }
            }
        }

        //已关注时隐藏关注按钮，设置点赞图标
        mBean?.apply {
            // The follow and like flags on the bean adjust the defaults. Followed topics and users
            // lose their follow buttons, and star picks between the same two like icons that
            // setStarCount switches.
            if (followTalk) ivAttention.gone()
            if (followJietuUser) goneUserAdd()
            if (star) ivIconZan.setImageResource(R.mipmap.hot_dianzan3)
            else ivIconZan.setImageResource(R.mipmap.hot_dianzan4)
        }
        //来自话题
        if (mType == 3 || mType == 8) {
            // Topic sources move the author to the top header and show the topic text. For these
            // types, rlContent's minimum height ends up 0.
            rlTopTopicContainer.gone()
            rlTopHead.show()
            tvJoin.gone()
            if (mType == 3 || mType == 8) rlContent.minimumHeight = 0
            else rlContent.minimumHeight = dip2px(10f)
            rlHead.gone()
            tvTopic.show()
        } else if (mType == 4 || mType == 9) {
            // App sources show the top app header and hide the bottom author block. Other types
            // keep the layout's defaults.
            rlTopTopicContainer.gone()
            rlTopApp.show()
            rlBottomHeadContainer.gone()
        }

        // These handlers only forward the tapped view and mIndex to mListener, so the listener
        // must tell the actions apart by the view it receives.
        ivMore.vClick {
            mListener?.click(ivMore, mIndex)
        }
        rivHead.vClick {
            mListener?.click(rivHead, mIndex)
        }
        ivTopAppAdd.vClick {
            mListener?.click(ivTopAppAdd, mIndex)
        }

        //排行榜、话题、转跳
        tvHotRank.vClick {
            // Opens the ranking screen with no extras, throttled like the other launches, and
            // always restarts the side countdown.
            val activity = context as Activity
            if (System.currentTimeMillis() - first > 500) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(activity, HotRankKt::class.java, emptyArray<Pair<String, Any?>>())
            }
            countDown()
        }
        tvTopTopic.vClick {
            // Opening the topic needs non-empty topic text and is skipped inside DetailKt. It
            // passes TYPE_KEY 2 with jietu.talk.
            if (tvTopTopic.text.toString().isNotEmpty() && context !is DetailKt) {
                val activity = context as Activity
                val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 2, "TYPE_VALUE_KEY" to mBean!!.jietu!!.talk)
                if (System.currentTimeMillis() - first > 500) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
                }
            }
            countDown()
        }
        rivTopHead.vClick {
            mListener?.click(rivTopHead, mIndex)
            countDown()
        }
        // Unlike rivApp, this path shows no message when there is no '#', and it does not restart
        // the countdown.
        rivTopApp.vClick {
            if (mImgApks.contains("#")) {
                val activity = context as Activity
                // mImgApks has the form url#package, and index 1 is the package part; a value
                // without '#' has none and opens nothing.
                val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 4, "TYPE_VALUE_KEY" to mImgApks.split("#")[1])
                if (System.currentTimeMillis() - first > 500) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
                }
            }
        }
        ivAttention.vClick {
            mListener?.click(ivAttention, mIndex)
        }
        ivAdd.vClick {
            mListener?.click(ivAdd, mIndex)
        }
        llZan.vClick {
            mListener?.click(tvZan, mIndex)
        }
        llShare.vClick {
            mListener?.click(tvShare, mIndex)
        }
        llComment.vClick {
            mListener?.click(tvComment, mIndex)
        }
        // Opens DetailKt with TYPE_KEY 4 and the package after '#'. An entry with no '#' or an
        // empty package shows a message instead. For example, "u#p" opens with p, while "u#" shows
        // the message.
        rivApp.vClick {
            if (mImgApks.contains("#")) {
                if (mImgApks.split("#")[1].isNotEmpty()) {
                    val activity = context as Activity
                    val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 4, "TYPE_VALUE_KEY" to mImgApks.split("#")[1])
                    if (System.currentTimeMillis() - first > 500) {
                        first = System.currentTimeMillis()
                        AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
                    }
                } else t("未知应用图标不能点击")
            } else {
                t("未知应用图标不能点击")
            }
            countDown()
        }
        //现在发布时间
        tvPublishDay.vClick {
            // Opens DetailKt with TYPE_KEY 5 and the publish date formatted as yyyy.MM.dd, unless
            // the text reads the unknown marker.
            if (tvPublishDay.text.toString() != "未知")
                mBean?.jietu?.markTime?.let {
                    val activity = context as Activity
                    val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 5, "TYPE_VALUE_KEY" to time2String(it, "yyyy.MM.dd"))
                    if (System.currentTimeMillis() - first > 500) {
                        first = System.currentTimeMillis()
                        AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
                    }
                }
            countDown()
        }
        // Same TYPE_KEY 2 launch as the top topic, but without the empty-text or DetailKt checks.
        tvTopic.vClick {
            val activity = context as Activity
            val params = arrayOf<Pair<String, Any?>>("TYPE_KEY" to 2, "TYPE_VALUE_KEY" to mBean!!.jietu!!.talk)
            if (System.currentTimeMillis() - first > 500) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(activity, DetailKt::class.java, params)
            }
            countDown()
        }
        ivTopAdd.vClick {
            mListener?.click(ivTopAdd, mIndex)
        }
        tvJoin.vClick {
            mListener?.click(tvJoin, mIndex)
        }
        ivSearch.vClick {
            mListener?.click(ivSearch, mIndex)
        }

        //双击图片 区域
        class ImgTouch : OnTouchListener {
            /**
             * Reports the lift point, in the page view's own coordinates, to mClickLocation. It
             * then hands the event to the frame's inherited onTouchEvent, which skips this class's
             * override, so no fade-in starts here. If that returns true the event counts as
             * consumed, and by Android's touch rules the page's own click, and so VpClick, then
             * does not run.
             */
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.apply {
                    if (action == MotionEvent.ACTION_UP) {
                        mClickLocation?.getPoint(x, y)
                    }
                }
                return superOnTouchEvent(event!!)
            }
        }

        //双击点击
        class VpClick : OnClickListener {
            override fun onClick(v: View?) {
                // Taps on the image only drive the cycle or double click while the side view is
                // showing.
                if (iSingleUpper.visibility == View.VISIBLE) {
                    // A tap more than 200 ms after the last counted one starts a new sequence and
                    // schedules the cycle step 300 ms later. A tap within 200 ms sets doubleClick
                    // so the pending step is dropped, and it goes to mDoubleClick.
                    if (clickTime < getCurrentMilliSecond() - 200) {
                        clickTime = getCurrentMilliSecond()
                        doubleClick = false

                        postDelayed({//setTag and upper
                            if (!doubleClick) {
                                // Advances the cycle kept in mView2's tag. Starting from 0, taps
                                // give 1 (labels in), then 2 (labels out, content in), then 3,
                                // whose remainder 0 hides both, and the cycle repeats.
                                val tag = mView2.tag as Int + 1
                                mView2.tag = tag
                                when (tag % 3) {
                                    0 -> {
                                        contentAnim2()
                                        labelAnim2()
                                        if (mType == 3 || mType == 8) rlContent.minimumHeight = 0
                                        else rlContent.minimumHeight = dip2px(10f)
                                    }
                                    1 -> {
                                        labelAnim()
                                    }
                                    2 -> {
                                        labelAnim2()
                                        // With no content text, step 2 has nothing to show, so it
                                        // taps the page again. That tap is more than 200 ms after
                                        // the last one, so 300 ms later the cycle moves on to the
                                        // hide-both step.
                                        if (tvContent.text.toString().isNotEmpty()) contentAnim()
                                        else v?.performClick()
                                    }
                                }
                            }
                        }, 300)
                    } else {//double click
                        doubleClick = true
                        mDoubleClick?.click(v!!)
                    }
                }
                // Every tap restarts the side countdown, which also fades the overlay in when it
                // isn't visible.
                countDown()
            }

        }
        //添加观察者和页面切换监听
        class PsChange(val points: List<ImageView>) : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // The callback receives this item's index, not the scroll state.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mScroll?.state(mIndex)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            /**
             * Moves the highlighted dot from the previous page to the new one. prePosition starts
             * at 0 to match the first dot, which is drawn highlighted.
             */
            override fun onPageSelected(position: Int) {
                points[prePosition].setImageResource(R.drawable.point2)
                prePosition = position

                points[position].setImageResource(R.drawable.point1)
            }

            var prePosition = 0
        }

        /**
         * point初始化
         */

        vpChild.adapter = HotVpAdapter()
        // Pages sit 10 dp apart, and up to three pages on each side of the current one stay
        // created.
        vpChild.pageMargin = dip2px(10f)
        vpChild.offscreenPageLimit = 3

        val vpAdapter = vpChild.adapter as HotVpAdapter
        val pageViews = mutableListOf<View>()
        val points = mutableListOf<ImageView>()

        // One pass per image entry builds both its dot and its page, so dot i and page i share an
        // index, which onPageSelected relies on.
        for (i in (0 until size)) {

            // Dots are added only when there is more than one image. A single image hides the
            // indicator and leaves points empty.
            if (size > 1) {

                vpPoint.show()
                val pointImg = ImageView(context)
                val pointParams =
                    FrameLayout.LayoutParams(dip2px(8f), dip2px(8f))
                pointParams.leftMargin = dip2px(7f)
                pointParams.rightMargin = dip2px(7f)
                pointImg.layoutParams = pointParams
                if (i == 0) pointImg.setImageResource(R.drawable.point1)
                else pointImg.setImageResource(R.drawable.point2)

                vpPoint.addView(pointImg)
                points.add(pointImg)
            } else {
                vpPoint.gone()
            }

            // Each page loads the part of its entry before '#', or the whole string when there is
            // none. For example, "u#p" loads u.
            val hotView = View.inflate(context, R.layout.item_hot_img, null)
            val imgHot = hotView.findViewById<ImageView>(R.id.ivHot)
            GlideUtils.setGlideImg(
                    context,
                    mBean!!.jietu!!.imgApks!![i].split("#")[0],
                    R.mipmap.empty,
                    imgHot
                )

            // All pages share the outer clickTime, doubleClick and mView2 tag, so the cycle and
            // the double-click timing belong to the card, not to each image.
            hotView.setOnTouchListener(ImgTouch())
            hotView.setOnClickListener(VpClick())

            pageViews.add(hotView)
        }

        vpAdapter.update(pageViews)
        vpChild.addOnPageChangeListener(PsChange(points))

        //图片右下角应用图标添加 logo判断。
        for (item in CommonCode.appPkgName) {
            // Compares the first image's package with each entry in CommonCode.appPkgName. On a
            // match, that entry's icon goes into rivApp and the bottom head block is shown, so
            // with several matches the last icon loaded stays.
            mBean?.jietu?.imgApks?.apply {
                if (this[0].contains("#") && this[0].split("#")[1] == item.pkg) {
                    GlideUtils.setGlideImg(
                        context,
                        item.iconImg,
                        R.mipmap.empty,
                        rivApp
                    )
                    rlBottomHeadContainer.show()
                }
            }
        }

        vpChild.setCurrentItem(0)
        // mImgApks keeps the whole first entry, url and package, for the app icon clicks.
        if (mBean?.jietu?.imgApks?.isNotEmpty() == true) {
            mImgApks = mBean!!.jietu!!.imgApks?.get(0).orEmpty()
        }

        // Attached last, so the frame shows the card only after every view and listener above is
        // set.
        addView(mView2)

    }

    /**
     * Stores the bean and lets mSet inspect this view before anything is built. It then builds
     * either the recommend page or the card. mIndex, mType and mSet must already be set.
     */
    fun setBean(bean: HotBean?): HotItemTop {
        this.mBean = bean
        mSet?.setData(this)
        if (mIndex == -1) getRecommend()
        else addView2()
        return this

    }

    /**
     * 任务数据类型监听
     */
    fun setDataSet(set: OnDataSet): HotItemTop {
        // Stored for setBean, which calls setData before building.
        this.mSet = set
        return this
    }

    /**
     * Must come before setBean. A value of -1 selects the recommend page and any other value the
     * card. The value also goes with each forwarded click and to mScroll.state.
     */
    fun setIndex(index: Int): HotItemTop {
        mIndex = index
        return this
    }

    /**
     * 任务来源标识
     */
    fun setFromType(fromType: Int): HotItemTop {
        // Read by addView2 while building, and later by the tap cycle and menuAlpha, so it must be
        // set before setBean.
        this.mType = fromType
        return this
    }

    /**
     * 返回内部控件点击监听
     */
    fun setViewClick(listener: ViewClickListener?): HotItemTop {
        // Read when a click happens, including by the recommend list's handler, so it can be
        // replaced at any time.
        mListener = listener
        return this
    }

    /**
     * viewPager子控件变化监听 state view index
     */
    fun setScroll(listener: ChildScroll?): HotItemTop {
        // Its state method is called with mIndex when the image pager starts a drag.
        mScroll = listener
        return this
    }

    /**
     * 封面双击监听
     */
    fun setDoubleClick(listener: DoubleClick?): HotItemTop {
        // Called from VpClick with the tapped page view when the second tap lands within 200 ms.
        mDoubleClick = listener
        return this
    }

    /**
     * 侧边隐藏倒计时的监听
     */
    fun setFinish(listener: CountDownFinish): HotItemTop {
        // start runs on every countDown call, and finish runs when its timer ends.
        mFinish = listener
        return this
    }

    /**
     * 封面点击坐标监听
     */
    fun getClickLocation(listener: OnClickLocation): HotItemTop {
        // Stores the listener that ImgTouch calls with the lift coordinates of each image touch.
        mClickLocation = listener
        return this
    }

    /**
     * 封面点击坐标
     */
    interface OnClickLocation {
        fun getPoint(x: Float, y: Float)
    }

    /**
     * 双击监听
     */
    interface DoubleClick {
        fun click(view: View)
    }

    /**
     * item 侧边隐藏刷新
     */
    interface CountDownFinish {
        fun start()
        fun finish()
    }

    /**
     * 子控件回调
     */
    interface ChildScroll {
        fun scroll(url: String, position: Int)
        fun state(state: Int)
    }

    /**
     * 数据设置回调
     */
    interface OnDataSet {
        fun setData(view: HotItemTop)
    }

    /**
     * Runs for every event that reaches the frame's own handler. Each one fades the overlay in and
     * restarts the countdown before the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //显示侧边视图
        upperAnim2()
        //侧边隐藏计时开始
        countDown()
        return super.onTouchEvent(event)
    }

    /**
     * Gives ImgTouch the inherited FrameLayout handling without the fade and countdown in the
     * override above.
     */
    private fun superOnTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * 上次点击时间与双击标记
     */
    private var clickTime = 0L
    /**
     * Shared by all pages of this card. clickTime is the time of the last tap that started a
     * sequence, and doubleClick tells the pending 300 ms step to skip.
     */
    private var doubleClick = false

    /**
     * 侧边视图倒计时时间
     */
    fun countDown(animExecute: Boolean = true) {

        // Passing false does nothing, not even the start callback.
        if (!animExecute) return

        mFinish?.start()
        // Fades the side view in only if it is not already visible. The GONE check below skips a
        // fade-out that has already finished.
        if (iSingleUpper.visibility != View.VISIBLE) upperAnim2()
        // Starts the countdown helper with 5. When it ends, the overlay fades out unless it is
        // already GONE, and then finish is reported.
        countDown(5, object : OnCountDownListener {
            override fun on1s(countdownTime: Long) {
            }

            override fun onFinish() {
                if (iSingleUpper.visibility != View.GONE) upperAnim1()
                mFinish?.finish()
            }

        })
    }

    /**
     * 侧边视图淡出动画
     */
    fun upperAnim1() {
        // Fades the overlay out over 300 ms. upperListener1 sets it GONE at the end, and the
        // VISIBLE and GONE checks elsewhere read that state.
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(iSingleUpper, holder)
        anim.addListener(upperListener1)
        anim.setDuration(300).start()
    }

    /**
     * 侧边视图淡入动画
     */
    fun upperAnim2() {
        // Fades the overlay in over 300 ms, and upperListener2 makes it visible as the animation
        // starts. It runs from any state, so an overlay that is already visible restarts from
        // alpha 0.
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(iSingleUpper, holder)
        anim.addListener(upperListener2)
        anim.setDuration(300).start()
    }

    fun contentAnim() {
        // Runs only from GONE. It is the counterpart of contentAnim2, which runs only from
        // VISIBLE. A view that is INVISIBLE is left unchanged by both.
        if (tvContent.visibility != View.GONE) return
        // Alpha goes from 0 to 1 over 200 ms, and contentListener shows the view when the
        // animation starts.
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(tvContent, holder)
        anim.addListener(contentListener)
        anim.setDuration(200).start()
    }

    /**
     * Fades the content out over 200 ms, only from VISIBLE. contentListener2 sets it GONE at the
     * end, which lets contentAnim run on a later step.
     */
    fun contentAnim2() {
        if (tvContent.visibility == View.VISIBLE) {
        } else {
            return
        }
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(tvContent, holder)
        anim.addListener(contentListener2)
        anim.setDuration(200).start()
    }

    /**
     * Label-row counterpart of contentAnim: it runs only from GONE, shows the row at the start and
     * fades it in over 200 ms.
     */
    fun labelAnim() {
        if (rlLabel.visibility != View.GONE) return
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(rlLabel, holder)
        anim.addListener(labelListener)
        anim.setDuration(200).start()
    }

    /**
     * Fades the label row out over 200 ms, only from VISIBLE, and ends with it GONE through
     * labelListener2.
     */
    fun labelAnim2() {
        if (rlLabel.visibility == View.VISIBLE) {
        } else {
            return
        }
        val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(rlLabel, holder)
        anim.addListener(labelListener2)
        anim.setDuration(200).start()
    }

    /**
     * Sets both topic texts. An empty text hides the topic views and the join button. A non-empty
     * text does not show them again.
     */
    fun setTopTopic(text: String): HotItemTop {
        tvTopTopic.text = text
        tvTopic.text = text
        if (text.isEmpty()) {
            tvTopic.gone()
            rlTopTopicContainer.gone()
            tvJoin.gone()
        }
        return this
    }

    /**
     * Adds one locally after a share. The placeholder becomes 1; otherwise the shown number grows
     * by one, for example 7 → 8.
     */
    fun setShareCount() {
        tvShare.text =
            if (tvShare.text.toString() == "分享") "1" else (tvShare.text.toString()
                .toInt() + 1).toString()
    }

    /**
     * Same rule for comments: the placeholder becomes 1, and a number such as 3 becomes 4.
     */
    fun setCommentCount() {
        tvComment.text =
            if (tvComment.text.toString() == "评论") "1" else (tvComment.text.toString().toInt() + 1).toString()
    }

    fun goneAtt1() {
        ivAttention.gone()
    }

    fun goneAppAdd() {
        ivTopAppAdd.gone()
    }

    /**
     * Hides both user follow buttons, top and bottom. addView2 also calls it when followJietuUser
     * is set.
     */
    fun goneUserAdd() {
        ivTopAdd.gone()
        ivAdd.gone()
    }

    /**
     * Each listener is a field created once and shared by every run of its animation, so every run
     * ends with the same visibility change.
     */
    private val upperListener1 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            iSingleUpper.gone()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }
    private val upperListener2 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            iSingleUpper.show()
        }

    }

    private val contentListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            tvContent.show()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

    }
    private val contentListener2 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            tvContent.gone()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }
    private val labelListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            rlLabel.show()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

    }
    private val labelListener2 = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            rlLabel.gone()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }

    /**
     * Dims the overlay from full to half alpha over CommonCode.hotMenuHalfAlphaTime, only for
     * mType 5 or below and only while it is VISIBLE. menuAlpha2 reverses it.
     */
    fun menuAlpha() {
        if (mType > 5) return
        if (iSingleUpper.visibility == View.VISIBLE) {
            release()
            iSingleUpper.alpha(1f, 0.5f, CommonCode.hotMenuHalfAlphaTime)
        }
    }

    fun menuAlpha2() {
        if (mType > 5) return
        if (iSingleUpper.visibility == View.VISIBLE) {
            release()
            iSingleUpper.alpha(0.5f, 1f, CommonCode.hotMenuHalfAlphaTime)
        }
    }

    /**
     * Pulses the like icon through the scale helper with 200 and the values 1, 1.2, 1.
     * fenxiangAnim and pinglunAnim do the same for share and comment.
     */
    fun zanAnim() {
        ivIconZan.scale(200, 1f, 1.2f, 1f)
    }

    fun fenxiangAnim() {
        ivIconShare.scale(200, 1f, 1.2f, 1f)
    }

    fun pinglunAnim() {
        ivIconComment.scale(200, 1f, 1.2f, 1f)
    }

    /**
     * A count of 1 selects the liked icon, and any other count selects the other icon. The text
     * becomes the old number plus count: 5 with +1 gives 6, and 1 with -1 gives 0, which shows the
     * placeholder again. From the placeholder, the text becomes 1.
     */
    fun setStarCount(count: Int) {
        if (count == 1) ivIconZan.setImageResource(R.mipmap.hot_dianzan3)
        else ivIconZan.setImageResource(R.mipmap.hot_dianzan4)
        tvZan.text = if (tvZan.text.toString() == "点赞") {
            "1"
        } else{
            (tvZan.text.toString().toInt() + count).takeIf {
                it != 0
            } ?: "点赞"
        }.toString()
    }

    /**
     * Shows tag names as rows. It holds its own list, which update replaces as a whole.
     */
    class LabelAdapter(private val mContext: Context, private val mListener: ViewClickListener?) :
            RecyclerView.Adapter<LabelAdapter.VH>() {
        private val mList = ArrayList<HotBean>()

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvLabel = v.findViewById<TextView>(R.id.tvLabel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_label, parent, false)
            return VH(v)
        }

        /**
         * position is captured when the row is bound, and that bound position is what the click
         * reports.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val data = mList[position]
            holder.tvLabel.text = data.name
            holder.tvLabel.vClick {
                mListener?.click(holder.tvLabel, position)
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Copies argList, so later changes to the caller's list are not seen until the next
         * update. It then redraws every row.
         */
        fun update(argList: MutableList<HotBean>) {
            mList.clear()
            mList.addAll(argList)
            notifyDataSetChanged()
        }

    }
}
