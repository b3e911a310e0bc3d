/*
 * Builds and shows a dialog that cannot be dismissed by back or outside taps. It displays the
 * update log from UpdateAppBean and starts UpdateAppManager.download() from one of two buttons.
 * When updateApp.isConstraint is set, the cancel row is hidden and btn_up_ok is shown; that button
 * downloads without asking for storage permission. Otherwise btn_ok goes through a permission
 * request first. The dialog comes back already showing.
 */
package com.lantenex.software.app.common.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.obvotra.library.ui.activity.BaseActivity
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.Config
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager

fun showDialogFragment(mActivity: Activity, updateApp: UpdateAppBean,updateAppManager:UpdateAppManager): AlertDialog {
    val updateLog = updateApp.updateLog //更新内容
    val dialog =
        AlertDialog.Builder(mActivity, R.style.DialogNoTheme).create()
    val view = View.inflate(mActivity, R.layout.dialog_update_app, null)
    dialog.setView(view)
    dialog.setCancelable(false)
    dialog.show()
    val tvUpdateInfo = view.findViewById<TextView>(R.id.tv_update_info)
    tvUpdateInfo.text = updateLog
    val btnClose = view.findViewById<FrameLayout>(R.id.btn_close)
    val btnOk = view.findViewById<FrameLayout>(R.id.btn_ok)
    // Asks for the storage permissions (REQUEST_CODE_WRITE); once granted the download starts and
    // the dialog closes.
    btnOk.setOnClickListener {
        (mActivity as BaseActivity).requestPermission(
            Config.REQUEST_CODE_WRITE,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            "请求文件读写权限", object : PermissionCallBackM {
                override fun onPermissionGrantedM(requestCode: Int, vararg perms: String) {
                    updateAppManager.download()
                    dialog.dismiss()
                }

                override fun onPermissionDeniedM(requestCode: Int, vararg perms: String) {}
            }
        )
    }
    // btn_close always dismisses the dialog without downloading, even though it may sit inside
    // ll_cancel, which is hidden for forced updates.
    btnClose.setOnClickListener { dialog.dismiss() }
    val llCancel = view.findViewById<LinearLayout>(R.id.ll_cancel)
    llCancel.visibility = if (updateApp.isConstraint) View.GONE else View.VISIBLE
    val btnUpOk = view.findViewById<FrameLayout>(R.id.btn_up_ok)
    btnUpOk.visibility = if (updateApp.isConstraint) View.VISIBLE else View.GONE
    btnUpOk.setOnClickListener {
        updateAppManager.download()
        dialog.dismiss()
    }
    return dialog
}
