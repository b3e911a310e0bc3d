/*
 * Binds CommentInfo rows into item_comment_msg in one of two modes, chosen by commentType, which
 * callers set through update. Mode "1" shows the commenter and the comment time. It also rewrites
 * at_user tags in the comment as "@name " and makes each name clickable, which opens UserProFileKt
 * with that user's id. Mode "2" shows the item's userInfo, a fixed text, and createTime formatted
 * as yyyy.MM.dd. Both modes then load the first entry of jietu.imgApks into ivZpImg.
 */
package com.lantenex.software.app.ui.adapter.message

import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.text.TextPaint
import android.view.View

import com.obvotra.library.common.utils.ClickableSpans
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.setSpannable
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.CommentInfo
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.UserProFileKt

import kotlinx.android.synthetic.main.item_comment_msg.view.*

import org.jetbrains.anko.startActivity

class CommentMsgAdapter(datas: MutableList<*>,`object`: Any,onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, `object`, onItemClick1) {
    override fun getLayoutResId(): Int
        = R.layout.item_comment_msg

    /**
     * Only "1" and "2" fill the avatar, title, content and time. Any other value leaves them as
     * the reused row had them and sets only ivZpImg.
     */
    var commentType = "1"

    override fun convert(holder: XrecyclerViewHolder,position: Int,context: Context) {
        val item = datas[position] as CommentInfo
        with(holder.view) {
            if (commentType == "1") {
                GlideUtils.setGlideImg(context,item?.commentUserInfo?.avatar,R.mipmap.icon_boy,ivAvatar)
                tvTitle.text = item?.commentUserInfo?.nickname

                // These two lists run in parallel: entry i of atUserName belongs with entry i of
                // userIdList. The pairing holds while each tag holds exactly one bracket with "=".
                val atUserName= arrayListOf<String>()
                val userIdList= arrayListOf<String>()
                var commentText = item?.commentContent
                if (!commentText.isNullOrEmpty()) {
                    // Turn each at_user tag into "@name " and collect the tagged user ids
                    Regex("""\[at_user=.*?at_user]""").findAll(commentText).toList().forEach { matchResult ->
                        var replaceName = matchResult.value
                        // For "[at_user=42]Tom[/at_user]" the inner brackets are "[at_user=42]"
                        // and "[/at_user]". The first yields the id "42", both are removed, and
                        // "Tom" is left as the name.
                        Regex("""\[.*?]""").findAll(matchResult.value).toList().forEach {
                            // split("=")[1] keeps the text between the first and second "=", and a
                            // closing bracket is then dropped.
                            if (it.value.contains("=")) userIdList.add(it.value.split("=")[1].replace("]",""))
                            replaceName = replaceName.replace(it.value,"")
                        }
                        atUserName.add(replaceName)
                        // replace swaps every copy of the same tag at once, so a repeated tag is
                        // already gone on later passes, yet its name and id are still added again.
                        commentText = commentText!!.replace(matchResult.value,"@$replaceName ")
                    }
                    tvContent.text = commentText
                    // The span runs from the "@" before a piece that starts with the name and its
                    // space to that space. In "hi @Tom " the "@" stands at index 3, giving span
                    // 3..8; at tracks each piece's "@" (-1 for the first piece, which has none).
                    var at = -1
                    commentText!!.split("@").forEach { text ->
                        atUserName.forEachIndexed { index,replaceName ->
                            if (at >= 0 && text.startsWith("$replaceName ")) setSpannable(tvContent,at,at + replaceName.length + 2,object : ClickableSpans {
                                override fun clickable(widget: View) {
                                    // A click needs mContext to be an Activity, or this cast
                                    // throws.
                                    val activity = this@CommentMsgAdapter.mContext as Activity
                                    // The index from atUserName picks the matching id, by the
                                    // pairing of the two lists.
                                    val param = "TYPE_VALUE_KEY" to userIdList[index]
                                    // Ignore repeated clicks within 500 ms
                                    if (System.currentTimeMillis() - first > 500L) {
                                        // first is a single variable imported from common.utils,
                                        // so the 500 ms window is shared by every span in every
                                        // row.
                                        first = System.currentTimeMillis()
                                        activity.startActivity<UserProFileKt>(param)
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // Link text is drawn in c_606e.
                                    ds.color = this@CommentMsgAdapter.mContext.resources.getColor(R.color.c_606e)
                                }
                            },type = Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        at += text.length + 1
                    }
                }
                // commentTime is shown as stored, without formatting.
                tvTime.text = item?.commentTime
            }

            if (commentType == "2") {
                GlideUtils.setGlideImg(context,item?.userInfo?.avatar,R.mipmap.icon_boy,ivAvatar)
                tvTitle.text = item?.userInfo?.nickname
                tvContent.text = "@了你"
                // createTime must parse with toLong, or a NumberFormatException is thrown.
                tvTime.text = item.createTime.toLong().let { DateUtils.getDateToString(it,"yyyy.MM.dd") }
            }
            // A null jietu or imgApks passes null with placeholder 0, but an empty imgApks list
            // makes get(0) throw.
            GlideUtils.setGlideImg(context,item?.jietu?.imgApks?.get(0),0,ivZpImg)
        }
    }

    /**
     * The list goes to the base update, and then the mode is switched for later binds.
     */
    fun update(pdata: MutableList<*>?,commentType: String) {
        super.update(pdata)
        this.commentType = commentType
    }
}
