package com.obvotra.library.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a web page in the first WebView of the subclass's layout (one is added to the layout's
 * root when it has none). Launch extras: "Url" and "titleName".
 */
abstract class WebViewActivity : BaseActivity() {

    var mUrl: String? = null

    protected lateinit var webView: WebView

    override fun initView(savedInstanceState: Bundle?) {
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        webView = findWebView(content) ?: WebView(this).also {
            val root = content.getChildAt(0) as? ViewGroup ?: content
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // links open inside this page rather than in a browser
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {}

    /** Reads the page address ("Url") and the title ("titleName") from the launch intent. */
    fun getFileUrlByIntent() {
        mUrl = intent.getStringExtra("Url")
        intent.getStringExtra("titleName")?.let { title = it }
    }

    fun setUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
