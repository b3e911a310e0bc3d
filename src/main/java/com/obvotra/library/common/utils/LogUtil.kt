package com.obvotra.library.common.utils

import android.util.Log
import com.obvotra.library.common.user.Config

/**
 * Log lines, written only while Config.showLog is on.
 */
object LogUtil {

    fun d(tag: String, msg: String?) {
        if (Config.showLog) Log.d(tag, msg.toString())
    }

    /** Tagged with obj's class name; level 1 info, 2 warning, 3 error, otherwise debug. */
    fun d(obj: Any, msg: String, level: Int) {
        if (!Config.showLog) return
        val tag = obj.javaClass.simpleName
        when (level) {
            1 -> Log.i(tag, msg)
            2 -> Log.w(tag, msg)
            3 -> Log.e(tag, msg)
            else -> Log.d(tag, msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (Config.showLog) Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (Config.showLog) Log.e(tag, msg)
    }
}
