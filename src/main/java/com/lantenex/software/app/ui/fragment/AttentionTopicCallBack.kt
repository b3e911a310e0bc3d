/*
 * Handles a BaseModel<Boolean> follow reply in two ApiCallBack classes. Failures go to td as text;
 * success passes t a fixed message and calls gone() on the view. AttentionTopicCallback holds no
 * fragment and instead posts a ToUIEvent carrying its talk string on EventBus.
 */
package com.lantenex.software.app.ui.fragment

import android.view.View
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.t
import com.obvotra.library.common.EventBus
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent

class AttentionTopicCallBack(private val view: View) : ApiCallBack<BaseModel<Boolean>>() {

    override fun onSuccess(data: BaseModel<Boolean>?) {
        t("已成功关注")
        view.gone()
    }

    override fun onError(throwable: Throwable?) {
        td(throwable.toString())
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        td(errorMsg.toString())
    }

}

class AttentionTopicCallback(private val v: View, private val talk: String) :
    ApiCallBack<BaseModel<Boolean>>() {
    override fun onError(throwable: Throwable?) {
        td("$throwable")
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        td("$errorMsg")
    }

    override fun onSuccess(data: BaseModel<Boolean>?) {
        t("已成功关注")
        v.gone()
        // The event goes out after gone(), with code attentionTopicRefreshList and talk as its
        // payload, for whatever subscribes to that code.
        EventBus.post(ToUIEvent(CommonCode.attentionTopicRefreshList, talk))
    }
}
