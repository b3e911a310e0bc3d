package com.lantenex.software.app.ui.widget.editor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.bean.EmojiBean
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.dip2px

/**
 * Emoji panel at the bottom of the screen: a row of recently used emojis (CommonCode.lateUseEmoji,
 * latest first) over a grid of all emojis. A tap reports the emoji to the EmojiClick. While it
 * shows, the screen's content is raised by the panel's height.
 */
class EmojiView(context: Context) : LinearLayout(context) {

    private var mListener: EmojiClick? = null
    private val mHeight = dip2px(PANEL_HEIGHT)
    private var mContent: View? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#F2F2F2"))
        isClickable = true
    }

    /** Puts the panel at the bottom of the screen, in place of one shown before. */
    fun addSelf2View(): EmojiView {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        val root = (ctx as Activity).findViewById<FrameLayout>(android.R.id.content)
        for (i in root.childCount - 1 downTo 0) (root.getChildAt(i) as? EmojiView)?.removeSelf()
        mContent = root.getChildAt(0)
        mContent?.apply { setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + mHeight) }
        root.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight, Gravity.BOTTOM))
        return this
    }

    fun setViewClickListener(listener: EmojiClick): EmojiView {
        mListener = listener
        return this
    }

    /** The grid of every emoji. */
    fun addPageView(): EmojiView {
        val grid = RecyclerView(context)
        grid.layoutManager = GridLayoutManager(context, COLUMNS)
        grid.adapter = Adapter(allEmoji())
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        return this
    }

    /** The recently used emojis, above the grid; nothing when there are none. */
    fun addLateUseEmoji(): EmojiView {
        if (CommonCode.lateUseEmoji.isEmpty()) return this
        val row = LinearLayout(context)
        CommonCode.lateUseEmoji.reversed().forEachIndexed { position, emoji ->
            row.addView(cell(emoji, position), LayoutParams(dip2px(44f), dip2px(44f)))
        }
        val scroll = HorizontalScrollView(context)
        scroll.addView(row)
        addView(scroll, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return this
    }

    fun removeSelf() {
        val root = parent as? ViewGroup ?: return
        mContent?.apply { setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom - mHeight) }
        mContent = null
        root.removeView(this)
    }

    private fun cell(emoji: EmojiBean, position: Int): TextView {
        val view = TextView(context)
        view.text = emoji.text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        view.setOnClickListener { mListener?.click(emoji, position) }
        return view
    }

    private inner class Adapter(private val list: List<EmojiBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(context)
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dip2px(44f))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            view.text = list[position].text
            view.setOnClickListener { mListener?.click(list[position], position) }
        }

        override fun getItemCount() = list.size
    }

    interface EmojiClick {
        fun click(emoji: EmojiBean, position: Int)
    }

    companion object {
        private const val PANEL_HEIGHT = 240f
        private const val COLUMNS = 8

        /** The Unicode emoticons block, U+1F600 to U+1F64F; originalText is the code point. */
        private fun allEmoji(): List<EmojiBean> = (0x1F600..0x1F64F).map {
            EmojiBean().apply {
                text = String(Character.toChars(it))
                originalText = "U+" + Integer.toHexString(it).uppercase()
            }
        }
    }
}
