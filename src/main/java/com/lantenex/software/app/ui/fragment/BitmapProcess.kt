package com.lantenex.software.app.ui.fragment

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object BitmapProcess {

    /** The bitmap as JPEG bytes; the bitmap is recycled afterwards when needRecycle is true. */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
