package com.lantenex.software.app.common.utils

import android.content.Context
import android.content.Intent

/**
 * The unread count on the launcher icon, sent as the badge broadcast that launchers with badges
 * listen for; a launcher without badges ignores it.
 */
object AppShortCutUtil {

    fun setCount(count: Int, context: Context) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra("badge_count", count)
            putExtra("badge_count_package_name", context.packageName)
            putExtra("badge_count_class_name", launcher.className)
        })
    }
}
