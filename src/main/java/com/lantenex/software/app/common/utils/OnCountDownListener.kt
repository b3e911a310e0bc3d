/*
 * Callback contract for a countdown: a per-second tick with the remaining time, then completion.
 */
package com.lantenex.software.app.common.utils

/**
 * 回调方法
 */
interface OnCountDownListener {
    fun on1s(countdownTime: Long)
    fun onFinish()
}
