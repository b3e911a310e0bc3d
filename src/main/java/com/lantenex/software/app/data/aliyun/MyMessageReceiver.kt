package com.lantenex.software.app.data.aliyun

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.sdk.android.push.MessageReceiver
import com.obvotra.library.common.utils.LogUtil
import com.lantenex.software.app.common.utils.AppShortCutUtil
import com.lantenex.software.app.ui.activity.DetailKt

/**
 * Push receiver: counts arrived notifications on the launcher badge and opens the pushed post when
 * one is tapped.
 */
class MyMessageReceiver : MessageReceiver() {

    companion object {
        // Notifications with a summary since the process started; DetailKt raises it too.
        var count = 0
    }

    override fun onNotification(context: Context, title: String?, summary: String?, extraMap: Map<String, String>?) {
        LogUtil.d("MyMessageReceiver", "收到一条推送通知, title: $title, summary: $summary, extraMap: $extraMap")
        // Same rule as DetailKt's popup: only a notification with a summary raises the badge.
        if (!TextUtils.isEmpty(summary)) {
            count++
            AppShortCutUtil.setCount(count, context)
        }
    }

    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
        LogUtil.d("MyMessageReceiver", "打开推送通知, title: $title, summary: $summary, extraMap: $extraMap")
        // DetailKt reads the "extraMap" JSON ({jietuId, jietuType}) and shows that post.
        val intent = Intent(context, DetailKt::class.java)
        intent.putExtra("extraMap", extraMap)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
