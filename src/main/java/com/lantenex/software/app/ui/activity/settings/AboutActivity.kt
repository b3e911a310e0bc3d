/*
 * Shows the about screen: a title bar with a back arrow and bold title, plus the app's version
 * name from BuildConfig with a "V" prefix. All setup happens in initView.
 */
package com.lantenex.software.app.ui.activity.settings

import android.os.Bundle

import com.lantenex.software.app.BuildConfig
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.activity.BaseKt

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseKt() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar1.goneLine()
        titleBar1.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar1.title.paint.isFakeBoldText = true
        titleBar1.setTitle("关于截图")
        // The text comes from BuildConfig at build time, so it always matches the installed build.
        tvVersion.text = "V${BuildConfig.VERSION_NAME}"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {

    }
}
