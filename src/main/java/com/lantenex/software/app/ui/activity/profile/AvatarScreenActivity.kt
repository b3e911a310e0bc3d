/*
 * Lets the user crop and rotate an image passed in by URI, then uploads the result as the new
 * avatar. initView shows a wait dialog and starts LoadBitmapTask, which reads the bitmap property
 * on a worker thread. onPostExecute either finishes the screen or binds the views, gives the
 * bitmap to PictureEditView and enters clip mode. Confirming the clip saves the edit, and the save
 * callback starts a two-step upload that ends by opening PreviewAvatarActivity. mOpSwitcher and
 * mPictureEditView stay null until onBitmapLoad runs initViews.
 */
package com.lantenex.software.app.ui.activity.profile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewSwitcher

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.user.DialogManager
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.widget.editor.EditMode
import com.lantenex.software.app.ui.widget.editor.IEditSave
import com.lantenex.software.app.ui.widget.editor.ui.PictureEditView
import com.lantenex.software.app.ui.widget.editor.ui.widget.ProgressDialog
import com.lantenex.software.app.ui.widget.editor.util.BitmapUtil
import com.lantenex.software.app.ui.widget.editor.util.Utils

import java.io.File
import java.lang.ref.WeakReference

open class AvatarScreenActivity : BaseKt(), View.OnClickListener, DialogInterface.OnShowListener,
    DialogInterface.OnDismissListener, IEditSave, PictureEditView.IOnPathListener {
    // Decodes the picked image off the main thread; holds the activity weakly
    class LoadBitmapTask(activity: AvatarScreenActivity) :
        AsyncTask<Void, Void, Bitmap>() {
        private val reference: WeakReference<AvatarScreenActivity> = WeakReference(activity)

        /**
         * Decoding happens through the bitmap getter here; if the activity is already gone or
         * finishing, null is returned without touching the intent.
         */
        override fun doInBackground(vararg voids: Void?): Bitmap? {
            val activity = reference.get()
            return if (activity != null && !activity.isFinishing) {
                activity.bitmap
            } else null
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            val activity = reference.get()
            if (activity != null && !activity.isFinishing) {
                // A null bitmap (no intent, no URI extra, or a failed decode) closes the screen
                // instead of showing an empty editor.
                if (bitmap == null) {
                    activity.finishAfterTransition()
                    return
                }
                activity.onBitmapLoad(bitmap)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_avater_screen
    }
    override fun initData() {
    }
    private var mOpSwitcher: ViewSwitcher? = null

    protected var mPictureEditView: PictureEditView? = null
    private var mWaitDialog: ProgressDialog? = null
    /**
     * initViews has to run before setImageBitmap, because mPictureEditView is only looked up
     * there; the wait dialog opened in initView is closed first.
     */
    private fun onBitmapLoad(bitmap: Bitmap) {
        Utils.dismissDialog(mWaitDialog)
        initViews()
        mPictureEditView!!.setImageBitmap(bitmap)
        onModeClick(EditMode.CLIP)
    }

    override fun initView(savedInstanceState: Bundle?) {
        inType = intent.getStringExtra("inType")
        super.initView(savedInstanceState)

        // The dialog is tied to this activity's lifecycle and stays up until onBitmapLoad
        // dismisses it.
        mWaitDialog = ProgressDialog(this).bindLifeCycle(this)
        mWaitDialog?.show()
        LoadBitmapTask(this).execute()
    }

    private fun initViews() {
        mPictureEditView =findViewById(R.id.image_canvas)
        mPictureEditView?.setOnPathListener(this)
        mOpSwitcher = findViewById(R.id.vs_op)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_clip_reset -> onResetClipClick()
            R.id.ib_clip_cancel -> onCancelClipClick()
            R.id.ib_clip_done -> onDoneClipClick()
            R.id.ib_clip_rotate -> onRotateClipClick()
            else -> {}
        }
    }

    /**
     * Negative values are ignored; 0 (OP_NORMAL) and 1 (OP_CLIP) select the ViewSwitcher child.
     */
    fun setOpDisplay(op: Int) {
        if (op >= 0) {
            mOpSwitcher!!.displayedChild = op
        }
    }

    /**
     * The operation bar is hidden while a dialog that uses this listener is showing, and restored
     * in onDismiss.
     */
    override fun onShow(dialog: DialogInterface) {
        mOpSwitcher!!.visibility = View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        mOpSwitcher!!.visibility = View.VISIBLE
    }

    /**
     * The URI is decoded against half the screen size; on a 1080x2340 screen the requested bounds
     * are 540x1170.
     */
    val bitmap: Bitmap?
        get() {
            val intent = getIntent() ?: return null
            val uri = intent.getParcelableExtra<Uri>(EXTRA_IMAGE_URI) ?: return null
            return BitmapUtil.getBitmapFromUri(
                applicationContext, uri,
                Utils.getScreenWidth(this) / 2,
                Utils.getScreenHeight(this) / 2
            )
        }

    /**
     * This acts as a toggle: asking for the mode that is already active sets NONE. Only CLIP
     * changes the operation bar; other modes leave it as it is.
     */
    fun onModeClick(mode: EditMode) {
        var mode = mode
        if (mPictureEditView!!.mode == mode) {
            mode = EditMode.NONE
        }
        mPictureEditView!!.mode = mode
        if (mode == EditMode.CLIP) {
            setOpDisplay(OP_CLIP)
        }
    }


    override fun onSaveSuccess(savePath: String) {
        updateAvatar(savePath)
    }

    /**
     * When saving fails, the screen finishes with RESULT_CANCELED and no upload is attempted.
     */
    override fun onSaveFailed() {
        setResult(RESULT_CANCELED)
        finishAfterTransition()
    }

    /**
     * The clip is discarded and the bar updated, and then the screen closes in every case.
     */
    fun onCancelClipClick() {
        mPictureEditView!!.cancelClip()
        setOpDisplay(if (mPictureEditView!!.mode == EditMode.CLIP) OP_CLIP else OP_NORMAL)
        finishAfterTransition()
    }

    fun onDoneClipClick() {
        // The dialog's frame with id btn_Cancel carries out the replacement. It clips, saves under
        // the "bitmapName" extra, and passes this as the IEditSave that receives onSaveSuccess or
        // onSaveFailed.
        val dialog = DialogManager.DM.init(R.layout.dialog_replace_avatar, this)
        val imageView = dialog!!.findViewById<ImageView>(R.id.ivTip)
        imageView.setImageResource(R.mipmap.dialog_genghuan_avater)
        dialog.show()
        val btnCancel = dialog.findViewById<FrameLayout>(R.id.btn_Cancel)
        btnCancel.vClick {
            mPictureEditView!!.doClip()
            setOpDisplay(if (mPictureEditView!!.mode == EditMode.CLIP) OP_CLIP else OP_NORMAL)
            mPictureEditView?.saveEdit(this, intent.getStringExtra("bitmapName"))
        }

        val btnExit = dialog.findViewById<FrameLayout>(R.id.btn_Exit)
        // btn_Exit leaves without clipping or saving anything.
        btnExit.vClick {
            dialog.dismiss()
            finishAfterTransition()
        }
    }

    fun onResetClipClick() {
        mPictureEditView!!.resetClip()
    }

    fun onRotateClipClick() {
        mPictureEditView!!.doRotate()
    }

    /**
     * The operation bar is hidden while a path is being drawn on the canvas and shown again in
     * onPathEnd.
     */
    override fun onPathStart() {
        mOpSwitcher!!.visibility = View.GONE
    }

    override fun onPathEnd() {
        mOpSwitcher!!.visibility = View.VISIBLE
    }
    private var inType: String? = ""
    /**
     * Two requests are chained: the file upload and then the profile update with the returned
     * image URL. The second runs only when the upload returns a non-null value. Errors and
     * failures are only logged through td, so the screen stays open.
     */
    fun updateAvatar(savePath: String) {
        Api.getInstance().upload(File(savePath), object :
            ApiCallBack<BaseModel<String?>?>(this@AvatarScreenActivity) {
            override fun onError(throwable: Throwable?) {
                td("onError->" + throwable)
            }

            override fun onFail(statusCode: Int, errorMsg: String?) {
                td("onFail->" + errorMsg)
            }

            override fun onSuccess(data: BaseModel<String?>?) {
                if (data != null) {
                    val imgUrl = data.value
                    if (imgUrl != null) {
                        HttpManager.getInstance().updateAvatar("修改头像", imgUrl, object :
                            ApiCallBack<BaseModel<String?>?>(this@AvatarScreenActivity) {
                            override fun onError(throwable: Throwable?) {
                                td("onError->" + throwable)
                            }
                            override fun onFail(statusCode: Int, errorMsg: String?) {
                                td("onFail->" + errorMsg)
                            }
                            override fun onSuccess(data: BaseModel<String?>?) {
                                val intent = Intent(this@AvatarScreenActivity, PreviewAvatarActivity::class.java)
                                toActivityAnimation(this@AvatarScreenActivity, intent)
                                // The sticky event carries the local savePath, not the uploaded
                                // URL, so subscribers that register later still get it.
                                EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT,savePath))
                                finishAfterTransition()
                            }

                        })
                    }
                }
            }
        })
    }

    companion object {
        const val OP_NORMAL = 0
        const val OP_CLIP = 1
        /**
         * The bitmap getter reads the picked image's Uri from the launching intent under this key.
         */
        const val EXTRA_IMAGE_URI = "image_uri"
        const val RESULT_IMAGE_SAVE_PATH = "result_image_save_path"
    }
}
