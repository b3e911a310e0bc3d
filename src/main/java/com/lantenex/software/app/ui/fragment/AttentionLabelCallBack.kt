/*
 * Reports the outcome of a BaseModel<Boolean> request through two ApiCallBack classes that behave
 * alike except on success. Errors and failures go to td as text, with statusCode unused. Success
 * hands t a fixed message and calls gone() on the stored view, whatever Boolean data holds.
 * AttentionLabelCallback also sets followRefValue on all of a HotFMV3's mList items and passes
 * each to ParentAdapter.update.
 */
package com.lantenex.software.app.ui.fragment

import android.view.View
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.t
import androidx.viewpager2.widget.ViewPager2
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.adapter.ParentAdapter

class AttentionLabelCallBack(private val view: View) : ApiCallBack<BaseModel<Boolean>>() {

    override fun onSuccess(data: BaseModel<Boolean>?) {
        t("已成功关注")
        view.gone()
    }

    override fun onError(throwable: Throwable?) {
        td(throwable.toString())
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        // A null errorMsg reaches td as "null", because Kotlin's toString on a nullable value
        // returns that.
        td(errorMsg.toString())
    }

}

class AttentionLabelCallback(
    private val view: View,
    private val fragment: HotFMV3
) : ApiCallBack<BaseModel<Boolean>>() {
    override fun onError(throwable: Throwable?) {
        td("$throwable")
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        td("$errorMsg")
    }

    override fun onSuccess(data: BaseModel<Boolean>?) {
        t("已成功关注")
        view.gone()
        // All items are set followed, and each is passed to update with its own index so every
        // page redraws.
        fragment.mList.forEachIndexed { i, t ->
            t.followRefValue = true
            fragment.view?.findViewById<ViewPager2>(R.id.pvpContainer)!!.apply {
                (adapter as ParentAdapter).update(t, i)
            }
        }
    }
}
