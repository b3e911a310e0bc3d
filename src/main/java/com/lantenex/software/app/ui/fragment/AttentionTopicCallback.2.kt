package com.lantenex.software.app.ui.fragment

import android.view.View
import com.obvotra.library.common.EventBus
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td

class AttentionTopicCallback(private val v: View, private val talk: String) :
    ApiCallBack<BaseModel<Boolean>>() {
    override fun onError(throwable: Throwable?) {
        td("$throwable")
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        td("$errorMsg")
    }

    /**
     * The Boolean in data is never read, so reaching onSuccess counts as followed. No list changes
     * here; only event 21 carries talk onward.
     */
    override fun onSuccess(data: BaseModel<Boolean>?) {
        t("已成功关注")
        v.gone()
        EventBus.post(ToUIEvent(21, talk))
    }
}
