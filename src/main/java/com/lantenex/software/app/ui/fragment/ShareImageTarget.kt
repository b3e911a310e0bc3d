/*
 * Receives the drawable that Glide loaded and passes a bitmap of it to initWx, together with the
 * fragment's activity, Config.APP_ID, SESSION and the fragment's simple class name.
 */
package com.lantenex.software.app.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.utils.SESSION
import com.lantenex.software.app.common.utils.initWx

/**
 * 图片加载完成后初始化微信分享
 */
class ShareImageTarget(private val fragment: HotFMV2) : SimpleTarget<Drawable>() {

    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
        // copy(ARGB_8888, true) makes a new, mutable bitmap in that config. initWx therefore never
        // gets the bitmap toBitmap returned, which may be the drawable's own.
        initWx(
            fragment.mActivity,
            Config.APP_ID,
            drawable.toBitmap().copy(Bitmap.Config.ARGB_8888,true),
            SESSION,
            fragment.javaClass.simpleName
        )
    }

}
