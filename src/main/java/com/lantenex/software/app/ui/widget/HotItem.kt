/*
 * Shows one hot entry as a three-page ViewPager2: page 0 is a HotItemTop, page 1 a Comment list
 * and page 2 a user profile hosting a MineFM fragment. The chained setters only store callbacks
 * and settings. setBean stores the bean and builds a fresh Adapter that copies all of them, so
 * every other setter must run before setBean to take effect. Page changes record the position,
 * show the main bottom menu only on page 0, load comments when page 1 is selected, and hide the
 * keyboard. toComment and toUser switch pages from outside, and position, topView and getComment
 * expose the pager's state.
 */
package com.lantenex.software.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.fragment.MineFM
import com.lantenex.software.app.ui.interfaces.ViewClickListener

/**
 * 热点条目视图
 */
class HotItem @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defInt: Int = 0) :
    FrameLayout(context, attributeSet, defInt) {

    /**
     * Inflated without a parent and added as the only child in init; rvHotItem can be found in it
     * first because property initializers and init blocks run in declaration order.
     */
    private val mView = View.inflate(context, R.layout.layout_hot_view, null)

    private val rvHotItem = mView.findViewById<ViewPager2>(R.id.rvHotItem)

    private var mDoubleClick: HotItemTop.DoubleClick? = null
    private var mChildScroll: HotItemTop.ChildScroll? = null
    private var mDataSet: OnDataSet? = null
    private var mListener: ViewClickListener? = null

    /**
     * Passed through the Adapter to HotItemTop.setFromType, where its meaning is defined.
     */
    private var mFromType = 0

    private var mIndex = 0

    private var mBean: HotBean? = null

    fun setDoubleClick(func : HotItemTop.DoubleClick?) : HotItem{
        mDoubleClick = func
        return this
    }

    fun setChildScroll(func : HotItemTop.ChildScroll?) : HotItem{
        mChildScroll = func
        return this
    }

    fun setDataSet(listener: OnDataSet?) : HotItem{
        mDataSet = listener
        return this
    }

    fun setViewClick(listener: ViewClickListener?) : HotItem{
        mListener = listener
        return this
    }

    /**
     * 设置页面来源类型
     */
    fun setFromType(type: Int) : HotItem{
        mFromType = type
        return this
    }

    /**
     * 设置页面位置
     */
    fun setIndex(index: Int) : HotItem{
        mIndex = index
        return this
    }

    fun setBean(bean: HotBean?) : HotItem{
        mBean = bean
        initList2()
        return this
    }

    /**
     * Last page reported by onPageSelected; starts at 0 and is read through position.
     */
    private var mPosition = 0

    init {
        addView(mView)
    }


    /**
     * Builds the three pages from settings copied in initList2, so calling the HotItem setters
     * afterwards does not reach an existing adapter.
     */
    class Adapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        class VH(v: HotItemTop) : RecyclerView.ViewHolder(v)


        class VH1(v: Comment) : RecyclerView.ViewHolder(v)

        class VH2(v: UserProFileView) : RecyclerView.ViewHolder(v) {
            /**
             * The UserProFileView's container, which receives the MineFM fragment in
             * onBindViewHolder.
             */
            val flUserContainer = v.container
        }

        private var mDoubleClick: HotItemTop.DoubleClick? = null
        private var mChildScroll: HotItemTop.ChildScroll? = null
        private var mDataSet: OnDataSet? = null
        private var mListener: ViewClickListener? = null

        private var mFromType = 0

        private var mIndex = 0

        private var mBean: HotBean? = null

        fun setDoubleClick(func : HotItemTop.DoubleClick?){
            mDoubleClick = func
        }

        fun setChildScroll(func : HotItemTop.ChildScroll?){
            mChildScroll = func
        }

        fun setDataSet(listener: OnDataSet?) {
            mDataSet = listener
        }

        fun setViewClick(listener: ViewClickListener?) {
            mListener = listener
        }

        /**
         * 设置页面来源类型
         */
        fun setFromType(type: Int) {
            mFromType = type
        }

        /**
         * 设置页面位置
         */
        fun setIndex(index: Int) {
            mIndex = index
        }

        fun setBean(bean: HotBean?) {
            mBean = bean
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType equals position (see getItemViewType), so 0 creates the top view, 1 the
            // comment view, and any other value, in practice 2, the profile view.
            return when (viewType) {
                0 -> {
                    val hotItemTop =
                        HotItemTop(mContext).setDoubleClick(mDoubleClick).setScroll(mChildScroll).setViewClick(mListener)
                            .setFromType(mFromType).setIndex(mIndex).setBean(mBean)
                    // Both dimensions must be MATCH_PARENT because ViewPager2 rejects page views
                    // that don't fill it.
                    hotItemTop.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                    VH(hotItemTop)
                }
                1 -> {
                    val comment = Comment(mContext).setBean(mBean)
                    comment.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                    VH1(comment)
                }
                else -> {
                    //2
                    val userProFileView = UserProFileView(mContext)
                    userProFileView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                    VH2(
                        userProFileView
                    )
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is VH -> {
                    // The top page's content is filled on each bind by the host's OnDataSet
                    // callback, not by the adapter.
                    mDataSet?.setData(holder.itemView as HotItemTop)
                }
                is VH1 -> {
                }
                is VH2 -> {
                    holder.apply {
                        // Any fragment still attached to the container's current id is removed
                        // before the container gets a newly generated id. This keeps a rebound
                        // page from leaving an old MineFM behind, and gives the new fragment a
                        // container id no other view shares.
                        val id = flUserContainer.id
                        // Requires the context to be a BaseKt activity; otherwise the cast throws
                        // a ClassCastException.
                        val fragment = (mContext as BaseKt).supportFragmentManager.findFragmentById(id)
                        if(fragment!=null){
                            mContext.supportFragmentManager.beginTransaction().remove(fragment).commit()
                        }
                        val newId = FrameLayout.generateViewId()
                        flUserContainer.id = newId
                        val fm = MineFM()
                        // If the bean has no userId, the fragment is still added, but setUserId is
                        // not called.
                        mBean?.jietuUserInfo?.userId?.let {
                            fm.setUserId(it, mBean?.jietuUserInfo?.followJietuUser!!)
                        }
                        mContext.supportFragmentManager.beginTransaction()
                            .replace(newId, fm)
                            .commit()
                    }
                }
            }
        }

        /**
         * Fixed at three pages, matching the three view types.
         */
        override fun getItemCount(): Int = 3

        override fun getItemViewType(position: Int): Int {
            return position
        }
    }

    private fun initList2() {
        rvHotItem.adapter = Adapter(context).apply {
            setDoubleClick(mDoubleClick)
            setChildScroll(mChildScroll)
            setDataSet(mDataSet)
            setViewClick(mListener)
            setFromType(mFromType)
            setIndex(mIndex)
            setBean(mBean)
        }

        // Each call to initList2 registers this callback on the same pager.
        rvHotItem.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mPosition = position
                // Position 2, for example, hides the bottom menu, and returning to position 0
                // shows it again; the as? cast makes both a no-op outside MainKt.
                if(position>0){
                    (context as? MainKt)?.bottomMainMenu?.gone()
                    if(position == 1){
                        // Reaches the Comment view through ViewPager2's internal RecyclerView (its
                        // first child) and that RecyclerView's child at index 1, which relies on
                        // the pages being attached in page order.
                        val rv = rvHotItem.getChildAt(0) as RecyclerView
                        val comment = rv.getChildAt(position) as Comment
                        comment.getCommentList()
                    }
                }else{
                    (context as? MainKt)?.bottomMainMenu?.show()
                }
                goneKeyBoard(this@HotItem)

            }
        })
        // With three pages, a limit of 3 keeps every page created and attached, which the
        // child-index lookups in the callback, topView and getComment depend on.
        rvHotItem.offscreenPageLimit = 3
    }

    /**
     * Implemented by the host to fill the HotItemTop page each time it is bound.
     */
    interface OnDataSet {
        fun setData(view: HotItemTop)
    }

    /**
     * 跳转到评论
     */
    fun toComment() {
        // Setting currentItem triggers onPageSelected, so this also hides the bottom menu, loads
        // the comments and hides the keyboard.
        rvHotItem.currentItem = 1
    }

    fun toUser() {
        rvHotItem.currentItem = 2
    }

    /**
     * Reflects only pages selected after initList2 registered the callback; it is 0 before any
     * change.
     */
    val position: Int get() {
        return mPosition
    }

    val topView : HotItemTop get() {
        // Uses the same index-based lookup as getComment: child 0 of the internal RecyclerView is
        // taken to be the top page.
        val rv = rvHotItem.getChildAt(0) as RecyclerView
        return rv.getChildAt(0) as HotItemTop
    }

    fun getComment() : Comment{
        val rv = rvHotItem.getChildAt(0) as RecyclerView
        return rv.getChildAt(1) as Comment
    }
}
