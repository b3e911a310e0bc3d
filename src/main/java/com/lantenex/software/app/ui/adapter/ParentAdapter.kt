/*
 * Binds a vertical feed of HotBean posts, where each item's hotType picks one of two holders.
 * HotType.IMGS items get a full post page (VH) with an image ViewPager2, page dots, a tag list,
 * header and footer. Any other item gets a recommendation block (VH1) backed by the shared
 * mRecommendList. The update methods set the flags initChildList, initAnimator and animatorExe
 * before notifying, and the next onBindViewHolder reads those flags to choose a full, partial or
 * animation-only bind, so a flag must be set before its notify call. Taps are passed to mListener
 * with the tapped view and its position, or open DetailKt, HotRankKt or UserProFileKt behind the
 * shared 500 ms timestamp first. They also notify mTouch.
 */
package com.lantenex.software.app.ui.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.ui.widget.SquircleImageView
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.TweenAlpha021
import com.lantenex.software.app.common.utils.TweenAlpha120
import com.lantenex.software.app.common.utils.TweenAlpha12Half
import com.lantenex.software.app.common.utils.TweenAlphaHalf21
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.getCurrentMilliSecond
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.getScreenArray
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.scale
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_APP
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_KEY
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_LABEL
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_TIME
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_TOPIC
import com.lantenex.software.app.ui.activity.DetailKt.Companion.TYPE_VALUE_KEY
import com.lantenex.software.app.ui.activity.HotRankKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.bean.HotType
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.GridViewSpaceItemDecoration
import com.lantenex.software.app.ui.widget.HotItemTop1
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.Locale

import kotlin.math.abs

import org.jetbrains.anko.internals.AnkoInternals

class ParentAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Posts in adapter order; onBindViewHolder, getItemViewType and the click classes index it by
     * adapter position.
     */
    private val mList = ArrayList<HotBean>()
    /**
     * One list shared by every VH1 bind; updateRecommend replaces its contents, and recommendation
     * clicks index into it by the inner position.
     */
    private val mRecommendList = ArrayList<HotBean>()
    /**
     * Receives taps as (view, position); the host tells the buttons apart by the view passed,
     * which for llZan, llShare and llComment is the inner TextView.
     */
    internal var mListener: ViewClickListener? = null
    internal var mScroll: HotItemTop1.ChildScroll? = null
    internal var mDoubleClick: HotItemTop1.DoubleClick? = null
    /**
     * Receives tap coordinates forwarded from each image pager's Vp2Adapter.
     */
    private var mClickLocation: HotItemTop1.OnClickLocation? = null
    /**
     * Cast to Activity or BaseKt when starting or finishing screens, and tested against DetailKt
     * and MainKt to pick margins and header content during binds.
     */
    val mContext = context
    /**
     * Bound to the context's main looper; ChildClickListener posts its movePart calls through it.
     */
    val handler = Handler(context.mainLooper)
    /**
     * When not empty, replaces the top topic text of every post bound afterwards.
     */
    private var mThemeTag = ""
    /**
     * Set by a clearing update; the first full VH bind afterwards runs the fade on iSingleUpper,
     * hides vCover and clears it.
     */
    private var initAnimator = false
    /**
     * Set by updateAnim; the next VH bind runs only the cover animations, skips the rest of the
     * bind and clears it.
     */
    private var animatorExe = false
    /**
     * When false, the next full VH bind keeps the pager, dots and tag list it already built; see
     * the comment above the guarded block.
     */
    private var initChildList = true
    /**
     * Called with no arguments after most interactions, so the host can react to any user activity
     * in the feed.
     */
    private var mTouch: ViewTouchListener? = null

    fun setViewClick(listener: ViewClickListener) {
        mListener = listener
    }

    fun setScroll(listener: HotItemTop1.ChildScroll) {
        mScroll = listener
    }

    fun setDoubleClick(listener: HotItemTop1.DoubleClick) {
        mDoubleClick = listener
    }

    /**
     * Stores the listener that receives tap coordinates from the image pagers; despite the get
     * prefix it returns nothing.
     */
    fun getClickLocation(listener: HotItemTop1.OnClickLocation) {
        mClickLocation = listener
    }

    /**
     * Takes effect on later binds only; already bound holders keep their text until rebound.
     */
    fun setThemeTag(tag: String) {
        mThemeTag = tag
    }

    fun setTouch(listener: ViewTouchListener) {
        mTouch = listener
    }

    /**
     * viewType comes from getItemViewType, which returns the bean's hotType, so onBindViewHolder
     * can rely on IMGS items holding a VH and all others a VH1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HotType.IMGS) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_hot1, parent, false)
            VH(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend, parent, false)
            VH1(view)
        }
    }

    /**
     * A VH takes one of three paths: animation-only while animatorExe is set, a partial bind when
     * initChildList is false, or a full bind. A VH1 is always rebuilt from mRecommendList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mList[position]
        if (holder is VH) {
            // Only the cover fields of the bean are applied here. Every other view keeps what the
            // last full bind set.
            if (animatorExe) {
                // Value 1 or 2 picks one of two tweens on iSingleUpper, and both hide vCover; any
                // other value leaves them untouched.
                if (bean.coverMenuAnimatorExe == 1) {
                    TweenAlpha12Half(holder.iSingleUpper)
                    holder.vCover.gone()
                } else if (bean.coverMenuAnimatorExe == 2) {
                    TweenAlphaHalf21(holder.iSingleUpper)
                    holder.vCover.gone()
                }
                // CoverClick sets 1 when the dots are shown and 2 when they are hidden. Only value
                // 2 is reset to 0, so a later bind does not replay it, while value 1 stays on the
                // bean.
                if (bean.coverMenuAnimatorGoneExe == 1) {
                    TweenAlpha120(holder.iSingleUpper)
                    holder.vCover.show()
                } else if (bean.coverMenuAnimatorGoneExe == 2) {
                    TweenAlpha021(holder.iSingleUpper)
                    bean.coverMenuAnimatorGoneExe = 0
                    holder.vCover.gone()
                }
                animatorExe = false
            } else {
                // Runs once after a clearing update, on whichever VH binds first.
                if (initAnimator) {
                    TweenAlphaHalf21(holder.iSingleUpper)
                    holder.vCover.gone()
                    initAnimator = false
                }
                // url becomes the first image entry, or stays empty when there are no images; the
                // app click handlers act only when it contains "#".
                var url = ""
                if (bean?.jietu?.imgApks != null && bean.jietu?.imgApks!!.size > 0){
                    url = bean.jietu?.imgApks!![0]
                }
                // Null when jietu or imgApks is null; the dot loop in the guarded block requires
                // it to be non-null.
                val childCount = bean.jietu?.imgApks?.size
                // The bottom menu sits 24dp above the edge inside DetailKt and 70dp elsewhere.
                val layoutParams = holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                if (mContext is DetailKt) {
                    layoutParams.bottomMargin = dip2px(24f)
                } else {
                    layoutParams.bottomMargin = dip2px(70f)
                }
                if (mContext is DetailKt) {
                    holder.ivBack.show()
                }
                // Assumes the host is a BaseKt; the back button closes it.
                holder.ivBack.vClick {
                    (mContext as BaseKt).finish()
                }
                holder.llBMenu.layoutParams = layoutParams
                // Resets the state read by ChildClickListener to 0, so the first page tap after a
                // full bind always slides parts out.
                holder.flRoot.setTag(0)
                val layoutParams1 = holder.vpPoint.layoutParams as FrameLayout.LayoutParams
                // The dots row starts two thirds of the way down, in pixels; with
                // getScreenArray()[1] at 2400 the top margin is 1600.
                layoutParams1.topMargin = getScreenArray()[1] * 2 / 3
                holder.vpPoint.layoutParams = layoutParams1
                if (bean != null) {
                    // fromType 1 and 6 show followTypeValue, but only in MainKt. Types 2, 7 and 12
                    // show the talk, types 3, 8, 13 and 4, 9, 14 show nothing, and any other type
                    // shows markTime as yyyy.MM.dd. An empty result later hides the whole top
                    // topic container.
                    holder.tvTopTopic.text = when (bean.fromType) {
                        1, 6 -> {
                            if (mContext is MainKt) {
                                bean.followTypeValue
                            } else {
                                ""
                            }
                        }
                        2, 7, 12 -> {
                            bean.jietu?.talk
                        }
                        3, 8, 13 -> {
                            ""
                        }
                        4, 9, 14 -> {
                            ""
                        }
                        else -> {
                            // Requires jietu and markTime to be non-null for these types.
                            bean.jietu?.markTime!!.time2String("yyyy.MM.dd")
                        }
                    }
                    // Because a set tag is never empty, the container-hiding check further down
                    // does not fire for it.
                    if (mThemeTag.isNotEmpty()) {
                        holder.tvTopTopic.text = mThemeTag
                    }
                    // A count of zero shows a fixed word in place of the number; the like and
                    // share counts below work the same way.
                    holder.tvComment.text =
                        if (bean.commentCount == 0) "评论" else bean.commentCount.toString()
                    holder.tvZan.text = if (bean.startCount == 0) "点赞" else bean.startCount.toString()
                    holder.tvShare.text =
                        if (bean.shareCount == 0) "分享" else bean.shareCount.toString()
                    bean.jietu?.apply {
                        // Requires content to be non-null; regexText sets the text and movement
                        // method of tvContent itself.
                        regexText(this.content!!, holder.tvContent)

                        holder.tvTopic.text = this.talk
                        // Requires talk to be non-null. A non-empty talk is shown below the
                        // content only for fromType 3, 8, 13 and 4, 9, 14; the layout switch
                        // further down can still change this.
                        if (this.talk!!.isEmpty()) {
                            holder.tvTopic.gone()
                        } else {
                            if (bean.fromType == 3 || bean.fromType == 8 || bean.fromType == 13 ||
                                bean.fromType == 4 || bean.fromType == 9 || bean.fromType == 14
                            ) {
                                holder.tvTopic.show()
                            } else {
                                holder.tvTopic.gone()
                            }
                        }
                        // A markTime of 0 means no date. The empty text then hides tvPublishDay
                        // and selects the no-date margins later in the bind.
                        if (this.markTime != 0L) {
                            // Whole days elapsed, by integer division by 86,400,000 ms. For
                            // example, 216,000,000 ms ago gives 2, and anything under a day gives
                            // 0, which selects the same-day text.
                            val aDay = (getCurrentMilliSecond() - this.markTime!!) / 86400000
                            holder.tvPublishDay.text =
                                if (aDay == 0L) "今天发生" else "来自" + aDay.toString() + "天前"
                        } else {
                            holder.tvPublishDay.text = ""
                        }
                        // Only the first entry is read for the top app. It has the shape
                        // path#package, so "img.png#pkg.one" yields "pkg.one", which is matched
                        // against CommonCode.appPkgName. The first match sets the top icon and
                        // name.
                        this.imgApks?.apply {
                            if (this.isNotEmpty()) {
                                for (i in CommonCode.appPkgName) {
                                    if (this[0].contains("#")) {
                                        // An entry whose package part is empty ends the search
                                        // with no icon set.
                                        if (this[0].split("#")[1].isEmpty()) {
                                            break
                                        }
                                        if (this[0].split("#")[1] == i.pkg) {
                                            GlideUtils.setGlideImg(
                                                mContext,
                                                i.icon2Img,
                                                R.mipmap.empty,
                                                holder.rivTopApp
                                            )
                                            holder.tvTopAppName.text = i.name
                                            break
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Name and avatar always fill the bottom header; the top header gets them only
                    // for fromType 3, 13 and 8.
                    bean.jietuUserInfo?.apply {
                        holder.tvBottomName.text = nickname
                        GlideUtils.setGlideImg(mContext, avatar, R.mipmap.empty, holder.rivHead)
                        if (bean.fromType == 3 || bean.fromType == 13 || bean.fromType == 8) {
                            holder.tvTopName.text = nickname
                            GlideUtils.setGlideImg(
                                mContext,
                                avatar,
                                R.mipmap.empty,
                                holder.rivTopHead
                            )
                        }
                    }
                }
                if (bean != null) {
                    // In MainKt, followTalk decides the attention icon, except for fromType 5 and
                    // 1, where followRefValue decides it. Elsewhere fromType 12 uses followTalk
                    // and all other types use followRefValue.
                    if (mContext is MainKt) {
                        if (bean.followTalk){
                            holder.ivAttention.gone()
                        }else{
                            holder.ivAttention.show()
                        }
                        if (bean.fromType == 5 || bean.fromType == 1) {
                            if (bean.followRefValue){
                                holder.ivAttention.gone()
                            }else{
                                holder.ivAttention.show()
                            }
                        }
                    } else {
                        if (bean.fromType == 12) {
                            if (bean.followTalk){
                                holder.ivAttention.gone()
                            }else{
                                holder.ivAttention.show()
                            }
                        }else{
                            if (bean.followRefValue){
                                holder.ivAttention.gone()
                            }else{
                                holder.ivAttention.show()
                            }
                        }
                    }
                    // The follow buttons stay hidden for the signed-in user's own posts, compared
                    // as strings against the stored user_id preference with 0 as the default, and
                    // for destroyed accounts. Requires jietuUserInfo to be non-null.
                    if (bean.jietuUserInfo!!.userId != getPreferences("user_id", 0L)
                            .toString()
                        && !(bean.jietuUserInfo!!.destroyed)
                    ) {
                        if (bean.followJietuUser) {
                            holder.ivAdd.gone()
                            holder.ivTopAdd.gone()
                        } else {
                            // Author-header types 3, 8 and 13 show both follow buttons; all other
                            // types show only the bottom one.
                            if (bean.fromType == 3 || bean.fromType == 8 || bean.fromType == 13) {
                                if (getPreferences(
                                        "user_id",
                                        0L
                                    ).toString() == bean.jietuUserInfo!!.userId
                                ) {
                                    holder.ivTopAdd.gone()
                                    holder.ivAdd.gone()
                                } else {
                                    holder.ivAdd.show()
                                    holder.ivTopAdd.show()
                                }
                            } else {
                                holder.ivAdd.show()
                            }
                        }
                    }else{
                        holder.ivAdd.gone()
                        holder.ivTopAdd.gone()
                    }
                    // The like icon reflects star; the count text was set above.
                    if (bean.star) {
                        holder.ivIconZan.setImageResource(R.mipmap.dianzan52)
                    } else {
                        holder.ivIconZan.setImageResource(R.mipmap.dianzan51)
                    }
                    // The top app follow button is hidden only for app types 4, 9 and 14 when
                    // followRefValue is set.
                    if ((bean.fromType == 14 || bean.fromType == 9 || bean.fromType == 4) && bean.followRefValue) {
                        holder.ivTopAppAdd.gone()
                    } else {
                        holder.ivTopAppAdd.show()
                    }
                }

                // Handlers are replaced on every full bind, so they capture this bind's position
                // and bean; a partial or animation-only bind leaves the earlier ones in place.
                holder.vCover.vClick(CoverClick(holder, this, position))
                // Plain buttons only forward (view, position) and notify mTouch; the host decides
                // what each tap does.
                holder.ivMore.vClick {
                    mListener?.click(holder.ivMore, position)
                    mTouch?.touch()
                }
                holder.rivHead.vClick {
                    mListener?.click(holder.rivHead, position)
                    mTouch?.touch()
                }
                holder.ivTopAppAdd.vClick {
                    mListener?.click(holder.ivTopAppAdd, position)
                    mTouch?.touch()
                }
                holder.tvHotRank.vClick {
                    val activity = mContext as Activity
                    // ignore repeated taps within 500 ms
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        // first is a top-level timestamp shared by every screen launch in this
                        // file, so a tap on any launcher blocks all the others for 500 ms.
                        AnkoInternals.internalStartActivity(activity, HotRankKt::class.java, emptyArray())
                    }
                    mTouch?.touch()
                }
                // Opens DetailKt only for fromType 1, 6, 2, 7 and 12; see TopicClick.
                holder.tvTopTopic.vClick(TopicClick(holder, this, bean))
                holder.rivTopHead.vClick {
                    mListener?.click(holder.rivTopHead, position)
                    mTouch?.touch()
                }
                // The top app icon, bottom app icon and from-container all open the app detail for
                // the first image's package.
                holder.rivTopApp.vClick(TopAppClick(url, this))
                holder.ivAttention.vClick {
                    mListener?.click(holder.ivAttention, position)
                    mTouch?.touch()
                }
                holder.ivAdd.vClick {
                    mListener?.click(holder.ivAdd, position)
                    mTouch?.touch()
                }
                holder.llZan.vClick {
                    // The listener receives tvZan rather than the tapped llZan, and the share and
                    // comment rows below do the same with their TextViews.
                    mListener?.click(holder.tvZan, position)
                    // The pulse starts after the listener call, so it plays even if the host
                    // rebinds the item.
                    zanAnim(holder.llZan)
                    mTouch?.touch()
                }
                holder.llShare.vClick {
                    mListener?.click(holder.tvShare, position)
                    fenxiangAnim(holder.llShare)
                    mTouch?.touch()
                }
                holder.llComment.vClick {
                    mListener?.click(holder.tvComment, position)
                    pinglunAnim(holder.llComment)
                    mTouch?.touch()
                }
                holder.rivApp.vClick(AppClick(url, this))
                holder.rlFromContainer.vClick(FromContainerClick(url, this))
                holder.tvPublishDay.vClick(PublishDayClick(bean, this))
                // Opens DetailKt in topic mode with the talk; requires jietu to be non-null.
                holder.tvTopic.vClick {
                    val activity = mContext as Activity
                    val pairs = arrayOf<Pair<String, Any?>>(
                        TYPE_KEY to TYPE_TOPIC,
                        TYPE_VALUE_KEY to bean.jietu!!.talk
                    )
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                    }
                    mTouch?.touch()
                }
                holder.ivTopAdd.vClick {
                    mListener?.click(holder.ivTopAdd, position)
                    mTouch?.touch()
                }
                holder.tvJoin.vClick {
                    mListener?.click(holder.tvJoin, position)
                    mTouch?.touch()
                }
                holder.ivSearch.vClick {
                    mListener?.click(holder.ivSearch, position)
                    mTouch?.touch()
                }
                // Skipped by the one bind that follows update(bean, position), so a single-item
                // refresh keeps the built pager, dots and labels; that bind turns it back on for
                // every later bind.
                if (initChildList) {
                    // The tag list is set up by initRV before its adapter is attached.
                    holder.rvLabel.initRV(0)
                    // Each tag string is wrapped in a HotBean with only name set. An empty list
                    // drives the margin, divider and slide-distance choices below and in
                    // ChildClickListener.
                    val labelList = ArrayList<HotBean>()
                    bean?.jietu?.tags?.forEach {
                        val lBean = HotBean()
                        lBean.name = it
                        labelList.add(lBean)
                    }
                    // Tapping a tag opens DetailKt in label mode with that tag; the inner position
                    // indexes labelList.
                    holder.rvLabel.adapter = HotItemTop1.LabelAdapter(mContext,
                        object : ViewClickListener {
                            override fun click(view: View, position: Int) {
                                val activity = mContext as Activity
                                val pairs = arrayOf<Pair<String, Any?>>(
                                    TYPE_KEY to TYPE_LABEL,
                                    TYPE_VALUE_KEY to labelList[position].name
                                )
                                if (System.currentTimeMillis() - first > 500L) {
                                    first = System.currentTimeMillis()
                                    AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                                }
                                mTouch?.touch()
                            }
                        }).apply { update(labelList) }
                    // This listener also reports every scroll of the tag list to mTouch.
                    holder.rvLabel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            mTouch?.touch()
                            // Assumes rvLabel uses a LinearLayoutManager.
                            val manager = recyclerView.layoutManager as LinearLayoutManager
                            val findFirstVisibleItemPosition =
                                manager.findFirstVisibleItemPosition()
                            // -1 means no item is laid out yet, so there are no views to fade.
                            if (findFirstVisibleItemPosition == -1) {
                                return
                            }
                            val findLastVisibleItemPosition =
                                manager.findLastVisibleItemPosition()
                            if (findLastVisibleItemPosition == -1) {
                                return
                            }
                            val findViewByPosition =
                                manager.findViewByPosition(findFirstVisibleItemPosition)!!
                            val findLastViewByPosition =
                                manager.findViewByPosition(findLastVisibleItemPosition)!!
                            val array = IntArray(2)
                            findLastViewByPosition.getLocationOnScreen(array)
                            // fade the labels that are partly scrolled out at either edge
                            findViewByPosition.alpha =
                                1 - (abs(findViewByPosition.left).toFloat() / findViewByPosition.width)
                            // For example, a first view at left -30 with width 120 gets alpha 1 -
                            // 30/120 = 0.75. A last view at left 900 with width 200 in a 1000-wide
                            // list gets (1000 - 900)/200 = 0.5.
                            findLastViewByPosition.alpha =
                                (holder.rvLabel.width - findLastViewByPosition.left).toFloat() / findLastViewByPosition.width
                        }
                    })
                    // The pager pages get only the part before "#" of each entry, while urlBigList
                    // keeps the full entries.
                    val urlSmallList = ArrayList<String>()
                    val urlBigList = ArrayList<String>()
                    val pointList = ArrayList<ImageView>()
                    // A recycled holder still holds the dots of the post it showed before.
                    if (holder.vpPoint.childCount > 0) {
                        holder.vpPoint.removeAllViews()
                    }
                    // Dots are added only when there are two or more images. With one image the
                    // row is hidden and pointList stays empty, which ChildPageCallback handles
                    // through getOrNull.
                    for (index in 0 until childCount!!) {
                        if (childCount > 1) {
                            holder.vpPoint.show()
                            val point = ImageView(mContext)
                            val layoutParams =
                                FrameLayout.LayoutParams(dip2px(8f), dip2px(8f))
                            layoutParams.leftMargin = dip2px(7f)
                            layoutParams.rightMargin = dip2px(7f)
                            point.layoutParams = layoutParams
                            // The first dot starts highlighted, matching the setCurrentItem(0)
                            // below.
                            if (index == 0) {
                                point.setImageResource(R.drawable.point1)
                            } else {
                                point.setImageResource(R.drawable.point2)
                            }
                            holder.vpPoint.addView(point)
                            pointList.add(point)
                        } else {
                            holder.vpPoint.gone()
                        }

                        urlSmallList.add(bean.jietu!!.imgApks!![index].split("#")[0])
                        urlBigList.add(bean.jietu!!.imgApks!![index])
                    }
                    // vpChild's tag carries the full entries, package part included, for whoever
                    // reads the pager later.
                    holder.vpChild.setTag(urlBigList)
                    // A new pager adapter is built on every full bind, so a recycled pager never
                    // shows the old post's images.
                    val childAdapter = HotItemTop1.Vp2Adapter(mContext)
                    // Tap coordinates go on to mClickLocation, and each tap also notifies mTouch.
                    childAdapter.getLocation(object : HotItemTop1.OnClickLocation {
                        override fun getPoint(x: Float, y: Float) {
                            mClickLocation?.getPoint(x, y)
                            mTouch?.touch()
                        }
                    })
                    // Taps on a page toggle the slide-out of the header, footer and tags.
                    childAdapter.setViewClickListener(
                        ChildClickListener(
                            holder,
                            this@ParentAdapter,
                            bean,
                            labelList
                        )
                    )
                    holder.vpChild.adapter = childAdapter
                    holder.vpChild.setPageTransformer(MarginPageTransformer(dip2px(10f)))
                    // Keeps up to three pages on each side of the current one alive.
                    holder.vpChild.offscreenPageLimit = 3
                    childAdapter.update(urlSmallList)

                    // A recycled holder drops the callback of the post it showed before.
                    holder.pageCallback?.let { holder.vpChild.unregisterOnPageChangeCallback(it) }
                    // The callback captures this bind's dots and bean, so the page number indexes
                    // this post's imgApks.
                    holder.pageCallback = ChildPageCallback(
                        pointList,
                        holder,
                        bean,
                        this@ParentAdapter
                    )
                    holder.vpChild.registerOnPageChangeCallback(holder.pageCallback!!)
                    // flags records whether the first entry's package matched a known app. A match
                    // loads both bottom app icons and shows the bottom header; no match puts the
                    // fallback images in place.
                    var flags = false
                    for (i in CommonCode.appPkgName) {
                        bean?.jietu.apply {
                            this?.imgApks?.apply {
                                if (this.isNotEmpty() && this[0].contains("#")) {
                                    if (this[0].split("#")[1] == i.pkg) {
                                        GlideUtils.setGlideImg(
                                            mContext,
                                            i.iconImg,
                                            R.mipmap.empty,
                                            holder.rivApp
                                        )
                                        GlideUtils.setGlideImg(
                                            mContext,
                                            i.iconImg,
                                            R.mipmap.empty,
                                            holder.rivApp1
                                        )
                                        holder.rlBottomHeadContainer.show()
                                        flags = true
                                    }
                                }
                            }
                        }
                    }
                    if (!flags) {
                        holder.rivApp.setImageResource(R.mipmap.weizhi33)
                        holder.rivApp1.setImageResource(R.mipmap.weizhi34)
                    }

                    // A recycled pager would otherwise keep the page it showed for the previous
                    // post.
                    holder.vpChild.setCurrentItem(0)
                    // tvContent and rlLabel start hidden, and no branch of the switch below shows
                    // them again.
                    holder.tvContent.gone()
                    holder.rlLabel.gone()
                    // Types 1, 6, then 2, 7, 12, then 5, 10 get the topic-header layout. Types 3,
                    // 8, 13 get the author header with the topic below, and 4, 9, 14 get the app
                    // header. The menu keeps an 18dp left margin, with a 5dp top margin only for
                    // the author layout; any other type changes no views here.
                    when (bean.fromType) {
                        1, 6 -> {
                            holder.rlTopTopicContainer.show()
                            holder.rlTopApp.gone()
                            holder.rlTopHead.gone()
                            holder.tvJoin.show()
                            holder.rlHead.show()
                            holder.rlLabel.gone()
                            holder.tvTopic.gone()
                            val layoutParams =
                                holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(18f)
                            layoutParams.topMargin = dip2px(0f)
                            holder.llBMenu.layoutParams = layoutParams
                            // Inside DetailKt the topic header sits flush left and the back button
                            // gets a 10dp top margin.
                            if (mContext is DetailKt) {
                                val layoutParams1 =
                                    holder.rlTopTopicContainer.layoutParams as RelativeLayout.LayoutParams
                                layoutParams1.leftMargin = dip2px(0f)
                                holder.rlTopTopicContainer.layoutParams = layoutParams1
                                val layoutParams2 =
                                    holder.ivBack.layoutParams as RelativeLayout.LayoutParams
                                layoutParams2.topMargin = dip2px(10f)
                                holder.ivBack.layoutParams = layoutParams2
                            }
                        }
                        2, 7, 12 -> {
                            holder.rlTopTopicContainer.show()
                            holder.rlTopApp.gone()
                            holder.rlTopHead.gone()
                            holder.tvJoin.show()
                            holder.rlHead.show()
                            holder.rlLabel.gone()
                            holder.tvTopic.gone()
                            val layoutParams =
                                holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(18f)
                            layoutParams.topMargin = dip2px(0f)
                            holder.llBMenu.layoutParams = layoutParams
                            if (mContext is DetailKt) {
                                val layoutParams1 =
                                    holder.rlTopTopicContainer.layoutParams as RelativeLayout.LayoutParams
                                layoutParams1.leftMargin = dip2px(0f)
                                holder.rlTopTopicContainer.layoutParams = layoutParams1
                                val layoutParams2 =
                                    holder.ivBack.layoutParams as RelativeLayout.LayoutParams
                                layoutParams2.topMargin = dip2px(10f)
                                holder.ivBack.layoutParams = layoutParams2
                            }
                        }
                        3, 8, 13 -> {
                            holder.rlTopTopicContainer.gone()
                            holder.rlTopHead.show()
                            holder.rlTopApp.gone()
                            holder.tvJoin.gone()
                            // Only in MainKt is the author header indented 21dp.
                            if (mContext is MainKt) {
                                val layoutParams =
                                    holder.rlTopHead.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = dip2px(21f)
                                holder.rlTopHead.layoutParams = layoutParams
                            }
                            holder.rlHead.gone()
                            holder.rlLabel.gone()
                            holder.tvTopic.show()
                            val layoutParams =
                                holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(18f)
                            layoutParams.topMargin = dip2px(5f)
                            holder.llBMenu.layoutParams = layoutParams
                        }
                        4, 9, 14 -> {
                            holder.rlTopTopicContainer.gone()
                            holder.rlTopHead.gone()
                            holder.rlTopApp.show()
                            holder.tvJoin.gone()
                            holder.rlHead.show()
                            holder.rlLabel.gone()
                            holder.rlBottomHeadContainer.gone()
                            // Depends on tvTopic's text from this same bind, set from talk above.
                            if (holder.tvTopic.text.toString().isNotEmpty()) {
                                holder.tvTopic.show()
                            } else {
                                holder.tvTopic.gone()
                            }
                            val layoutParams =
                                holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(18f)
                            layoutParams.topMargin = dip2px(0f)
                            holder.llBMenu.layoutParams = layoutParams
                            if (mContext is MainKt) {
                                val layoutParams1 =
                                    holder.rlTopApp.layoutParams as RelativeLayout.LayoutParams
                                layoutParams1.leftMargin = dip2px(21f)
                                holder.rlTopApp.layoutParams = layoutParams1
                            }
                        }
                        5, 10 -> {
                            holder.rlTopTopicContainer.show()
                            holder.rlTopApp.gone()
                            holder.rlTopHead.gone()
                            holder.tvJoin.show()
                            holder.rlHead.show()
                            holder.rlLabel.gone()
                            holder.tvTopic.gone()
                            val layoutParams =
                                holder.llBMenu.layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(18f)
                            layoutParams.topMargin = dip2px(0f)
                            holder.llBMenu.layoutParams = layoutParams
                            if (mContext is DetailKt) {
                                val layoutParams1 =
                                    holder.rlTopTopicContainer.layoutParams as RelativeLayout.LayoutParams
                                layoutParams1.leftMargin = dip2px(0f)
                                holder.rlTopTopicContainer.layoutParams = layoutParams1
                                val layoutParams2 =
                                    holder.ivBack.layoutParams as RelativeLayout.LayoutParams
                                layoutParams2.topMargin = dip2px(10f)
                                holder.ivBack.layoutParams = layoutParams2
                            }
                        }
                    }

                    // A from and to of 0 animates rlTop back to translation 0, undoing a slide-out
                    // that ChildClickListener left on a recycled holder.
                    movePart(holder.rlTop, 0, 0)
                    // An empty header text, from the switch above or an empty talk, hides the
                    // whole topic header along with its join button.
                    if (holder.tvTopTopic.text.toString().isEmpty()) {
                        holder.rlTopTopicContainer.gone()
                        holder.tvJoin.gone()
                    }
                    if (holder.tvTopic.text.toString().isEmpty()) {
                        holder.tvTopic.gone()
                    }
                    if (holder.tvPublishDay.text.toString().isEmpty()) {
                        holder.tvPublishDay.gone()
                    } else {
                        holder.tvPublishDay.show()
                    }
                    // Non-app types indent the tags and date by 15dp. With no tags and no date,
                    // the bottom header gives way to a from-app line built from the first entry's
                    // package, and a fixed unknown-app text is used when no package matches.
                    if (bean.fromType != 4 && bean.fromType != 14 && bean.fromType != 9) {
                        val layoutParams =
                            holder.rvLabel.layoutParams as FrameLayout.LayoutParams
                        layoutParams.leftMargin = dip2px(15f)
                        holder.rvLabel.layoutParams = layoutParams
                        val layoutParams1 =
                            holder.tvPublishDay.layoutParams as RelativeLayout.LayoutParams
                        layoutParams1.leftMargin = dip2px(15f)
                        holder.tvPublishDay.layoutParams = layoutParams1
                        if (labelList.isEmpty() && holder.tvPublishDay.text.toString().isEmpty()) {
                            holder.flAppFrom.show()
                            holder.rlBottomHeadContainer.gone()
                            var fromFlags = false
                            for (i in CommonCode.appPkgName) {
                                bean?.jietu?.imgApks?.apply {
                                    if (this.isNotEmpty() && this[0].contains("#") && this[0].split("#")[1] == i.pkg) {
                                        holder.tvAppFrom.text = "来自" + i.name
                                        fromFlags = true
                                    }
                                }
                            }
                            if (!fromFlags) {
                                holder.tvAppFrom.text = "来自未知应用"
                            }
                        } else {
                            holder.flAppFrom.gone()
                            holder.rlBottomHeadContainer.show()
                        }
                    } else {
                        // App types never show the from-app line. The date loses its indent when
                        // present, and the tags lose theirs only when tags exist and the date is
                        // empty.
                        holder.flAppFrom.gone()

                        if (labelList.isEmpty()) {
                            if (holder.tvPublishDay.text.toString().isNotEmpty()) {
                                val layoutParams =
                                    holder.tvPublishDay.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = 0
                                holder.tvPublishDay.layoutParams = layoutParams
                            } else {
                                val layoutParams =
                                    holder.tvPublishDay.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = dip2px(15f)
                                holder.tvPublishDay.layoutParams = layoutParams
                            }
                            val layoutParams =
                                holder.rvLabel.layoutParams as FrameLayout.LayoutParams
                            layoutParams.leftMargin = dip2px(15f)
                            holder.rvLabel.layoutParams = layoutParams
                        } else {
                            if (holder.tvPublishDay.text.toString().isNotEmpty()) {
                                val layoutParams =
                                    holder.tvPublishDay.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = 0
                                holder.tvPublishDay.layoutParams = layoutParams
                                val layoutParams1 =
                                    holder.rvLabel.layoutParams as FrameLayout.LayoutParams
                                layoutParams1.leftMargin = dip2px(15f)
                                holder.rvLabel.layoutParams = layoutParams1
                            } else {
                                val layoutParams =
                                    holder.tvPublishDay.layoutParams as RelativeLayout.LayoutParams
                                layoutParams.leftMargin = dip2px(15f)
                                holder.tvPublishDay.layoutParams = layoutParams
                                val layoutParams1 =
                                    holder.rvLabel.layoutParams as FrameLayout.LayoutParams
                                layoutParams1.leftMargin = 0
                                holder.rvLabel.layoutParams = layoutParams1
                            }
                        }
                    }

                    // For non-app types the divider follows whether there are tags. For app types
                    // it is hidden when there are no tags or no date.
                    if (bean.fromType != 4 && bean.fromType != 9 && bean.fromType != 14) {
                        if (labelList.isEmpty()) {
                            holder.vLine1.gone()
                        } else {
                            holder.vLine1.show()
                        }
                    } else {
                        if (labelList.isEmpty()) {
                            holder.vLine1.gone()
                        } else if (holder.tvPublishDay.text.toString().isEmpty()) {
                            holder.vLine1.gone()
                        }
                    }
                }
                initChildList = true
            }
        } else {
            // Any holder that is not a VH was created as a VH1 by onCreateViewHolder.
            holder as VH1
            // The same cover flags as the VH path: 1 shows the cover, and 2 hides it and is reset
            // to 0.
            if (bean.coverMenuAnimatorGoneExe == 1) {
                holder.vRecommendCover.show()
            } else if (bean.coverMenuAnimatorGoneExe == 2) {
                bean.coverMenuAnimatorGoneExe = 0
                holder.vRecommendCover.gone()
            }
            // The notch adds only its excess over the status bar. For example, a notch of 110 with
            // a status bar of 80 adds 30, so the title top margin is 80 + 10.5dp + 30.
            val notchHeight =
                if (CommonCode.mNotchHeight == 0) 0 else CommonCode.mNotchHeight - getStatusBarHeight
            val layoutParams = holder.tvTitle.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = getStatusBarHeight + dip2px(10.5f) + notchHeight
            holder.tvTitle.layoutParams = layoutParams
            // Rebinding the same holder would otherwise stack another spacing decoration on every
            // bind.
            if (holder.rvRecommend.itemDecorationCount == 0) {
                holder.rvRecommend.addItemDecoration(
                    GridViewSpaceItemDecoration(
                        1,
                        dip2px(10f),
                        false
                    )
                )
            }

            // The recommendation grid is set up by initRV, then gets a fresh adapter on each bind.
            holder.rvRecommend.initRV(1)
            val adapter = RecommendAdapter(mContext, object : ViewClickListener {
                override fun click(view: View, position: Int) {
                    // refType is lowercased before matching, so "User" and "user" behave the same.
                    // Unmatched types do nothing, and refType and refValue must be non-null.
                    when (mRecommendList[position].refType!!.lowercase(Locale.getDefault())) {
                        "user" -> {
                            val activity = mContext as Activity
                            // The profile screen takes its id under the literal key
                            // "TYPE_VALUE_KEY", not the DetailKt constant; regexText uses the same
                            // key.
                            val pairs = arrayOf<Pair<String, Any?>>(
                                "TYPE_VALUE_KEY" to mRecommendList[position].refValue!!.userId
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, UserProFileKt::class.java, pairs)
                            }
                        }
                        "app" ->{
                            val activity = mContext as Activity
                            val pairs = arrayOf<Pair<String, Any?>>(
                                TYPE_KEY to TYPE_APP,
                                TYPE_VALUE_KEY to mRecommendList[position].refValue!!.pkg
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                            }
                        }
                        "marktime" ->{
                            val activity = mContext as Activity
                            val pairs = arrayOf<Pair<String, Any?>>(
                                TYPE_KEY to TYPE_TIME,
                                TYPE_VALUE_KEY to mRecommendList[position].refValue!!.markTime!!.time2String("yyyy.MM.dd")
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                            }
                        }
                        "tag" -> {
                            val activity = mContext as Activity
                            val pairs = arrayOf<Pair<String, Any?>>(
                                TYPE_KEY to TYPE_LABEL,
                                TYPE_VALUE_KEY to mRecommendList[position].refValue!!.tag
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                            }
                        }
                        "talk" -> {
                            val activity = mContext as Activity
                            val pairs = arrayOf<Pair<String, Any?>>(
                                TYPE_KEY to TYPE_TOPIC,
                                TYPE_VALUE_KEY to mRecommendList[position].refValue!!.talk
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, DetailKt::class.java, pairs)
                            }
                        }
                    }
                }

            })
            holder.rvRecommend.adapter = adapter
            // The adapter reads the shared list, so later contents from updateRecommend show after
            // this item is rebound.
            adapter.update(mRecommendList)
            // The container and cover only forward taps; they do not notify mTouch.
            holder.llContainer.vClick {
                mListener?.click(holder.llContainer, position)
            }
            holder.vRecommendCover.vClick {
                mListener?.click(holder.vRecommendCover, position)
            }

        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Must return HotType.IMGS for post items; any other value selects the recommendation layout.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].hotType
    }


    fun regexText(text: String, v: TextView) {
        // For "hi [at_user=42]Tom[/at_user]", re matches the whole block. re1 then finds
        // "[at_user=42]", which gives the id 42, and "[/at_user]"; removing both leaves "Tom", and
        // the text becomes "hi @Tom ".
        val re = "\\[at_user=.*?at_user]".toRegex()
        val re1 = "\\[.*?]".toRegex()
        // nameList and userIdList are filled in matching order so that a name's index finds its
        // id.
        val nameList = ArrayList<String>()
        val userIdList = ArrayList<String>()
        var content = text
        // replace each [at_user=id]name[...at_user] block with "@name " and remember the user id
        re.findAll(text).toList().forEach { mr ->
            var blockTag = mr.value
            // Every bracketed piece is stripped from the block, leaving only the name. A piece
            // containing "=" gives the user id, so nameList and userIdList line up by index only
            // while each block holds exactly one such piece.
            re1.findAll(mr.value).toList().forEach { mr1 ->
                if (mr1.value.contains("=")) {
                    userIdList.add(mr1.value.split("=")[1].replace("]", ""))
                }
                // Removing each bracketed piece from the block copy leaves only the text between
                // the brackets.
                blockTag = blockTag.replace(mr1.value, "")
            }
            nameList.add(blockTag)
            // The trailing space lets the span search below tell "Tom" from a longer name such as
            // "Tommy".
            content = content.replace(mr.value, "@$blockTag ")

        }
        // "hi @Tom " splits into "hi " and "Tom ". Any "@" the user typed also starts a piece, but
        // a piece only gets a span when it begins with a known name and a space.
        val tagArray = content.split("@")
        val span = SpannableString(content)
        // Where the "@" before each piece stands; the first piece has none.
        var at = -1
        tagArray.forEach { source ->
            nameList.forEachIndexed { index, s ->
                if (at >= 0 && source.startsWith("$s ")) {
                    // Each name matching a piece gets its own span, so a piece matched by two
                    // names carries two spans.
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val activity = mContext as Activity
                            val pairs = arrayOf<Pair<String, Any?>>(
                                "TYPE_VALUE_KEY" to userIdList[index]
                            )
                            if (System.currentTimeMillis() - first > 500L) {
                                first = System.currentTimeMillis()
                                AnkoInternals.internalStartActivity(activity, UserProFileKt::class.java, pairs)
                            }
                        }

                        // Names show in color_f with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = mContext.resources.getColor(R.color.color_f)
                        }
                    }
                    // The range starts at this piece's "@" and ends one after the name to take in
                    // the space added above. In "hi @Tom " the "@" is at 3, so the span is 3 to 8.
                    span.setSpan(
                        clickableSpan,
                        at,
                        at + s.length + 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
            // "hi " moves at from -1 to 3, the index of the next "@". Each piece adds its length
            // plus the one "@" removed by split.
            at += source.length + 1
        }
        // Without LinkMovementMethod, taps on ClickableSpan text are not delivered.
        v.movementMethod = LinkMovementMethod.getInstance()
        v.text = span
    }

    /**
     * Makes the view visible when its fade-in ends; the other callbacks do nothing.
     */
    inner class ContentShowListener(v: View) : Animator.AnimatorListener {
        private var mV = v

        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * contentShowAnim starts only on a GONE view, so the fade runs while the view is hidden
         * and it appears here at full alpha.
         */
        override fun onAnimationEnd(animation: Animator) {
            mV.show()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }
    }

    /**
     * Hides the view when its fade-out ends; the other callbacks do nothing.
     */
    inner class ContentGoneListener(v: View) : Animator.AnimatorListener {
        private var mV = v
        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * Alpha stays at 0 after this, so the view needs its alpha set again before plain showing;
         * the show animations start from 0 and do so.
         */
        override fun onAnimationEnd(animation: Animator) {
            mV.gone()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }
    }

    /**
     * Same behaviour as ContentShowListener, used by labelShowAnim.
     */
    inner class LabelShowListener(v: View) : Animator.AnimatorListener {
        private var mV = v

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            mV.show()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }
    }

    /**
     * Same behaviour as ContentGoneListener, used by labelGoneAnim.
     */
    inner class LabelGoneListener(v: View) : Animator.AnimatorListener {
        private var mV = v
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            mV.gone()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }
    }


    /**
     * Fades the view from alpha 0 to 1 over 200 ms, then shows it.
     */
    fun contentShowAnim(v: View) {
        // A view that is VISIBLE or INVISIBLE is left alone, so repeated calls start only one
        // fade.
        if (v.visibility != View.GONE) {
            return
        }
        val listener = ContentShowListener(v)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        )
        animator.addListener(listener)
        animator.duration = 200L
        animator.start()
    }

    /**
     * Fades the view from alpha 1 to 0 over 200 ms, then sets it to GONE; views that are not
     * VISIBLE are left alone.
     */
    fun contentGoneAnim(v: View) {
        if (v.visibility != View.VISIBLE) {
            return
        }
        val listener = ContentGoneListener(v)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        )
        animator.addListener(listener)
        animator.duration = 200L
        animator.start()
    }

    /**
     * Same as contentShowAnim, with its own listener class.
     */
    fun labelShowAnim(v: View) {
        if (v.visibility != View.GONE) {
            return
        }
        val listener = LabelShowListener(v)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        )
        animator.addListener(listener)
        animator.duration = 200L
        animator.start()
    }

    /**
     * Same as contentGoneAnim, with its own listener class.
     */
    fun labelGoneAnim(v: View) {
        if (v.visibility != View.VISIBLE) {
            return
        }
        val listener = LabelGoneListener(v)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        )
        animator.addListener(listener)
        animator.duration = 200L
        animator.start()
    }

    /**
     * Values are pixels, not dp. The animation jumps to from before moving, so the caller must
     * pass the view's current offset to avoid a snap.
     */
    fun movePart(v: View, from: Int, to: Int) {
        val moveAnimator = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from.toFloat(), to.toFloat())
        )
        moveAnimator.duration = 200L
        moveAnimator.start()
    }

    /**
     * Toggles the dots row for one post and rebinds that item through updateAnim, so the next bind
     * plays only the matching cover animation.
     */
    class CoverClick(holder: VH, parentAdapter: ParentAdapter, position: Int) : () -> Unit {
        private val mHolder = holder
        private val mParentAdapter = parentAdapter
        private val mPosition = position

        override fun invoke() {
            // Hiding marks the bean 2, which hides the cover and is consumed by the bind, and
            // clears coverMenuAnimatorExe. Showing marks it 1, which shows the cover.
            if (mHolder.vpPoint.visibility == View.VISIBLE) {
                mHolder.vpPoint.gone()
                // apply changes the bean already in mList, so updateAnim stores the same object
                // back at the position captured when the handler was bound.
                mParentAdapter.updateAnim(
                    mParentAdapter.mList[mPosition].apply {
                        coverMenuAnimatorGoneExe = 2
                        coverMenuAnimatorExe = 0
                    }, mPosition
                )
            } else {
                mHolder.vpPoint.show()
                mParentAdapter.updateAnim(
                    mParentAdapter.mList[mPosition].apply {
                        coverMenuAnimatorGoneExe = 1
                    }, mPosition
                )
            }
        }
    }

    /**
     * Opens DetailKt for the top topic header. Types 2, 7, 12 use the talk as a topic. Types 1, 6
     * use the header text as a label, which may be the theme tag. Other types open nothing.
     */
    class TopicClick(holder: VH, parentAdapter: ParentAdapter, bean: HotBean) : () -> Unit {
        private val mHolder = holder
        private val mParentAdapter = parentAdapter
        private val mBean = bean

        override fun invoke() {
            val pairs: Array<Pair<String, Any?>>? = when (mBean.fromType) {
                2, 7, 12 -> {
                    arrayOf(TYPE_KEY to TYPE_TOPIC, TYPE_VALUE_KEY to mBean.jietu!!.talk)
                }
                1, 6 -> {
                    arrayOf(TYPE_KEY to TYPE_LABEL, TYPE_VALUE_KEY to mHolder.tvTopTopic.text.toString())
                }
                else -> {
                    null
                }
            }
            // mTouch is notified even when no screen is opened.
            if (pairs != null && System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(
                    mParentAdapter.mContext as Activity,
                    DetailKt::class.java,
                    pairs
                )
            }
            mParentAdapter.mTouch?.touch()
        }
    }

    /**
     * Opens the app detail when the entry has a package part. For example, "img.png#pkg.one" opens
     * pkg.one. An entry without "#" does nothing, not even the mTouch call.
     */
    class AppClick(url: String, parentAdapter: ParentAdapter) : () -> Unit {
        private val mUrl = url
        private val mParentAdapter = parentAdapter

        override fun invoke() {
            if (mUrl.contains("#")) {
                val pairs = arrayOf<Pair<String, Any?>>(
                    TYPE_KEY to TYPE_APP,
                    TYPE_VALUE_KEY to mUrl.split("#")[1]
                )
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(
                        mParentAdapter.mContext as Activity,
                        DetailKt::class.java,
                        pairs
                    )
                }
                mParentAdapter.mTouch?.touch()
            }
        }
    }

    /**
     * Same behaviour as AppClick, attached to the from-app container.
     */
    class FromContainerClick(url: String, parentAdapter: ParentAdapter) : () -> Unit {
        private val mUrl = url
        private val mParentAdapter = parentAdapter

        override fun invoke() {
            if (mUrl.contains("#")) {
                val pairs = arrayOf<Pair<String, Any?>>(
                    TYPE_KEY to TYPE_APP,
                    TYPE_VALUE_KEY to mUrl.split("#")[1]
                )
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(
                        mParentAdapter.mContext as Activity,
                        DetailKt::class.java,
                        pairs
                    )
                }
                mParentAdapter.mTouch?.touch()
            }
        }
    }

    /**
     * Opens DetailKt in time mode with markTime formatted as yyyy.MM.dd; requires jietu to be
     * non-null.
     */
    class PublishDayClick(
        hotBean: HotBean,
        parentAdapter: ParentAdapter
    ) : () -> Unit {
        private val mBean = hotBean
        private val mParentAdapter = parentAdapter
        override fun invoke() {
            val pairs = arrayOf<Pair<String, Any?>>(
                TYPE_KEY to TYPE_TIME,
                TYPE_VALUE_KEY to mBean.jietu!!.markTime.time2String("yyyy.MM.dd")
            )
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(
                    mParentAdapter.mContext as Activity,
                    DetailKt::class.java,
                    pairs
                )
            }
            mParentAdapter.mTouch?.touch()
        }

    }

    /**
     * Same behaviour as AppClick, attached to the top app icon.
     */
    class TopAppClick(url: String, parentAdapter: ParentAdapter) : () -> Unit {
        private val mUrl = url
        private val mParentAdapter = parentAdapter

        override fun invoke() {
            if (mUrl.contains("#")) {
                val pairs = arrayOf<Pair<String, Any?>>(
                    TYPE_KEY to TYPE_APP,
                    TYPE_VALUE_KEY to mUrl.split("#")[1]
                )
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(
                        mParentAdapter.mContext as Activity,
                        DetailKt::class.java,
                        pairs
                    )
                }
                mParentAdapter.mTouch?.touch()
            }
        }
    }

    /**
     * Handles taps on a page by sliding the header up and the footer parts down, then back, using
     * the state stored in flRoot's tag.
     */
    class ChildClickListener(
        holder: VH,
        parentAdapter: ParentAdapter,
        hotBean: HotBean,
        labelList: ArrayList<HotBean>
    ) : ViewClickListener {
        private val mHolder = holder
        private val mParentAdapter = parentAdapter
        private var mBean = hotBean
        private var mLabelList = labelList

        override fun click(view: View, position: Int) {
            // flRoot's tag holds the state: 0 initial, 1 parts moved out, 2 parts moved back
            if (mHolder.flRoot.tag == 0 || mHolder.flRoot.tag == 2) {
                // Tag 1 is written before the posts run, so a second tap right away takes the
                // slide-back branch.
                mHolder.flRoot.tag = 1
                // Posting defers each animation to a later turn of the main looper; the posts run
                // in the order they were made.
                mParentAdapter.handler.post { mParentAdapter.movePart(mHolder.rlTop, 0, -300) }
                mParentAdapter.handler.post {
                    mParentAdapter.movePart(mHolder.rlBottomHeadContainer, 0, 200)
                }
                // Non-app types move the tag area 400px when tags exist and 250px when they do
                // not. App types move the tags 400px only when tags exist, and the date 250px only
                // when it has text.
                if (mBean.fromType != 4 && mBean.fromType != 9 && mBean.fromType != 14) {
                    mParentAdapter.handler.post {
                        mParentAdapter.movePart(
                            mHolder.rlLabel,
                            0,
                            if (mLabelList.isEmpty()) 250 else 400
                        )
                    }
                } else {
                    if (mLabelList.isEmpty()) {
                        if (mHolder.tvPublishDay.text.toString().isNotEmpty()) {
                            mParentAdapter.handler.post {
                                mParentAdapter.movePart(mHolder.tvPublishDay, 0, 250)
                            }
                        }
                    } else {
                        mParentAdapter.handler.post {
                            mParentAdapter.movePart(mHolder.rlLabel, 0, 400)
                        }
                        if (mHolder.tvPublishDay.text.toString().isNotEmpty()) {
                            mParentAdapter.handler.post {
                                mParentAdapter.movePart(mHolder.tvPublishDay, 0, 250)
                            }
                        }
                    }
                }
            } else {
                // The slide-back mirrors the slide-out distances from the same bean and tag list,
                // so every part ends at offset 0.
                mHolder.flRoot.tag = 2
                if (mBean.fromType != 4 && mBean.fromType != 9 && mBean.fromType != 14) {
                    mParentAdapter.handler.post {
                        mParentAdapter.movePart(
                            mHolder.rlLabel,
                            if (mLabelList.isEmpty()) 250 else 400,
                            0
                        )
                    }
                } else {
                    if (mLabelList.isEmpty()) {
                        if (mHolder.tvPublishDay.text.toString().isNotEmpty()) {
                            mParentAdapter.handler.post {
                                mParentAdapter.movePart(mHolder.tvPublishDay, 250, 0)
                            }
                        }
                    } else {
                        mParentAdapter.handler.post {
                            mParentAdapter.movePart(mHolder.rlLabel, 400, 0)
                        }
                        if (mHolder.tvPublishDay.text.toString().isNotEmpty()) {
                            mParentAdapter.handler.post {
                                mParentAdapter.movePart(mHolder.tvPublishDay, 250, 0)
                            }
                        }
                    }
                }
                mParentAdapter.handler.post {
                    mParentAdapter.movePart(mHolder.rlBottomHeadContainer, 200, 0)
                }
                mParentAdapter.handler.post { mParentAdapter.movePart(mHolder.rlTop, -300, 0) }
            }

            // mTouch is notified for both directions.
            mParentAdapter.mTouch?.touch()
        }
    }

    /**
     * Keeps the dots, the app icons and the from-app line in step with the page shown in one
     * post's pager.
     */
    class ChildPageCallback(
        pointList: ArrayList<ImageView>,
        holder: VH,
        bean: HotBean,
        parentAdapter: ParentAdapter
    ) : ViewPager2.OnPageChangeCallback() {
        private var mPointList = pointList
        private val mParentAdapter = parentAdapter
        private val mHolder = holder
        private var mBean = bean

        /**
         * position indexes imgApks directly, as the pager pages come from the same list in the
         * same order.
         */
        override fun onPageSelected(position: Int) {
            mPointList.forEach {
                it.setImageResource(R.drawable.point2)
            }
            // getOrNull covers single-image posts, whose pointList is empty.
            mPointList.getOrNull(position)?.setImageResource(R.drawable.point1)

            // An entry with "#" carries a package. For non-app types the from-app line is shown
            // while the bottom header is not visible.
            if (mBean.jietu!!.imgApks!![position].contains("#")) {
                if (mHolder.rlBottomHeadContainer.visibility != View.VISIBLE) {
                    if (mBean.fromType != 4 && mBean.fromType != 9 && mBean.fromType != 14) {
                        mHolder.flAppFrom.show()
                    }
                }
                // A match loads both app icons, the from and top names, and the date, then stops.
                // Entries that do not match write the unknown-source texts and images, which a
                // later match overwrites before the break, so with no match the unknown ones
                // remain.
                for (i in CommonCode.appPkgName) {
                    if (i.pkg == mBean.jietu!!.imgApks!![position].split("#")[1]) {
                        GlideUtils.setGlideImg(
                            mParentAdapter.mContext,
                            i.icon2Img,
                            R.mipmap.empty,
                            mHolder.rivTopApp
                        )
                        GlideUtils.setGlideImg(
                            mParentAdapter.mContext,
                            i.iconImg,
                            R.mipmap.empty,
                            mHolder.rivApp
                        )
                        mHolder.tvAppFrom.text = "来自${i.name}"
                        mHolder.tvPublishDay.text =
                            mBean.jietu!!.markTime.time2String("yyyy.MM.dd")
                        mHolder.tvTopAppName.text = i.name
                        break
                    }
                    mHolder.tvAppFrom.text = "来自未知应用"
                    mHolder.tvTopAppName.text = "未知来源"
                    mHolder.rivTopApp.setImageResource(R.mipmap.weizhi33)
                    mHolder.rivApp.setImageResource(R.mipmap.weizhi34)
                }
            } else {
                // An entry without a package hides the from-app line for non-app types unless the
                // bottom header is GONE.
                if (mHolder.rlBottomHeadContainer.visibility != View.GONE) {
                    if (mBean.fromType != 4 && mBean.fromType != 9 && mBean.fromType != 14) {
                        mHolder.flAppFrom.gone()
                    }
                }
            }
        }
    }

    /**
     * Looks up every view of item_hot1 once, when the holder is created.
     */
    class VH(mView2: View) : RecyclerView.ViewHolder(mView2) {
        val flRoot = mView2.findViewById<FrameLayout>(R.id.flRoot)
        val vpChild = mView2.findViewById<ViewPager2>(R.id.vpChild)
        val tvTopTopic = mView2.findViewById<TextView>(R.id.tvTopTopic)
        val rlTopHead = mView2.findViewById<RelativeLayout>(R.id.rlTopHead)
        val rivTopHead = mView2.findViewById<SquircleImageView>(R.id.rivTopHead)
        val ivAttention = mView2.findViewById<ImageView>(R.id.ivAttention)
        val tvHotRank = mView2.findViewById<TextView>(R.id.tvHotRank)
        val tvContent = mView2.findViewById<TextView>(R.id.tvContent)
        val rlLabel = mView2.findViewById<RelativeLayout>(R.id.rlLabel)
        val llBMenu = mView2.findViewById<LinearLayout>(R.id.llBMenu)
        val rivHead = mView2.findViewById<SquircleImageView>(R.id.rivHead)
        val rvLabel = mView2.findViewById<RecyclerView>(R.id.rvLabel)
        val rivApp = mView2.findViewById<RoundedImageView>(R.id.rivApp)
        val tvPublishDay = mView2.findViewById<TextView>(R.id.tvPublishDay)
        val rlHead = mView2.findViewById<RelativeLayout>(R.id.rlHead)
        val tvTopic = mView2.findViewById<TextView>(R.id.tvTopic)
        val tvJoin = mView2.findViewById<TextView>(R.id.tvJoin)
        val tvTopName = mView2.findViewById<TextView>(R.id.tvTopName)
        val vpPoint = mView2.findViewById<LinearLayout>(R.id.vpPoint)
        val ivMore = mView2.findViewById<ImageView>(R.id.ivMore)
        val ivAdd = mView2.findViewById<ImageView>(R.id.ivAdd)
        val tvZan = mView2.findViewById<TextView>(R.id.tvZan)
        val tvShare = mView2.findViewById<TextView>(R.id.tvShare)
        val tvComment = mView2.findViewById<TextView>(R.id.tvComment)
        val ivTopAdd = mView2.findViewById<ImageView>(R.id.ivTopAdd)
        val tvBottomName = mView2.findViewById<TextView>(R.id.tvBottomName)
        val rlTopApp = mView2.findViewById<RelativeLayout>(R.id.rlTopApp)
        val rlTopTopicContainer = mView2.findViewById<RelativeLayout>(R.id.rlTopTopicContainer)
        val ivTopAppAdd = mView2.findViewById<ImageView>(R.id.ivTopAppAdd)
        val rivTopApp = mView2.findViewById<RoundedImageView>(R.id.rivTopApp)
        val tvTopAppName = mView2.findViewById<TextView>(R.id.tvTopAppName)
        val rlBottomHeadContainer = mView2.findViewById<RelativeLayout>(R.id.rlBottomHeadContainer)
        val llComment = mView2.findViewById<LinearLayout>(R.id.llComment)
        val llZan = mView2.findViewById<LinearLayout>(R.id.llZan)
        val llShare = mView2.findViewById<LinearLayout>(R.id.llShare)
        val ivIconComment = mView2.findViewById<ImageView>(R.id.ivIconComment)
        val ivIconZan = mView2.findViewById<ImageView>(R.id.ivIconZan)
        val ivIconShare = mView2.findViewById<ImageView>(R.id.ivIconShare)
        val ivBack = mView2.findViewById<ImageView>(R.id.ivBack)
        val vLine1 = mView2.findViewById<View>(R.id.vLine1)
        val rlContent = mView2.findViewById<RelativeLayout>(R.id.rlContent)
        val ivSearch = mView2.findViewById<ImageView>(R.id.ivSearch)
        val flAppFrom = mView2.findViewById<RelativeLayout>(R.id.flAppFrom)
        val tvAppFrom = mView2.findViewById<TextView>(R.id.tvAppFrom)
        val rivApp1 = mView2.findViewById<RoundedImageView>(R.id.rivApp1)
        val rlFromContainer = mView2.findViewById<RelativeLayout>(R.id.rlFromContainer)
        val vCover = mView2.findViewById<View>(R.id.vCover)
        val iSingleUpper = mView2.findViewById<View>(R.id.iSingleUpper)
        val rlTop = mView2.findViewById<RelativeLayout>(R.id.rlTop)
        /**
         * The callback registered on vpChild for the post this holder last showed; the full bind
         * unregisters it before registering a new one.
         */
        var pageCallback: ViewPager2.OnPageChangeCallback? = null
    }

    /**
     * Looks up the views of layout_recommend once, when the holder is created.
     */
    class VH1(v: View) : RecyclerView.ViewHolder(v) {
        val rvRecommend = v.findViewById<RecyclerView>(R.id.rvRecommend)
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        val llContainer = v.findViewById<LinearLayout>(R.id.llContainer)
        val vRecommendCover = v.findViewById<View>(R.id.vRecommendCover)
    }

    /**
     * Passes 200 ms and the factors 1.0, 1.2, 1.0 to scale for the like row; the share and comment
     * rows below pass the same values.
     */
    fun zanAnim(v: View) {
        scale(v, 200L, 1.0F, 1.2F, 1.0F)
    }

    fun fenxiangAnim(v: View) {
        scale(v, 200L, 1.0F, 1.2F, 1.0F)
    }

    fun pinglunAnim(v: View) {
        scale(v, 200L, 1.0F, 1.2F, 1.0F)
    }

    /**
     * Appends argList, or replaces the whole list when clear is true. An append announces the
     * tail just inserted: 10 old items plus 5 new gives positions 10 to 14.
     */
    fun update(argList: List<HotBean>, clear: Boolean = false) {
        // Turns full binds back on in case a single-item update left them off and no bind has run
        // since.
        initChildList = true
        if (clear) {
            this.mList.clear()
            // Only a clearing update arms the fade, so it runs after a refresh and not after
            // paging in more items.
            initAnimator = true
        } else {
            initAnimator = false
        }
        this.mList.addAll(argList)
        // A clearing update rebinds everything, while an append announces only the new tail.
        if (clear) notifyDataSetChanged() else notifyItemRangeInserted(mList.size - argList.size, argList.size)
    }

    /**
     * Refreshes one item's counts and states without rebuilding its pager and labels. Only the
     * next full VH bind skips the block initChildList guards; that bind sets it again.
     */
    fun update(bean: HotBean, position: Int) {
        // Set before notifying, so the bind this triggers sees it.
        initChildList = false
        this.mList[position] = bean
        notifyItemChanged(position)
    }

    /**
     * Replaces the shared recommendation list and rebinds the item at position; any other VH1
     * shows the new contents only when it is rebound.
     */
    fun updateRecommend(argList: List<HotBean>, position: Int) {
        this.mRecommendList.clear()
        this.mRecommendList.addAll(argList)
        // position should be the adapter position of the recommendation item, not an index into
        // mRecommendList.
        notifyItemChanged(position)
    }

    /**
     * Removes one post and announces its removal; position must be within mList, or removeAt
     * throws.
     */
    fun delItem(position: Int) {
        initChildList = true
        this.mList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Stores the bean and rebinds it with animatorExe set, so the next VH bind plays only the
     * cover animations chosen by the bean's flags.
     */
    fun updateAnim(bean: HotBean, position: Int) {
        initChildList = true
        // animatorExe belongs to the adapter, not the item, so whichever VH binds next consumes
        // it.
        animatorExe = true
        this.mList[position] = bean
        notifyItemChanged(position)
    }

    /**
     * Lets the host learn that the user touched something in the feed; it carries no details about
     * what was touched.
     */
    interface ViewTouchListener {
        fun touch()
    }
}
