/*
 * Lets the user pick a province and city, sends the choice to the server, and moves on to
 * LoginHobbyActivity once the server accepts it. The skip bar goes there without sending anything.
 * The picker callback fills city, and the next button checks city before it calls updateCity.
 * initView sizes the top spacer, the skip bar and the progress bar from the status bar and notch
 * heights.
 */
package com.lantenex.software.app.ui.activity.auth

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvotra.library.common.utils.toastCustom
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.view.picker.CityPickerDialog
import com.lantenex.software.app.ui.activity.BaseKt
import kotlinx.android.synthetic.main.activity_login_address.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 选择城市: step 3 of the onboarding, between the birthday and the interests.
 */
class LoginAddressActivity : BaseKt() {

    /** "province,city" as updateCity sends it; empty until the picker reports a choice. */
    private var city = ""

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only the part of the notch taller than the status bar is added. For example, a notch of
        // 80 px with a 60 px status bar gives 20, and a notch height of 0 gives 0.
        val mNotchHeights = if (CommonCode.mNotchHeight == 0) 0 else CommonCode.mNotchHeight - getStatusBarHeight
        run {
            val layoutParams = vEmpty.layoutParams as RelativeLayout.LayoutParams
            // With those numbers the spacer is 60 + 20 = 80 px tall.
            layoutParams.height = getStatusBarHeight + mNotchHeights
            vEmpty.layoutParams = layoutParams
        }
        run {
            val layoutParams = rlSkipAddress.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = dip(60f)
            rlSkipAddress.layoutParams = layoutParams
        }
        run {
            val layoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            // The margin adds up the spacer height and the 60dp skip bar set above, plus a 16dp
            // gap. If either height changes, this sum must change with it.
            layoutParams.topMargin = dip(60) + getStatusBarHeight + mNotchHeights + dip(16)
            progressBar.layoutParams = layoutParams
        }
        progressBar.progress3(dip(220))
    }

    private fun updateCity() {
        // onSuccess moves on, and onFail shows the server's message through td. onError does
        // nothing, so the screen stays open.
        HttpManager.getInstance().updateCity("修改城市", city, object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onSuccess(data: BaseModel<Boolean>?) {
                toHobby()
            }

            override fun onError(ex: Throwable?) {}
            override fun onFail(code: Int, msg: String?) {
                td(msg.toString())
            }
        })
    }

    // ignore repeated navigation within 500 ms; this screen closes either way
    private fun toHobby() {
        // For example, if first is 700 and the call comes at 1000, the gap is 300, so
        // LoginHobbyActivity is not started but finish still runs.
        if (System.currentTimeMillis() - first > 500L) {
            first = System.currentTimeMillis()
            AnkoInternals.internalStartActivity(this, LoginHobbyActivity::class.java, arrayOf())
        }
        finish()
    }

    override fun onClick() {
        super.onClick()
        // Skipping never calls updateCity, so the server gets no city.
        rlSkipAddress.vClick { toHobby() }
        tvCity.vClick {
            // Of the six listener arguments, only the second (province) and the fourth (city) are
            // used. A null one becomes the text "null" in both strings.
            CityPickerDialog.newInstance().setOnSelectedListener { _, province, _, c, _, _ ->
                city = "${province?.wheelText},${c?.wheelText}"
                // The label joins the names with '-', while the value sent to the server uses ','.
                tvCity.text = "${province?.wheelText}-${c?.wheelText}"
            }.show(supportFragmentManager)
        }
        btn_next.vClick {
            // city stays empty until the picker reports a choice, so a tap before that only shows
            // the toast.
            if (city == "") {
                toastCustom("请选择城市")
                return@vClick
            }
            updateCity()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_address
    }
}
