/*
 * Builds a bottom action sheet in code over a dimmed full-screen layer. It has Download, a second
 * item that reads Delete or Report depending on setUserId, and Cancel. Callers chain the setters
 * and add2Activity; the fields are read only when an item is tapped. Each item first calls
 * removeSelf, which also notifies the RemoveListener, and then acts. Download checks storage
 * permission, loads the image with Glide, stamps the "@ name" watermark and saves the file to
 * DCIM. Delete asks for confirmation through a TipView2 before handing off to ReportDialog. Report
 * checks the login and opens ReportKt.
 */
package com.lantenex.software.app.ui.widget

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.obvotra.library.common.utils.toastCustom
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.addTextWatermark
import com.lantenex.software.app.common.utils.currentMilliSecond
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.refreshGallery
import com.lantenex.software.app.common.utils.save
import com.lantenex.software.app.common.view.ReportDialog
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.ReportKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * A post's "more" menu over the screen: download the image with the author's watermark into the
 * gallery, and delete the post when it is the user's own, else report it. It tells its
 * RemoveListener when it leaves the screen.
 */
class TipView3(private val activity: Activity) : FrameLayout(activity) {

    /**
     * These fields stay empty until the chained setters run, and nothing reads them before a tap.
     */
    private var mDownloadUrl = ""
    private var mIdName = ""
    private var mJietuId = ""
    private var mUserId = ""
    private var mListener: RemoveListener? = null
    /**
     * Initialised before the init block, with the label 举报. setUserId relabels it, and its click
     * handler repeats the same own-post check at tap time.
     */
    private val tvRight = menuItem("举报")

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener { removeSelf() }
        val panel = LinearLayout(activity)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        // The panel is clickable so that taps on it are consumed and do not close the sheet.
        panel.isClickable = true
        val row = LinearLayout(activity)
        val tvDownload = menuItem("下载")
        tvDownload.setOnClickListener {
            // removeSelf runs first, so the RemoveListener hears of the removal before the
            // permission request starts, whatever the outcome.
            removeSelf()
            requestWR()
        }
        row.addView(tvDownload, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tvRight.setOnClickListener {
            removeSelf()
            // The stored user_id is read as a Long with default 0 and compared as text. An author
            // id "123" matches a stored 123, and with no stored id only "0" would count as the
            // user's own post.
            if (mUserId == getPreferences("user_id", 0L).toString()) delete() else report()
        }
        row.addView(tvRight, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        panel.addView(row)
        val tvCancel = menuItem("取消")
        tvCancel.setOnClickListener { removeSelf() }
        panel.addView(tvCancel, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(48f)))
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private fun menuItem(text: String): TextView {
        val view = TextView(activity)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.setTextColor(resources.getColor(R.color.c_39))
        view.setPadding(0, dip2px(16f), 0, dip2px(12f))
        return view
    }

    fun setDownloadUrl(url: String): TipView3 {
        mDownloadUrl = url
        return this
    }

    fun setIdName(idName: String): TipView3 {
        mIdName = idName
        return this
    }

    fun setJietuId(jietuId: String): TipView3 {
        mJietuId = jietuId
        return this
    }

    /** The author; the user's own post gets "delete" in place of "report". */
    fun setUserId(userId: String): TipView3 {
        mUserId = userId
        if (userId == getPreferences("user_id", 0L).toString()) {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.shanchujietu, 0, 0)
            tvRight.text = "删除"
        } else {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.jubaojietu, 0, 0)
            tvRight.text = "举报"
        }
        return this
    }

    fun setRemoveListener(listener: RemoveListener): TipView3 {
        mListener = listener
        return this
    }

    fun add2Activity(): TipView3 {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return this
    }

    fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this)
        // This fires on every call, whichever control triggered it, including a call made after
        // the view is already detached.
        mListener?.remove()
    }

    /** Asks for the right to write to the gallery (on Android 11 and up, all-files access). */
    private fun requestWR() {
        // API 30 is Android 11. Without all-files access, this opens the system settings page for
        // this app and returns; nothing here resumes the download afterwards.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) download()
            else activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
            return
        }
        (activity as BaseKt).requestPermission(Config.REQUEST_CODE_WRITE,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "请求文件读写权限", object : PermissionCallBackM {
                // When permission is granted the download starts at once; a denial ends the flow
                // silently.
                override fun onPermissionGrantedM(requestCode: Int, vararg perms: String) = download()
                override fun onPermissionDeniedM(requestCode: Int, vararg perms: String) {}
            })
    }

    private fun download() {
        // Only the ready callback is handled, so a load that fails shows no message here.
        Glide.with(activity).asBitmap().load(mDownloadUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The watermark is drawn on a mutable ARGB_8888 copy, because the bitmap Glide
                // delivers may be immutable or shared with its cache.
                val bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                // The text is "@ " followed by mIdName, and the file is saved in the public DCIM
                // directory as currentMilliSecond followed by ".jpg". A null from addTextWatermark
                // skips the save and leaves file null.
                val file = addTextWatermark(bitmap, "@ $mIdName", activity.resources.getColor(R.color.c_ec), true)
                    ?.save(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath,
                        "$currentMilliSecond.jpg")
                // A null or empty path from save counts as failure. Only a real path is passed to
                // refreshGallery.
                if (file.isNullOrEmpty()) {
                    toastCustom("图片下载失败")
                } else {
                    file.refreshGallery()
                    toastCustom("图片下载成功")
                }
            }
        })
    }

    /** After the user confirms, the post is deleted as the report menu does it. */
    private fun delete() {
        // The confirmation appears at once. Cancel or the dim layer drops it, and only OK leads on
        // to the deletion.
        val tipView = TipView2(activity).add2Activity().setTipText(R.mipmap.shanchujietutishi)
        tipView.okBtn.setOnClickListener {
            // A ReportDialog is created for this post just to run delJietu, and the confirmation
            // view is passed in as well.
            ReportDialog.newInstance(mJietuId, activity, mUserId, mDownloadUrl, mIdName).delJietu(tipView)
        }
    }

    private fun report() {
        // A user who is not logged in gets finishAll and the login screen instead of the report
        // form; finishAll runs even when the throttle below drops the start.
        if (!UserManager.isLogin2()) {
            (activity as BaseKt).finishAll()
            // `first` is a timestamp shared with other callers. A start within 500 ms of the last
            // one is dropped, so taps at 0 ms and 300 ms open only one screen.
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(activity, LoginActivity::class.java, arrayOf())
            }
            return
        }
        if (System.currentTimeMillis() - first > 500L) {
            first = System.currentTimeMillis()
            // ReportKt receives the type "jietu" and the post id under these two keys.
            AnkoInternals.internalStartActivity(activity, ReportKt::class.java,
                arrayOf("ReportTypeKey" to "jietu", "ReportIdKey" to mJietuId))
        }
    }

    interface RemoveListener {
        fun remove()
    }
}
