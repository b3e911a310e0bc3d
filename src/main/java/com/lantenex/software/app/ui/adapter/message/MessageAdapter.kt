/*
 * Renders one mixed list and picks each row's layout fill by the runtime type of its element. A
 * HomeIcon becomes a fixed category row: an icon chosen by its type string, its name and content,
 * and a count badge when num is positive. A ConversationInfo becomes a chat row: the peer's avatar
 * and nickname, plus the last text message followed by a friendly time. Elements of any other type
 * leave the row as it was, except that the badge is hidden.
 */
package com.lantenex.software.app.ui.adapter.message

import android.content.Context

import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.hyphenate.chat.EMTextMessageBody
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.data.easeimkit.common.entity.ConversationInfo
import com.lantenex.software.app.ui.bean.HomeIcon

import kotlinx.android.synthetic.main.item_message.view.*

import java.util.Date

class MessageAdapter(datas: MutableList<Any>,`object`: Any,onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, `object`, onItemClick1) {
    override fun getLayoutResId(): Int
        = R.layout.item_message

    override fun convert(holder: XrecyclerViewHolder,position: Int,context: Context) {
        // With isRecyclable false, RecyclerView keeps each holder out of its recycle pool, so rows
        // are not reused across positions.
        holder.isRecyclable=false
        with(holder.view) {
            // The badge is hidden first and shown again only for a HomeIcon whose num is above 0.
            // Conversation rows and zero counts therefore never show it.
            tvMsgNum.gone()
            when (datas[position]) {
                is HomeIcon -> {
                    val data = datas[position] as HomeIcon
                    data.run {
                        // Only types "1" through "6" have an icon. Any other type keeps the
                        // background the view already had.
                        when (type) {
                            "1" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_fs)
                            "2" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_zan)
                            "3" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_gfnews)
                            "4" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_sysnotify)
                            "5" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_comment)
                            "6" -> ivIcon.setBackgroundResource(R.drawable.icon_msg_at)
                        }
                        tvTitle.text = data.name
                        tvContent.text = data.content
                        if (num > 0) {
                            tvMsgNum.show()
                            tvMsgNum.text = num.toString()
                        }
                    }
                }
                is ConversationInfo -> {
                    val data = datas[position] as ConversationInfo
                    val emMessage = data.emMessage
                    val emUserInfo = data.emUserInfo
                    // A missing emUserInfo passes a null URL with icon_empty_avater.
                    GlideUtils.setGlideImg(context,emUserInfo?.avatarUrl,R.mipmap.icon_empty_avater,ivIcon)
                    tvTitle.text = emUserInfo?.nickName
                    // The content is set only for a text body, and then reads the message, two
                    // tabs, and a friendly time built from msgTime. For other bodies, or a null
                    // message, tvContent keeps its earlier text.
                    if (emMessage != null && emMessage.body is EMTextMessageBody) tvContent.text = (emMessage.body as EMTextMessageBody).message+"\t\t"+DateUtils.GetFriendlyTime(Date(emMessage?.msgTime!!))
                }
            }
        }
    }
}
