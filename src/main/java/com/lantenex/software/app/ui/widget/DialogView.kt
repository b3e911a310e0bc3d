package com.lantenex.software.app.ui.widget

import android.content.Context
import android.widget.FrameLayout

/** A dialog's view; PublishKt holds a field of this type and never sets it. */
class DialogView(context: Context) : FrameLayout(context)
