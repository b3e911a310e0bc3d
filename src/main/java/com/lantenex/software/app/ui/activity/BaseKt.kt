/*
 * Shared base for the app's screens. initView registers every screen except MainKt with
 * AppManager, makes the status bar translucent, calls dark() and creates the swipe-back helper
 * that dispatchTouchEvent routes each touch through. Navigation bars are hidden again on resume
 * and whenever the window regains focus. Back taps and the back button end with
 * finishAfterTransition, and the shared CommonCode.mPublishList lets a chain of screens be closed
 * together.
 */
package com.lantenex.software.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.obvotra.library.common.AppManager
import com.obvotra.library.ui.activity.BaseActivity
import com.obvotra.library.ui.widget.swipeback.helper.SwipeBackHelper
import com.obvotra.library.ui.widget.swipeback.helper.dispatchTouchEvent
import com.jaeger.library.StatusBarUtil
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode

abstract class BaseKt : BaseActivity() {

    /**
     * Becomes true once onNotchCreate runs and stays true.
     */
    private var isNothch:Boolean = false
    var clickTime: Long = 0
    protected var mSwipeBackHelper: SwipeBackHelper? = null


    override fun initView(savedInstanceState: Bundle?) {
        if(this !is MainKt){
            AppManager.getAppManager()?.addActivity(this)
        }
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        dark()
        mSwipeBackHelper = SwipeBackHelper(this)
    }

    /**
     * Before initView builds the helper it is null, and the extension gets that null together with
     * the normal dispatch as fallback.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) = mSwipeBackHelper.dispatchTouchEvent(ev) { super.dispatchTouchEvent(ev) }

    override fun onNotchCreate(activity: Activity) {
        super.onNotchCreate(activity)
        isNothch = true
    }

    fun schemeActivity(link:String){
        val it = Intent()
        it.data = Uri.parse(link)
        it.action = Intent.ACTION_VIEW
        // Taps within 500 ms of the last started link are dropped. For example, with clickTime at
        // 1000, a call at 1400 is ignored and a call at 1600 starts the view.
        if (System.currentTimeMillis() - clickTime > 500) {
            clickTime = System.currentTimeMillis()
            startActivity(it)
        }
    }


    override fun onResume() {
        super.onResume()
        hideNavigationSystemUI()
    }

    override fun onClick() {
        super.onClick()
        findViewById<RelativeLayout>(R.id.rl_back_button)?.setOnClickListener { finishAfterTransition() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishAfterTransition()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideNavigationSystemUI()
        }
    }

    fun addPublishKTS(kt: BaseKt = this) {
        CommonCode.mPublishList.add(kt)
    }

    fun finishAllPublishKt() {

        CommonCode.mPublishList.forEach {
            it.finishAfterTransition()
        }
        // Clearing after finishing keeps closed screens from being finished again by a later call.
        CommonCode.mPublishList.clear()
    }

    fun finishAll() {
        AppManager.getAppManager()?.finishAllActivity()
    }


}
