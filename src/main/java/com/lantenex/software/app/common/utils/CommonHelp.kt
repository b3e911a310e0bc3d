package com.lantenex.software.app.common.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.ui.activity.message.HtmlWebActivity
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import wechat.WxShare

/**
 * The app's shared helpers: toasts and logs, view visibility and clicks, animations, the shared
 * countdown, sizes, keyboard, list layouts, time and count formats, images and sharing.
 */

/** The Application, set once at start by initCommonHelp. */
var mApp: Context? = null

fun initCommonHelp(app: Application) {
    mApp = app
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun onMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

fun p(msg: Any?) {
    Log.d("p", msg.toString())
}

fun t(msg: String) = onMain { Toast.makeText(mApp, msg, Toast.LENGTH_SHORT).show() }

@JvmName("tOf")
fun String.t() = t(this)

/** A toast that is also written to the log. */
fun td(msg: String) {
    p(msg)
    t(msg)
}

@JvmName("tdOf")
fun String.td() = td(this)

/** Time of the last accepted tap, for the callers' 500 ms guards. */
var first: Long = 0L

fun View.vClick(block: () -> Unit) = setOnClickListener { block() }

@JvmName("vClickOf")
fun vClick(v: View, block: () -> Unit) = v.vClick(block)

fun View.vLClick(block: () -> Unit) = setOnLongClickListener {
    block()
    true
}

fun View?.gone() {
    this?.visibility = View.GONE
}

@JvmName("goneOf")
fun gone(v: View?) = v.gone()

fun View?.show() {
    this?.visibility = View.VISIBLE
}

@JvmName("showOf")
fun show(v: View?) = v.show()

fun View?.hide() {
    this?.visibility = View.INVISIBLE
}

/** Fades v from one alpha to another. */
fun alpha(v: View, from: Float, to: Float, duration: Long) {
    v.alpha = from
    v.animate().alpha(to).setDuration(duration).start()
}

@JvmName("alphaOf")
fun View.alpha(from: Float, to: Float, duration: Long) = alpha(this, from, to, duration)

/** Scales v through the given sizes (for example 1, 1.2, 1) in both directions. */
fun scale(v: View, duration: Long, vararg values: Float) {
    AnimatorSet().apply {
        playTogether(ObjectAnimator.ofFloat(v, "scaleX", *values), ObjectAnimator.ofFloat(v, "scaleY", *values))
        this.duration = duration
        start()
    }
}

@JvmName("scaleOf")
fun View.scale(duration: Long, vararg values: Float) = scale(this, duration, *values)

fun TweenAlpha021(v: View) = alpha(v, 0f, 1f, CommonCode.hotMenu3Time)

fun TweenAlpha120(v: View) = alpha(v, 1f, 0f, CommonCode.hotMenu3Time)

fun TweenAlpha12Half(v: View) = alpha(v, 1f, 0.5f, CommonCode.hotMenuHalfAlphaTime)

fun TweenAlphaHalf21(v: View) = alpha(v, 0.5f, 1f, CommonCode.hotMenuHalfAlphaTime)

fun TweenAlphaHalf214(v: View) = alpha(v, 0.5f, 1f, CommonCode.hotMenuHalfAlphaTime * 4)

private var countDownTask: Runnable? = null

/**
 * The one shared countdown, on the main looper: on1s gets the seconds left, once a second,
 * then onFinish runs. Starting one stops the one before; release() stops it.
 */
fun countDown(seconds: Int, listener: OnCountDownListener) {
    release()
    var left = seconds.toLong()
    val task = object : Runnable {
        override fun run() {
            if (left <= 0) {
                countDownTask = null
                listener.onFinish()
                return
            }
            listener.on1s(left--)
            mainHandler.postDelayed(this, 1000L)
        }
    }
    countDownTask = task
    mainHandler.post(task)
}

fun release() {
    countDownTask?.let { mainHandler.removeCallbacks(it) }
    countDownTask = null
}

fun dip2px(dp: Float): Int = (dp * mApp!!.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dip2pxOf")
fun Float.dip2px(): Int = dip2px(this)

/** [0] the screen width, [1] its height, in pixels. */
val screenArray: IntArray
    get() = mApp!!.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }

@JvmName("screenArrayOf")
fun getScreenArray(): IntArray = screenArray

val getStatusBarHeight: Int
    get() = mApp!!.resources.let { res ->
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) res.getDimensionPixelSize(id) else 0
    }

