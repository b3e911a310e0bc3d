/*
 * Renders the nested replies under one parent comment, inflating one row per CommentBean into a
 * vertical container. setData clears the container and rebuilds every row through create, so
 * calling it again replaces the earlier rows. Each row shows author, like count, date, avatar and
 * content, with at_user markup turned into @ mentions, and shows delete only for the signed-in
 * user's own replies. Reply, delete and like taps all go to one ViewClickListener with the tapped
 * view and the row index, while the parent position travels in that view's tag.
 */
package com.lantenex.software.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.dip2px
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.utils.vClick
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.kFormat
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.ui.bean.CommentBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 评论中嵌套的子评论
 */
class CommentChild @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defInt: Int = 0
) : FrameLayout(context, attributeSet, defInt) {

    private val mView: View = View.inflate(context, R.layout.layout_comment_child, null)

    private var mList: List<CommentBean> = arrayListOf()
    private var mListener: ViewClickListener? = null

    private val tvMore: TextView = mView.findViewById(R.id.tvMore)
    private val llContainer: LinearLayout = mView.findViewById(R.id.llContainer)

    init {
        addView(mView)
    }

    /**
     * Exposes the tvMore label to callers; this class never sets its text, visibility or click
     * handling.
     */
    fun getMore(): TextView {
        return tvMore
    }

    /**
     * A null list just leaves the container empty; a null listener makes every row tap do nothing.
     */
    fun setData(argList: List<CommentBean>?, listener: ViewClickListener?, parentPosition: Int) {
        mListener = listener
        llContainer.removeAllViews()
        argList?.forEachIndexed { index, commentBean ->
            val v = create(commentBean, index, listener, parentPosition)
            llContainer.addView(v)
        }
    }

    private fun create(
        bean: CommentBean,
        index: Int,
        listener: ViewClickListener?,
        pos: Int
    ): View {
        val view = View.inflate(context, R.layout.item_comment_child, null)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = dip2px(10f)
        view.layoutParams = layoutParams

        val tvZanCount = view.findViewById<TextView>(R.id.tvZanCount)
        val rivHead = view.findViewById<RoundedImageView>(R.id.rivHead)
        val tvUsername = view.findViewById<TextView>(R.id.tvUsername)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        val tvReply = view.findViewById<TextView>(R.id.tvReply)
        val tvDel = view.findViewById<TextView>(R.id.tvDel)
        val rlZan = view.findViewById<RelativeLayout>(R.id.rlZan)
        val ivDianzan = view.findViewById<ImageView>(R.id.ivDianzan)

        // The stored user_id is read as a Long, defaulting to 0, and compared in its string form
        // with bean.userId.
        if (bean.userId == getPreferences("user_id", 0L).toString()) {
            tvDel.show()
        } else {
            tvDel.gone()
        }

        // The callback gets only the child index, so handlers read the parent position back from
        // the tapped view's tag.
        tvDel.tag = pos
        tvReply.tag = pos
        tvZanCount.tag = pos

        var content = bean.content

        //处理[at_user=1]测试1[/at_user]
        val res = """\[at_user=.*?at_user]""".toRegex().findAll(content).toList()
        res.forEach {
            var find = it.value
            //去掉[]
            val brackets = """\[.*?]""".toRegex().findAll(it.value).toList()
            brackets.forEach { fs ->
                find = find.replace(fs.value, "")
            }
            content = content.replace(it.value, "@$find ")
        }

        //评论点赞数量
        if (bean.startCount > 0) {
            // Only positive counts are shown; zero or negative counts hide the label.
            tvZanCount.text = kFormat(bean.startCount)
            tvZanCount.show()
        } else {
            tvZanCount.gone()
        }

        //评论内容
        tvContent.text = content

        //评论人昵称
        tvUsername.text = bean.username

        //评论日期
        tvTime.text = time2String(bean.createTime, "MM-dd")

        //点赞使用过
        if (bean.myStar) {
            ivDianzan.setImageResource(R.mipmap.pinglun_dianzan2)
        } else {
            ivDianzan.setImageResource(R.mipmap.pinglun_dianzan1)
        }

        //评论人头像
        GlideUtils.setGlideImg(context, bean.avatar, R.mipmap.empty, rivHead)
        // The cast assumes rivHead sits inside a RelativeLayout; the avatar is then forced to a
        // 20dp square with a 9dp corner radius.
        val params = rivHead.layoutParams as RelativeLayout.LayoutParams
        params.width = dip2px(20f)
        params.height = params.width
        rivHead.layoutParams = params
        rivHead.cornerRadius = dip2px(9f).toFloat()

        //回复
        tvReply.vClick {
            listener?.click(tvReply, index)
        }

        //删除
        tvDel.vClick {
            listener?.click(tvDel, index)
        }

        //点赞
        rlZan.vClick {
            // The like tap reports tvZanCount rather than rlZan, so the handler receives the view
            // that carries the position tag.
            listener?.click(tvZanCount, index)
        }
        return view
    }
}
