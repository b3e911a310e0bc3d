/*
 * Builds a vertical page in code for one share target: the image decoded from the bytes given to
 * setValue, the text, and a full-width button labelled with the target's name. setValue has to run
 * before the view is created, because onCreateView reads the fields only once. Tapping the button
 * passes the same decoded bitmap and the post's id to initWxImg, and then closes the enclosing
 * ShareEditKt.
 */
package com.lantenex.software.app.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.initWxImg
import com.lantenex.software.app.ui.bean.HotBean

/**
 * One share target of the share panel: the post image with its text, and a button that shares it
 * through the app's WeChat share (a stand-in here, which completes at once and counts the share).
 * type is the target's slot, 1-based, in Share.TARGETS.
 */
class ShareImgKt : Fragment() {

    private var mText = ""
    /**
     * This stays empty until setValue runs. BitmapFactory.decodeByteArray returns null for bytes
     * it cannot decode, such as an empty array, and the ImageView then shows nothing.
     */
    private var mBitmapBytes = ByteArray(0)
    private var mJietu: HotBean? = null
    private var mType = ""

    fun setValue(text: String, bitmapBytes: ByteArray, jietu: HotBean, type: String) {
        mText = text
        mBitmapBytes = bitmapBytes
        mJietu = jietu
        mType = type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val bitmap = BitmapFactory.decodeByteArray(mBitmapBytes, 0, mBitmapBytes.size)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(dip2px(16f), dip2px(8f), dip2px(16f), dip2px(8f))
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageBitmap(bitmap)
        root.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(240f)))
        val text = TextView(context)
        text.text = mText
        text.setTextColor(resources.getColor(R.color.c_39))
        text.setPadding(0, dip2px(8f), 0, dip2px(8f))
        root.addView(text)
        val share = TextView(context)
        // mType is 1-based, so "2" picks Share.TARGETS[1]. The values "0", "", and any non-number
        // all give index -1, and an index past the end falls back to 微信 as well.
        share.text = "分享到" + Share.TARGETS.getOrElse((mType.toIntOrNull() ?: 0) - 1) { "微信" }
        share.gravity = Gravity.CENTER
        share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        share.setTextColor(resources.getColor(R.color.white))
        share.setBackgroundColor(resources.getColor(R.color.c_fa54))
        share.setOnClickListener {
            // A null post or a null id sends an empty string. The panel closes only when this
            // page's parent fragment is a ShareEditKt; under any other parent nothing else
            // happens.
            initWxImg(requireActivity(), bitmap, mJietu?.id.orEmpty())
            (parentFragment as? ShareEditKt)?.close()
        }
        root.addView(share, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(44f)))
        return root
    }
}
