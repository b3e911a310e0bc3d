@file:JvmName("Utils")

package com.obvotra.library.common.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obvotra.library.BaseApplication
import java.util.Calendar
import java.util.Date

private const val PREFERENCES_NAME = "obvotra_preferences"

private fun preferences() =
    BaseApplication.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

/** The stored value for key, read with the type of default; default when nothing is stored. */
fun getPreferences(key: String, default: Any): Any {
    val sp = preferences()
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Long -> sp.getLong(key, default)
        is Int -> sp.getInt(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default.toString()) ?: default
    }
}

@JvmName("getPreferencesOf")
fun String.getPreferences(default: Any): Any = getPreferences(this, default)

/** Stores value under key with its own type (Boolean, Long, Int, Float, else its text). */
fun savePreferences(key: String, value: Any) {
    val editor = preferences().edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Long -> editor.putLong(key, value)
        is Int -> editor.putInt(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}

@JvmName("savePreferencesOf")
fun String.savePreferences(value: Any) = savePreferences(this, value)

private fun onMain(block: () -> Unit) {
    val main = Looper.getMainLooper()
    if (Looper.myLooper() == main) block() else Handler(main).post(block)
}

/** A centred short toast; may be called from any thread. */
fun toastCustom(msg: String) = onMain {
    val toast = Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

@JvmName("toastCustomOf")
fun String.toastCustom() = toastCustom(this)

/** A plain short toast; may be called from any thread. */
fun showToast(msg: String) = onMain {
    Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show()
}

/** Starts intent with the window's scene transition, which finishAfterTransition reverses. */
fun toActivityAnimation(activity: Activity, intent: Intent) {
    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
}

@JvmName("toActivityAnimationOf")
fun Activity.toActivityAnimation(intent: Intent) = toActivityAnimation(this, intent)

fun View.vClick(block: (View) -> Unit) = setOnClickListener { block(it) }

fun View.show() {
    visibility = View.VISIBLE
}

@JvmName("showView")
fun show(view: View) = view.show()

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun dip2px(dp: Float): Int = (dp * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()

/** Time of the last accepted tap, for the callers' double-tap guards. */
var first: Long = 0

private val EMOJI_CODE = Regex("\\[e](\\p{XDigit}+)\\[/e]")

/** Turns the server form written by getEmoji2String back into emoji. */
fun getEmoji(text: String): String =
    EMOJI_CODE.replace(text) { String(Character.toChars(it.groupValues[1].toInt(16))) }

/** Writes every character outside the basic plane (emoji) as "[e]hex[/e]" for the server. */
fun String.getEmoji2String(): String {
    val sb = StringBuilder()
    var i = 0
    while (i < length) {
        val cp = codePointAt(i)
        if (Character.charCount(cp) > 1) sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]")
        else sb.appendCodePoint(cp)
        i += Character.charCount(cp)
    }
    return sb.toString()
}

/** "" for a blank text or the text "null", else the text. */
fun String.parseEmpty(): String = if (isBlank() || this == "null") "" else this

/**
 * Makes [start, end) of the TextView's current text a tappable span handled by span; spans set
 * before are kept.
 */
fun setSpannable(textView: TextView, start: Int, end: Int, span: ClickableSpans, type: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
    val text = SpannableString(textView.text)
    text.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = span.clickable(widget)

        override fun updateDrawState(ds: TextPaint) = span.updateDrawState(ds)
    }, start, end, type)
    textView.text = text
    textView.movementMethod = LinkMovementMethod.getInstance()
}

@JvmName("setSpannableOf")
fun TextView.setSpannable(start: Int, end: Int, span: ClickableSpans, type: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) =
    setSpannable(this, start, end, span, type)

@Suppress("DEPRECATION")
fun isNetConnected(): Boolean {
    val cm = BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}

/** Whole calendar days from this date to today (0 for today, negative for a later day). */
fun Date.getDaysAgo(): Int {
    fun dayStart(millis: Long) = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    val dayMillis = 24 * 60 * 60 * 1000.0
    return Math.round((dayStart(System.currentTimeMillis()) - dayStart(time)) / dayMillis).toInt()
}

@JvmName("getDaysAgoOf")
fun getDaysAgo(date: Date): Int = date.getDaysAgo()
