package com.lantenex.software.app.ui.widget.editor

/** What a touch on the PictureEditView does: nothing, or move and size the crop frame. */
enum class EditMode {
    NONE, CLIP
}
