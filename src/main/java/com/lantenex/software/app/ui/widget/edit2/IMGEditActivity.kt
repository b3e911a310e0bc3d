package com.lantenex.software.app.ui.widget.edit2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.obvotra.library.common.utils.toastCustom
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.widget.editor.EditMode
import com.lantenex.software.app.ui.widget.editor.IEditSave
import com.lantenex.software.app.ui.widget.editor.ui.PictureEditView
import com.lantenex.software.app.ui.widget.editor.util.BitmapUtil
import com.lantenex.software.app.ui.widget.editor.util.Utils

/**
 * Edits a shot: crop and rotate the picture at extra IMAGE_URI, then "完成" saves it to extra
 * IMAGE_SAVE_PATH and returns that path as IMAGE_SAVE_PATH. "取消" closes without a result.
 */
class IMGEditActivity : BaseKt(), IEditSave {

    private var mPictureEditView: PictureEditView? = null

    override fun getLayoutId() = R.layout.activity_img_edit

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mPictureEditView = findViewById(R.id.image_canvas)
        val uri = intent.getParcelableExtra<Uri>(IMAGE_URI)
        val bitmap = uri?.let {
            BitmapUtil.getBitmapFromUri(applicationContext, it, Utils.getScreenWidth(this), Utils.getScreenHeight(this))
        }
        if (bitmap == null) {
            toastCustom("图片读取失败")
            finishAfterTransition()
            return
        }
        mPictureEditView?.setImageBitmap(bitmap)
    }

    override fun onClick() {
        super.onClick()
        val editView = mPictureEditView ?: return
        findViewById<View>(R.id.tvEditCancel).vClick { finishAfterTransition() }
        // The first tap shows the crop frame, the second cuts to it.
        findViewById<View>(R.id.tvEditClip).vClick {
            if (editView.mode == EditMode.CLIP) editView.doClip() else editView.mode = EditMode.CLIP
        }
        findViewById<View>(R.id.tvEditRotate).vClick { editView.doRotate() }
        findViewById<View>(R.id.tvEditReset).vClick { editView.resetClip() }
        findViewById<View>(R.id.tvEditDone).vClick {
            if (editView.mode == EditMode.CLIP) editView.doClip()
            editView.saveEdit(this, intent.getStringExtra(IMAGE_SAVE_PATH))
        }
    }

    override fun onSaveSuccess(savePath: String) {
        setResult(RESULT_OK, Intent().putExtra(IMAGE_SAVE_PATH, savePath))
        finishAfterTransition()
    }

    override fun onSaveFailed() {
        toastCustom("图片保存失败")
    }

    companion object {
        const val IMAGE_URI = "IMAGE_URI"
        const val IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH"
    }
}
