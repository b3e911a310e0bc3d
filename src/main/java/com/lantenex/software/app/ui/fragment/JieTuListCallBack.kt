/*
 * Receives a page of HotBean data for HotFMV2 and writes it into the fragment's state. With
 * refresh set, the fragment's four lists are emptied and mVpPosition is reset to 0 first, so a
 * refresh starts from empty lists. The bean is then stored as mRequestBean, passed to addData, and
 * its sessionId kept. Every outcome, success, error or failure, ends with refreshComplete on hsrl,
 * skipped only when the fragment has no view.
 */
package com.lantenex.software.app.ui.fragment

import android.view.View
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.ui.bean.HotBean
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout

class JieTuListCallBack(private val refresh: Boolean, private val fragment: HotFMV2) :
    ApiCallBack<BaseModel<HotBean>>() {

    override fun onSuccess(data: BaseModel<HotBean>?) {
        if (refresh) {
            fragment.apply {
                mList.clear()   // 先移除所有数据
                views.clear()
                mFriendList.clear()
                imgApksList.clear()
                mVpPosition = 0
            }
        }
        // If data or its value is null, nothing is added, yet a refresh has already cleared the
        // lists, leaving them empty.
        data?.value?.let {
            with(fragment) {
                // A null jietus leaves the empty view as it was; a list with zero items shows it.
                it.jietus?.let { jietus ->
                    if (jietus.size > 0) {
                        view?.findViewById<View>(R.id.rlFriendEmpty)?.gone()
                    } else {
                        view?.findViewById<View>(R.id.rlFriendEmpty)?.show()
                    }
                }
                mRequestBean = it
                addData(it)
                sessionId = it.sessionId
            }
        }
        fragment.view?.findViewById<HorizontalSmoothRefreshLayout>(R.id.hsrl)?.refreshComplete()
    }

    override fun onError(throwable: Throwable?) {
        td(throwable.toString())
        fragment.view?.findViewById<HorizontalSmoothRefreshLayout>(R.id.hsrl)?.refreshComplete()
    }

    override fun onFail(statusCode: Int, errorMsg: String?) {
        td(errorMsg.toString())
        fragment.view?.findViewById<HorizontalSmoothRefreshLayout>(R.id.hsrl)?.refreshComplete()
    }

}
