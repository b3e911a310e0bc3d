/*
 * Lets the user pick a gender during sign-up and send it to the server. Tapping the boy or girl
 * frame highlights that frame, stores 1 or 2 in the shared companion `gender` and posts it through
 * HttpManager.updateGender. On success, or when the skip row is tapped, it opens
 * LoginBrithdayActivity and then finishes itself. initView first lays out a top spacer and pushes
 * the progress bar below the status bar, the notch and the skip row.
 */
package com.lantenex.software.app.ui.activity.auth

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvotra.library.common.utils.first
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt

import kotlinx.android.synthetic.main.activity_login_select_sex.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * 选择性别
 */
class LoginSelSexActivity : BaseKt() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A nonzero mNotchHeight has the status bar height taken off, leaving only the extra notch
        // part: notch 80px with status bar 60px gives 20px, while 0 stays 0.
        val notchHeight = if (CommonCode.mNotchHeight == 0) 0 else CommonCode.mNotchHeight - getStatusBarHeight

        val param = vEmpty.layoutParams as RelativeLayout.LayoutParams
        // The spacer covers the status bar plus that extra notch strip.
        param.height = getStatusBarHeight + notchHeight
        vEmpty.layoutParams = param

        val param2 = rlSkipSex.layoutParams as RelativeLayout.LayoutParams
        param2.height = dip(60f)
        rlSkipSex.layoutParams = param2

        val param3 = progressBar.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin stacks the 60dp skip row, the status bar, the notch extra and a 16dp gap.
        // At density 3 with a 72px status bar and no notch, that is 180 + 72 + 0 + 48 = 300px.
        param3.topMargin = (dip(60) + getStatusBarHeight + notchHeight + dip(16))
        progressBar.layoutParams = param3

        progressBar.progress1(dip(100))
    }


    override fun initData() {

    }

    companion object {
        /**
         * Companion state, so it is shared by every instance and outlives the screen; the click
         * handlers set it to 1 or 2.
         */
        var gender = 0

    }

    private fun UpdateGender() {
        // Sends the current companion value as a string, so the request reflects whichever frame
        // was tapped last.
        HttpManager.getInstance().updateGender(
            "修改性别",
            gender.toString(),
            object : ApiCallBack<BaseModel<String>>() {
                override fun onSuccess(model: BaseModel<String>?) {
                    // 防止 500ms 内重复跳转
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        startActivity<LoginBrithdayActivity>()
                    }
                    // Runs even when the 500 ms guard skipped starting the next screen, so this
                    // screen always closes on success.
                    finish()
                }

                override fun onFail(code: Int, message: String?) {
                    // A null message becomes the text "null" through toString before it is shown.
                    message.toString().td()
                }


                override fun onError(e: Throwable?) {

                }

            })
    }

    override fun onClick() {
        super.onClick()
        // Skipping goes straight to the birthday screen without posting any gender.
        rlSkipSex.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                startActivity<LoginBrithdayActivity>()
            }

            finish()
        }
        frBoy.vClick {
            gender = 1
            frBoy.background = resources.getDrawable(R.drawable.rect_c50_ff58_stroke)
            frGril.background = resources.getDrawable(R.drawable.rect_c50_ffffff_stroke)
            if (gender == 0) {
                "请选择性别".td()
                return@vClick
            }
            UpdateGender()

        }
        frGril.vClick {
            gender = 2
            frBoy.background = resources.getDrawable(R.drawable.rect_c50_ffffff_stroke)
            frGril.background = resources.getDrawable(R.drawable.rect_c50_ff58_stroke)
            if (gender == 0) {
                "请选择性别".td()
                return@vClick
            }
            UpdateGender()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_select_sex
    }

}