val currentMilliSecond: Long
    get() = System.currentTimeMillis()

@JvmName("currentMilliSecondOf")
fun getCurrentMilliSecond(): Long = currentMilliSecond

fun goneKeyBoard(v: View) {
    (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(v.windowToken, 0)
}

@JvmName("goneKeyBoardOf")
fun View.goneKeyBoard() = goneKeyBoard(this)

/** Hides the keyboard from whatever view of the activity has focus. */
fun hideKeyboard(a: Activity) = a.currentFocus?.let { goneKeyBoard(it) }

fun showKeyBoard(v: View) {
    v.requestFocus()
    (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Tells l when the soft keyboard opens or closes on activity a, with the keyboard's height: the
 * window's visible height shrinks by more than 200 px when it opens.
 */
fun softKeyBoardListener(a: Activity, l: OnSoftKeyBoardChangeListener) {
    val root = a.window.decorView
    var visibleHeight = 0
    root.viewTreeObserver.addOnGlobalLayoutListener {
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        val height = r.height()
        when {
            visibleHeight == 0 -> visibleHeight = height
            visibleHeight - height > 200 -> {
                l.keyBoardShow(visibleHeight - height)
                visibleHeight = height
            }
            height - visibleHeight > 200 -> {
                l.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        }
    }
}

@JvmName("softKeyBoardListenerOf")
fun Activity.softKeyBoardListener(l: OnSoftKeyBoardChangeListener) = softKeyBoardListener(this, l)

/** A linear list; orientation 0 horizontal, 1 vertical. */
fun RecyclerView.initRV(orientation: Int) {
    layoutManager = LinearLayoutManager(context, orientation, false)
}

@JvmName("initRVOf")
fun initRV(rv: RecyclerView, orientation: Int) = rv.initRV(orientation)

fun RecyclerView.initGV(spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount)
}

/** Items in rows that wrap, as tags do. */
fun RecyclerView.initFlexH() {
    layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
}

/** 999 stays "999"; from 1000 on, thousands with one decimal: 1500 gives "1.5k". */
fun kFormat(n: Int): String = if (n < 1000) n.toString() else String.format(Locale.US, "%.1fk", n / 1000.0)

/** Epoch milliseconds in the pattern, for example "MM-dd". */
fun time2String(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

/** The same for milliseconds held as text; other text (such as "") is returned as it is. */
fun time2String(time: String, pattern: String): String = time.toLongOrNull()?.let { time2String(it, pattern) } ?: time

/** The reverse of time2String: "2021-03-08" gives that day's epoch milliseconds. */
fun string2Time(time: String, pattern: String = "yyyy-MM-dd"): Long = SimpleDateFormat(pattern, Locale.getDefault()).parse(time)!!.time

@JvmName("time2StringOf")
fun Long.time2String(pattern: String) = time2String(this, pattern)

@JvmName("time2StringOf")
fun String.time2String(pattern: String) = time2String(this, pattern)

/** A copy of src with text drawn at its bottom right; src is recycled when recycle is true. */
fun addTextWatermark(src: Bitmap, text: String, color: Int, recycle: Boolean): Bitmap? {
    val result = src.copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textSize = src.width / 24f
    }
    val margin = paint.textSize / 2
    Canvas(result).drawText(text, src.width - paint.measureText(text) - margin, src.height - margin, paint)
    if (recycle && !src.isRecycled) src.recycle()
    return result
}

/** Writes the bitmap as a JPEG into dirPath/fileName; the file's path, or null when it fails. */
fun Bitmap.save(dirPath: String, fileName: String): String? = try {
    val file = File(dirPath, fileName)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
    file.absolutePath
} catch (e: Exception) {
    p(e)
    null
}

/** Asks the media scanner to add the file at this path to the gallery. */
fun String.refreshGallery() {
    MediaScannerConnection.scanFile(mApp, arrayOf(this), null, null)
}

/** WeChat's "chat" scene. */
const val SESSION = 0

/**
 * WeChat image share (stubs/wechat here). Once WeChat answers that it was shared, event 7
 * (wxShareCodeRe) goes out with no payload.
 */
fun initWx(ctx: Context, appId: String, bmp: Bitmap, scene: Int, tag: String) {
    p("share to WeChat $appId scene $scene from $tag (${bmp.width}x${bmp.height})")
    WxShare.share(ctx, appId, bmp, scene) { EventBus.post(ToUIEvent(CommonCode.wxShareCodeRe)) }
}

/** The same for a watermarked post image: event 7 carries the post id, then event 34 (success). */
fun initWxImg(activity: Activity, bmp: Bitmap?, jietuId: String) {
    p("share to WeChat post $jietuId from ${activity.javaClass.simpleName} (${bmp?.width}x${bmp?.height})")
    WxShare.share(activity, Config.APP_ID, bmp, SESSION) {
        EventBus.post(ToUIEvent(CommonCode.wxShareCodeRe, jietuId))
        EventBus.post(ToUIEvent(CommonCode.wxShareCodeSuccess))
    }
}

fun actionStartWeb(ctx: Context, url: String, title: String) = HtmlWebActivity.actionStart1(ctx, url, title)

private fun images(dir: File): List<File> =
    dir.walkTopDown().filter { it.isFile && it.extension.lowercase(Locale.US) in listOf("jpg", "jpeg", "png", "webp") }.toList()

private fun publicDir(type: String) = Environment.getExternalStoragePublicDirectory(type)

/** The screenshots on the device (DCIM/Screenshots, Pictures/Screenshots), newest first. */
fun getShotScreen(a: Activity): List<File>? =
    (images(File(publicDir(Environment.DIRECTORY_DCIM), "Screenshots")) +
            images(File(publicDir(Environment.DIRECTORY_PICTURES), "Screenshots"))).sortedByDescending { it.lastModified() }

/** The album's images (DCIM and Pictures), newest first; only the screenshots when onlyShot. */
fun getShotAllImage(a: Activity, onlyShot: Boolean): MutableList<File>? =
    if (onlyShot) getShotScreen(a)?.toMutableList()
    else (images(publicDir(Environment.DIRECTORY_DCIM)) + images(publicDir(Environment.DIRECTORY_PICTURES)))
        .sortedByDescending { it.lastModified() }.toMutableList()

private val imgClicks = WeakHashMap<XrecyclerAdapter, ViewOnClick>()

/** The listener an adapter hands its image clicks to, one per adapter. */
var XrecyclerAdapter.onImgClick: ViewOnClick?
    get() = imgClicks[this]
    set(v) {
        imgClicks[this] = v
    }

@JvmName("onImgClickOf")
fun XrecyclerAdapter.getOnImgClick(): ViewOnClick? = onImgClick

@JvmName("onImgClickOf")
fun XrecyclerAdapter.setOnImgClick(v: ViewOnClick) {
    onImgClick = v
}

/**
 * The value stored under key in the library's preferences, as text whatever its type (a stored
 * Long id reads "42"); default when none is stored.
 */
fun findPreference(key: String, default: Any): Any =
    mApp!!.getSharedPreferences("obvotra_preferences", Context.MODE_PRIVATE).all[key]?.toString() ?: default
