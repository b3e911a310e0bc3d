package com.obvotra.library.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /** Now, in milliseconds. */
    val curTimeLong: Long
        get() = System.currentTimeMillis()

    /**
     * Formats time with a SimpleDateFormat pattern. "Y" (week year) is read as the calendar year
     * "y", which the callers mean.
     */
    fun getDateToString(time: Long, pattern: String): String =
        SimpleDateFormat(pattern.replace('Y', 'y'), Locale.getDefault()).format(Date(time))

    /** Month of the year, "01".."12". */
    fun GetMonth(time: Long): String = getDateToString(time, "MM")

    /** Day of the month, "01".."31". */
    fun GetDay(time: Long): String = getDateToString(time, "dd")

    /** How long ago date was: just now, minutes, hours or days ago, else the date itself. */
    fun GetFriendlyTime(date: Date): String {
        val diff = System.currentTimeMillis() - date.time
        val minute = 60 * 1000L
        val hour = 60 * minute
        val day = 24 * hour
        return when {
            diff < minute -> "刚刚"
            diff < hour -> "${diff / minute}分钟前"
            diff < day -> "${diff / hour}小时前"
            diff < 30 * day -> "${diff / day}天前"
            else -> getDateToString(date.time, "yyyy-MM-dd")
        }
    }

    /** "上午" (AM) or "下午" (PM) for time. */
    fun getAmPm(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return if (calendar.get(Calendar.AM_PM) == Calendar.AM) "上午" else "下午"
    }
}
