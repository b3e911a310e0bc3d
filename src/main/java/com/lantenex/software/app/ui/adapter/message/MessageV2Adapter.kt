package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.obvotra.library.ui.widget.SquircleImageView
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.data.easeimkit.common.entity.ConversationInfo
import java.util.Date

class MessageV2Adapter(
    datas: MutableList<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick
) : XrecyclerAdapter(
    datas, `object`, onItemClick1
) {
    override fun getLayoutResId(): Int {
        return R.layout.item_message
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // Keeps this holder out of the recycle pool. Rows set different views per sender
        // (background icon or Glide avatar, badge shown only when unread), so a reused row could
        // keep another row's state.
        holder.isRecyclable = false
        val view = holder.view
        // Hide the badge first. The branches below only ever call show(), so without this a row
        // with no unread messages would keep a visible badge.
        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).gone()
        if (datas[position] is ConversationInfo) {
            val conversationInfo = datas[position] as ConversationInfo
            // A conversation with no message stops here. Icon, title and content keep whatever the
            // layout already holds.
            val emMessage = conversationInfo.emMessage ?: return

            //聊天未读消息数
            var unreadMessageCount = EMUtils.unreadMsgCount(emMessage.userName)

            // The sender id picks one of six built-in notice channels. Each channel branch returns
            // early, so the avatar and nickname code below runs only for ordinary chats. Every
            // channel casts its body to EMCustomMessageBody, so a message of another body type
            // from these senders throws ClassCastException.
            when (emMessage.from) {
                //系统通知
                "system-notice-123" -> {
                    // Channel icons are set as a background resource, while ordinary chats load
                    // the avatar through Glide into the same view.
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_sysnotify);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "系统通知"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    // A missing "content" param still concatenates, giving the literal text "null"
                    // before the date. The time is shown as month-day only.
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + "\t\t" + time2String(
                        emMessage.msgTime.toString(), "MM-dd")

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                //粉丝
                "follow-me-123" -> {
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_fs);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "粉丝"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    // The channel text is the sender content plus a fixed suffix, with no time
                    // appended, unlike the system notice and news channels.
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + " 关注了你"

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                //官方快讯
                "system-news-123" -> {
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_gfnews);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "官方快讯"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + "\t\t" + time2String(
                        emMessage.msgTime.toString(), "MM-dd")

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                //点赞
                "star-to-me-123" -> {
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_zan);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "点赞"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + " 赞了你的作品"

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                //@我的
                "at-me-123" -> {
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_at);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "@我的"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + " @了你"

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                //评论
                "comment-123" -> {
                    view.findViewById<SquircleImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.icon_msg_comment);
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = "评论"

                    val emMsg = emMessage.body as EMCustomMessageBody
                    val params = emMsg.params
                    view.findViewById<AppCompatTextView>(R.id.tvContent).text = params["content"] + " 评论了你的作品"

                    if (unreadMessageCount > 0) {
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                        view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                    }
                    return
                }

                else ->{

                }
            }

            // For ordinary chats the avatar and nickname come from emUserInfo. When that is null,
            // the avatar receives null and the title is set to null, which a TextView shows as
            // empty.
            val emUserInfo = conversationInfo.emUserInfo
            val avatar = emUserInfo?.avatarUrl
            GlideUtils.setGlideImg(
                context, avatar, R.mipmap.icon_empty_avater,
                view.findViewById(R.id.ivIcon)
            )
            view.findViewById<AppCompatTextView>(R.id.tvTitle).text = emUserInfo?.nickName
            // Only text messages fill the content and the badge. Other body types leave the
            // content at the layout default, and the badge stays hidden even when there are unread
            // messages.
            if (emMessage.body is EMTextMessageBody) {
                // msgTime is epoch milliseconds, wrapped in a Date for the friendly relative time.
                view.findViewById<AppCompatTextView>(R.id.tvContent).text =
                    (emMessage.body as EMTextMessageBody).message + "\t\t" + DateUtils.GetFriendlyTime(
                       Date(emMessage.msgTime))

                if (unreadMessageCount > 0) {
                    view.findViewById<AppCompatTextView>(R.id.tvMsgNum).show()
                    view.findViewById<AppCompatTextView>(R.id.tvMsgNum).text = unreadMessageCount.toString()
                }
            }
        }
    }

}
