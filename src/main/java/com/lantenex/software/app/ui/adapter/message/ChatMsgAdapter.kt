/*
 * Draws a chat thread in which each EMMessage in datas becomes one row. A message whose sender is
 * the user signed in to EMUtils.eMClient shows in the right bubble, and any other message shows in
 * the left bubble. Avatar URLs come from emUserInfos, looked up by user name. update replaces the
 * message list and the user map in one call, so the rows and their avatars stay in step.
 */
package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMUserInfo
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.data.easeimkit.EMUtils

import kotlinx.android.synthetic.main.item_chat_msg.view.*

class ChatMsgAdapter(datas: MutableList<*>,`object`: Any) : XrecyclerAdapter(datas,`object`) {
    override fun getLayoutResId(): Int
        = R.layout.item_chat_msg

    // When this map is null, or has no entry for a user, a null URL is passed to GlideUtils
    // together with the icon_empty_avater resource.
    var emUserInfos: Map<String,EMUserInfo>? = null

    override fun convert(holder: XrecyclerViewHolder,position: Int,context: Context) {
        val emMessage = datas[position] as EMMessage
        with(holder.view) {
            // Both branches set the visibility of both bubbles, because a recycled row may still
            // show the other side.
            if (emMessage.from == EMUtils.eMClient.currentUser) {
                chatLeft.gone()
                chatRight.show()
                // Bodies that are not EMTextMessageBody give null here, so the bubble shows empty
                // text.
                chatRight.findViewById<AppCompatTextView>(R.id.tvRightMsg).text =
                    (emMessage.body as? EMTextMessageBody)?.message
                // The status is compared by its string name, so only the FAIL state shows ivBlack.
                // Every other state hides it, which clears a mark left on a reused row.
                if (emMessage.status().toString() == "FAIL") {
                    chatRight.findViewById<ImageView>(R.id.ivBlack).show()
                }
                else chatRight.findViewById<ImageView>(R.id.ivBlack).gone()
                GlideUtils.setGlideImg(context,emUserInfos?.get(EMUtils.eMClient.currentUser)?.avatarUrl,R.mipmap.icon_empty_avater,iv_right_avatar)
            }
            else {
                chatLeft.show()
                chatRight.gone()
                chatLeft.findViewById<AppCompatTextView>(R.id.tvLeftMsg).text =
                    (emMessage.body as? EMTextMessageBody)?.message
                // An incoming avatar is looked up by emMessage.userName, while an outgoing one
                // uses the current user's id.
                GlideUtils.setGlideImg(context,emUserInfos?.get(emMessage.userName)?.avatarUrl,R.mipmap.icon_empty_avater,iv_left_avatar)
            }
        }
    }

    // The list goes to the base update first, and then the user map is replaced.
    fun update(pdata: MutableList<*>?,emUserInfo: Map<String,EMUserInfo>?) {
        super.update(pdata)
        this.emUserInfos=emUserInfo
    }
}
