/*
 * Turns incoming chat traffic into UI refresh signals. Normal and command messages both post the
 * same two sticky ToUIEvents, MSGFM_EVENT and then CHAT_EVENT, and the messages themselves are not
 * passed on. Read receipts are only logged by count, and the delivery, recall and change callbacks
 * do nothing.
 */
package com.lantenex.software.app.data.easeimkit.common.listener

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.LogUtil
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.lantenex.software.app.common.user.ToUIEvent

class MyEMMessageListener : EMMessageListener {
    val TAG1 = "EMClient"

    override fun onMessageReceived(messages: MutableList<out EMMessage>?) {
        EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT))
    }

    override fun onCmdMessageReceived(messages: MutableList<out EMMessage>?) {
        EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT))
    }

    override fun onMessageRead(messages: MutableList<out EMMessage>?) {
        // A null list logs the text "null".
        LogUtil.d("onMessageRead",messages?.size.toString())
    }

    override fun onMessageDelivered(message: MutableList<out EMMessage>?) {

    }

    override fun onMessageRecalled(messages: MutableList<out EMMessage>?) {

    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {

    }
}
