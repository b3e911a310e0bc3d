/*
 * Web page screen built on WebViewActivity that restyles the status bar and title bar with color_f
 * and a black back arrow. initView calls getFileUrlByIntent before it reads title and mUrl, and it
 * loads a page only when mUrl is non-null. actionStart1 builds the launching intent with "Url" and
 * "titleName" extras and starts it through toActivityAnimation.
 */
package com.lantenex.software.app.ui.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.ui.activity.WebViewActivity
import com.jaeger.library.StatusBarUtil
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.activity.BaseKt

import kotlinx.android.synthetic.main.activity_html_web.*

open class HtmlWebActivity : WebViewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_html_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtil.setColor(this, resources.getColor(R.color.color_f), 0)
        titleBar.setBgColor(R.color.color_f)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        getFileUrlByIntent()
        // A null title shows as an empty string.
        titleBar.setTitle(title?.toString() ?: "")
        mUrl?.let {
            setUrl(it)
        }
    }

    companion object {
        /**
         * The cast requires context to be a BaseKt; any other Context throws ClassCastException.
         */
        fun actionStart1(context: Context, mUrl: String?, mTitleName: String?) {
            val intent = Intent(context, HtmlWebActivity::class.java)
            intent.putExtra("Url", mUrl)
            intent.putExtra("titleName", mTitleName)
            (context as BaseKt).toActivityAnimation(intent)
        }
    }
}
