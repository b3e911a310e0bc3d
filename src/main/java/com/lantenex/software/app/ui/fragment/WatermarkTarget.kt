/*
 * Once Glide delivers the drawable, turns it into a mutable ARGB_8888 bitmap, adds a text
 * watermark made from the app name and the current page's idName, and passes the result with the
 * bean's id to initWxImg.
 */
package com.lantenex.software.app.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.addTextWatermark
import com.lantenex.software.app.common.utils.initWxImg
import com.lantenex.software.app.ui.bean.HotBean

class WatermarkTarget(
    private val fragment: HotFMV3,
    private val bean: HotBean
) :
    SimpleTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        // The true flag makes the copy mutable, whatever the source bitmap's config.
        val bitmap = resource.toBitmap().copy(Bitmap.Config.ARGB_8888, true)
        val resources = fragment.mActivity.resources
        val name = resources.getString(R.string.app_name)
        // The text uses the item at mVpPosition when loading finishes, which need not be this
        // bean's item; a null jietuUserInfo throws.
        initWxImg(fragment.mActivity, addTextWatermark(
            bitmap, "${name}app @ ${fragment.mList[fragment.mVpPosition].jietuUserInfo!!.idName}",
            resources.getColor(R.color.c_ec),
            true
        ), bean.id)
    }
}
