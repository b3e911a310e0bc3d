/*
 * Builds a bottom-sheet menu for a screenshot post that offers a download button and, depending on
 * who owns the post, either a report or a delete button. All settings live in the companion
 * object, so a newInstance overload must run before init, and every instance reads the same shared
 * fields. init builds the dialog and hides it, and initOnClick wires its buttons. The report
 * button sends a signed-out user to login, sends the owner to a delete confirmation that calls
 * delJietu, and sends anyone else to the report screen. The download button goes through requestWR
 * for storage permission, then download fetches the image with Glide, watermarks it and saves it
 * under DCIM.
 */
package com.lantenex.software.app.common.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.addTextWatermark
import com.lantenex.software.app.common.utils.currentMilliSecond
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.refreshGallery
import com.lantenex.software.app.common.utils.save
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.ReportKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.widget.TipView2

import org.jetbrains.anko.internals.AnkoInternals

class ReportDialog {
    /**
     * Showing and at once dismissing makes the dialog build its content from the layout, so the
     * returned dialog is ready but hidden and the caller must show it again.
     */
    fun init(layout: Int): AlertDialog {
        val builder = AlertDialog.Builder(mActivity)
        builder.setView(layout)
        val dialog = builder.create()
        dialog.show()
        dialog.dismiss()
        return dialog
    }

    //分分钟弹出Dialog   弹出Dialog时 用 Dialog测量出来的 宽 高

