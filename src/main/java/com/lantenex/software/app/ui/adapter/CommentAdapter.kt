/*
 * Shows comments in a recycler from its own list of beans, which update replaces as a whole.
 * convert turns inline mention tags into "@name " text with tappable spans, then fills in the
 * author, time and like state, and sends every tap to mListener with the row position. Replies are
 * drawn by a CommentChild widget from the bean's replyComments. The updateItem overloads change
 * the stored beans in place and rebind only the affected parent row.
 */
package com.lantenex.software.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.kFormat
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.bean.CommentBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.CommentChild
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.internals.AnkoInternals

/**
 * mListener gets taps on this row's own views; mReplyListener is passed to the reply widget.
 */
class CommentAdapter(context: Context, private val mListener: ViewClickListener?, private val mReplyListener: ViewClickListener?) : XrecyclerAdapter(context) {

    private val mList = mutableListOf<CommentBean>()
    override fun getLayoutResId(): Int {
        return R.layout.item_comment
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Clears and refills the list, then redraws every row; the cast expects pdata to hold
     * CommentBean items.
     */
    override fun update(pdata: MutableList<*>?) {
        mList.clear()
        mList.addAll(pdata as MutableList<CommentBean>)
        notifyDataSetChanged()
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val bean = mList[position]
        holder.let {
            val llReply = it.getView2<CommentChild>(R.id.llReply)
            val rivHead = it.getView2<RoundedImageView>(R.id.rivHead)
            val tvName = it.getView2<TextView>(R.id.tvName)
            val tvContent = it.getView2<TextView>(R.id.tvContent)
            val tvTime = it.getView2<TextView>(R.id.tvTime)
            val tvZanCount = it.getView2<TextView>(R.id.tvZanCount)
            val tvReply = it.getView2<TextView>(R.id.tvReply)
            val tvDel = it.getView2<TextView>(R.id.tvDel)
            val rlZan = it.getView2<RelativeLayout>(R.id.rlZan)
            val ivDianzan = it.getView2<ImageView>(R.id.ivDianzan)
            val flRoot = it.getView2<FrameLayout>(R.id.flRoot)
            // The delete button shows only when userId equals the stored user_id preference; with
            // nothing stored, the comparison is against "0".
            if (bean.userId == getPreferences("user_id", 0L).toString()) {
                tvDel.show()
            } else {
                tvDel.gone()
            }
            tvName.text = bean.username

            var commentText = bean.content;
            var names:MutableList<String> = mutableListOf<String>()
            var userIdList:MutableList<String> = mutableListOf<String>()
            // Lazy match: each hit runs from "[at_user=" to the nearest "at_user]" after it. In
            // "hi [at_user=42]Bob[/at_user] ok" the hit is "[at_user=42]Bob[/at_user]".
            val results = """\[at_user=.*?at_user]""".toRegex().findAll(commentText).toList()
            for (result in results) {
                var resultStr = result.value
                // Every bracketed piece is removed from the hit, which leaves the name. A piece
                // containing "=" also gives the id: the text between the first and second "=",
                // with "]" removed. The example yields id "42", name "Bob" and the text "hi @Bob
                // ok".
                val pieces = """\[.*?]""".toRegex().findAll(result.value).toList()
                for (piece in pieces) {
                    if (piece.value.contains("=")){
                        userIdList.add(piece.value.split("=")[1].replace("]",""))
                    }
                    resultStr = resultStr.replace(piece.value,"")
                }
                // names and userIdList are filled in the same order, so index i pairs a name with
                // its id.
                names.add(resultStr)
                commentText = commentText.replace(result.value,"@${resultStr} ")
            }
            // Each segment after an "@" that starts with a parsed name and its space makes that
            // mention a link; at is where that segment's "@" stands (-1 for the first segment).
            var split = commentText.split("@")
            val ssb = SpannableString(commentText)
            // "hi @Bob  ok" splits into "hi " and "Bob  ok". After the first segment, at becomes
            // -1 + 3 + 1 = 3, which is the index of the "@". The span then covers 3 until 3 + 3 +
            // 2 = 8, which is "@Bob ". Because every "@" is counted, at stays aligned even when
            // the comment contains a plain "@".
            var at = -1

            for (content in split)
            {
                for ((i, name) in names.withIndex())
                {
                    // The first segment comes before any "@", so it is skipped. Each name that a
                    // segment starts with adds its own span tied to that name's id.
                    if (at >= 0 && content.startsWith("$name "))
                    {
                        // The span runs from this segment's "@" to the space appended after the
                        // name.
                        ssb.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                //跳转到用户资料页，携带被 @ 用户的 id，500 毫秒内不重复跳转
                                if (System.currentTimeMillis() - first > 500L) {
                                    first = System.currentTimeMillis()
                                    // first is a top-level value, so the 500 ms window applies
                                    // across all spans. mContext must be an Activity for this cast
                                    // to work.
                                    AnkoInternals.internalStartActivity(mContext as Activity, UserProFileKt::class.java, arrayOf("TYPE_VALUE_KEY" to userIdList.get(i)))
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                //去除下划线并设置颜色
                                ds.isUnderlineText = false
                                ds.color = mContext.resources.getColor(R.color.c_606e)
                            }

                        }, at, at + name.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                at += content.length + 1
            }
            // Without this, the TextView would not pass taps on to the ClickableSpans.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text = ssb

            tvTime.text = time2String(bean.createTime, "MM-dd")
            if (bean.myStar) {
                ivDianzan.setImageResource(R.mipmap.pinglun_dianzan2)
            } else {
                ivDianzan.setImageResource(R.mipmap.pinglun_dianzan1)
            }
            // At zero or below the count is hidden; otherwise it is shown through kFormat.
            if (bean.startCount > 0) {
                tvZanCount.text = kFormat(bean.startCount)
                tvZanCount.show()
            } else {
                tvZanCount.gone()
            }
            GlideUtils.setGlideImg(mContext, bean.avatar, R.mipmap.empty, rivHead)
            tvReply.vClick { mListener?.click(tvReply, position) }
            // The like area reports tvZanCount as the clicked view, and the more button reports
            // llReply, so the listener tells these actions apart by view.
            rlZan.vClick { mListener?.click(tvZanCount, position) }
            rivHead.vClick { mListener?.click(rivHead, position) }
            tvDel.vClick { mListener?.click(tvDel, position) }
            val more = llReply.getMore()
            more.vClick { mListener?.click(llReply, position) }
            flRoot.vClick { mListener?.click(flRoot, position) }
            val childList = bean.replyComments
            // More shows only when replyCount is greater than the number of replies already
            // loaded; with no reply list, it stays hidden.
            if (childList == null) {
                more.gone()
            } else {
                if (bean.replyCount > childList.size) {
                    more.show()
                } else {
                    more.gone()
                }
            }
            llReply.setData(bean.replyComments, mReplyListener, position)
        }
    }

    /**
     * Appends loaded replies and rebinds the row. If replyComments is null, nothing is added, but
     * the row still rebinds.
     */
    fun updateItem(position: Int, childList: MutableList<CommentBean>) {
        mList[position].replyComments?.addAll(childList)
        notifyItemChanged(position)
    }

    /**
     * Sets the flag and moves startCount one step in the matching direction. Calling it with the
     * state already stored still changes the count: star true on a count of 5 gives 6.
     */
    fun updateItem(position: Int, star: Boolean) {
        mList[position].myStar = star
        if (star) {
            mList[position].startCount++
        } else {
            mList[position].startCount--
        }
        notifyItemChanged(position)
    }

    /**
     * Works like the two-argument form, but for a reply. replyComments must be non-null or the !!
     * throws. The whole parent row rebinds because replies are drawn inside it.
     */
    fun updateItem(parentPosition: Int, position: Int, star: Boolean) {
        mList[parentPosition].replyComments!![position].myStar = star
        if (star) {
            mList[parentPosition].replyComments!![position].startCount++
        } else {
            mList[parentPosition].replyComments!![position].startCount--
        }
        notifyItemChanged(parentPosition)
    }
}
