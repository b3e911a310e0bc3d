package com.lantenex.software.app.ui.widget.editor

/** Outcome of PictureEditView.saveEdit. */
interface IEditSave {
    fun onSaveSuccess(savePath: String)
    fun onSaveFailed()
}