    fun init(): AlertDialog{
        val dialog = AlertDialog.Builder(mActivity).create()
        // Showing before setContentView makes the dialog create its window first, so the
        // bottom-menu layout set afterwards replaces the default content and the findViewById
        // calls below can find its views.
        dialog.show()
        dialog.setContentView(R.layout.layout_bottom_pop)
        dialog.window?.setBackgroundDrawable(BitmapDrawable())
        dialog.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        dialog.window?.setWindowAnimations(0)

        // Full width, wrapped height and bottom gravity place the window as a sheet along the
        // screen's lower edge.
        val params = dialog.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        dialog.window!!.attributes = params

        // Both ids are strings, e.g. stored user_id 1234 gives mOwnUserId "1234", so a post with
        // mUserId "1234" shows the delete icon and text while any other id shows report.
        if (mUserId == mOwnUserId){
            dialog.findViewById<TextView>(R.id.tvRightReport).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.shanchujietu,0,0)
            dialog.findViewById<TextView>(R.id.tvRightReport).text = "删除"
        }else {
            dialog.findViewById<TextView>(R.id.tvRightReport).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.jubaojietu,0,0)
            dialog.findViewById<TextView>(R.id.tvRightReport).text = "举报"
        }
        initOnClick(dialog)
        // Dismissed so that init only prepares the dialog; the caller decides when to show it.
        dialog.dismiss()
        return dialog
    }

    /**
     * 设置事件监听
     */
    fun initOnClick(mDialog: AlertDialog) {
        mDialog.findViewById<FrameLayout>(R.id.flBottomMenu).show()

        mDialog.findViewById<FrameLayout>(R.id.flBottomMenu).vClick {
            mDialog.dismiss()
        }

        mDialog.findViewById<FrameLayout>(R.id.flReport).vClick {
            mDialog.dismiss()
        }

        mDialog.findViewById<FrameLayout>(R.id.flReport).vClick {
            // A signed-out user is routed to login instead of reporting or deleting, and the stack
            // is cleared.
            if (!UserManager.isLogin2()){
                mActivity?.apply {
                    // 500ms 内不重复跳转
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf<Pair<String, Any?>>())
                    }
                }
                (mActivity as BaseKt).finishAll()
                return@vClick
            }
            if (mUserId == mOwnUserId){
                mActivity?.apply {
                    // Confirming in the tip view sends the delete request, and the view is passed
                    // on so delJietu can remove it once the server answers success.
                    val tipView = TipView2(this).add2Activity().setTipText(R.mipmap.shanchujietutishi)
                    tipView.okBtn.vClick {
                        delJietu(tipView)
                    }
                }
            }else{
                mActivity?.apply {
                    // 500ms 内不重复跳转
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        // The report screen gets the type "jietu" and the post id held in the
                        // companion.
                        AnkoInternals.internalStartActivity(this, ReportKt::class.java,
                            arrayOf("ReportTypeKey" to "jietu",
                                "ReportIdKey" to jietuid)) // key value to 是infix
                    }
                }
            }
            mDialog.dismiss()
        }

        mDialog.findViewById<FrameLayout>(R.id.flDownload).vClick {
            requestWR(mDialog)
        }
    }

    /** 申请文件读写权限
     * 　Android 11 以上需先获取所有文件访问权限
     */
    private fun requestWR(dialog: AlertDialog) {
        // On API 30 and up, the runtime permission request only happens once all-files access is
        // already granted.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                val uri = Uri.parse("package:" + "com.lantenex.software.app")
                intent.data = uri
                // This only opens the settings page; nothing is downloaded now, so the user must
                // tap download again after granting access.
                ActivityCompat.startActivityForResult(mActivity!!, intent, 0, null)
            } else {
                (mActivity as BaseKt).requestPermission(Config.REQUEST_CODE_WRITE,arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),"请求文件读写权限",object : PermissionCallBackM {
                    override fun onPermissionGrantedM(
                        requestCode: Int,
                        vararg perms: String
                    ) { download(dialog) }
                    override fun onPermissionDeniedM(
                        requestCode: Int,
                        vararg perms: String
                    ) {} })
            }
        }
        else {
            (mActivity as BaseKt).requestPermission(Config.REQUEST_CODE_WRITE,arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),"请求文件读写权限",object : PermissionCallBackM {
                override fun onPermissionGrantedM(requestCode: Int, vararg perms: String) { download(dialog) }
                override fun onPermissionDeniedM(requestCode: Int, vararg perms: String) {} })
        }
    }

    private fun download(dialog: AlertDialog){
        dialog.dismiss()
        Glide.with(mActivity!!)
            .load(mDownloadUrl)
            .into(
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // toBitmap may return an immutable bitmap, so a mutable ARGB_8888 copy is
                        // made for the watermark to draw on.
                        val bitmap = resource.toBitmap().copy(Bitmap.Config.ARGB_8888,true)
                        // Stamps "@ " plus mIdName in colour c_ec; a null result skips saving and
                        // is reported as a failure below.
                        val newBitmap = addTextWatermark(bitmap,"@ $mIdName",mActivity!!.resources.getColor(R.color.c_ec),true)
                        val file = newBitmap?.let {
                            // The file name is the current millisecond count, e.g.
                            // 1700000000000.jpg, in the public DCIM directory.
                            it.save(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                .absolutePath, "${currentMilliSecond}.jpg")
                        }

                        // An empty or null path from save, or a null watermark result, counts as a
                        // failed download.
                        if (file.isNullOrEmpty()){
                            // Toasts and the gallery refresh are posted to the UI thread through
                            // the activity, so they are skipped if mActivity has become null.
                            mActivity?.runOnUiThread {
                                toastCustom("图片下载失败")
                            }
                        }else{
                            mActivity?.runOnUiThread {
                                file.refreshGallery()
                                toastCustom("图片下载成功")
                            }
                        }
                    }
                }
            )
    }


    internal fun delJietu(v:TipView2){
        // The class's simple name is passed as the request tag, and the body carries only jietuId
        // taken from the companion.
        Api.instance.postOkHttpJsonRequest(javaClass.simpleName,
            Constants.POST_JIETU_DEL, hashMapOf<String,String>().apply {
                put("jietuId", jietuid.toString())
            },object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onError(throwable: Throwable?) {
                    td(throwable.toString())
                }

                override fun onFail(statusCode: Int, errorMsg: String?) {
                    td(errorMsg.toString())
                }

                // On success the confirmation view is removed and delJietuRefresh is posted so
                // that screens listening on EventBus can drop the deleted screenshot.
                override fun onSuccess(data: BaseModel<Boolean>?) {
                    toastCustom("截图删除成功")
                    v.removeSelf()
                    // 通知界面截图已删除
                    EventBus.post(ToUIEvent(CommonCode.delJietuRefresh))
                }

            })
    }

    /**
     * These fields are static, so every ReportDialog shares them, and each newInstance call
     * overwrites the ones it sets.
     */
    companion object {
        /**
         * Only the full newInstance sets this; after only the one-argument overload it is empty.
         */
        var jietuid = ""
        /**
         * Used for every dialog, Glide, permission and navigation call in this class, so it must
         * be set by newInstance before init.
         */
        var mActivity: Activity? = null
        var mUserId = ""
        var mOwnUserId = ""
        private var mDownloadUrl:String = ""
        var mIdName = ""

        /**
         * 获取 ReportDialog 实例
         * @param activity 当前页面
         * @param downloadUrl   截图下载图片url
         */
        fun newInstance(jietuid:String,activity: Activity,userId:String = "",downloadUrl:String="",idName:String = "") =
            ReportDialog().apply {
                mActivity = activity
                mUserId = userId
                mDownloadUrl = downloadUrl
                mIdName = idName
                // user_id is stored as a Long and turned into a string for comparison with
                // mUserId; if no id is stored, the default gives "0".
                mOwnUserId = getPreferences("user_id",0L).toString()
                this@Companion.jietuid = jietuid
            }

        /**
         * Sets the activity and the signed-in user's id; the post's user id, download url, id name
         * and jietuid keep whatever the previous call left.
         */
        fun newInstance(activity: Activity) =
            ReportDialog().apply {
                mActivity = activity
                mOwnUserId = getPreferences("user_id",0L).toString()
            }
    }
}
