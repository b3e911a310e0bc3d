package com.obvotra.library.common.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {

    /** Loads url into imageView; placeholder (0 = none) also shows for a missing or failed url. */
    fun setGlideImg(context: Context, url: String?, placeholder: Int, imageView: ImageView) {
        // Glide refuses loads for an activity that is already destroyed
        if (context is Activity && context.isDestroyed) return
        var request = Glide.with(context).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(imageView)
    }
}
