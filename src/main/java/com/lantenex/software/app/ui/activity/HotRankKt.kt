/*
 * Shows a ranking list loaded over HTTP. initView attaches a HotRankAdapter to the list view,
 * wires the back button, then sends the request. On success the response values replace mList and
 * are handed to that adapter. initRank must run before getHotRank, because the success callback
 * looks up the adapter again and casts it to HotRankAdapter.
 */
package com.lantenex.software.app.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.jaeger.library.StatusBarUtil
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lantenex.software.app.R
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.bean.BaseDataModel
import com.lantenex.software.app.ui.adapter.HotRankAdapter
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import java.util.HashMap

/**
 * Desc:最热榜单
 */
class HotRankKt : BaseKt() {
    /**
     * Holds only the latest successful response, because it is cleared before each refill.
     */
    private val mList = mutableListOf<HotBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_hot_rank_kt
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        // Must run before getHotRank so the adapter exists when the response arrives.
        initRank()
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.vClick { finish() }

        getHotRank()
    }

    //获取最热榜数据
    private fun getHotRank() {
        // Sends an empty parameter map.
        Api.getInstance().getOkHttpJsonRequest(this.javaClass.simpleName, Constants.GET_LIST_HOSTLIST,
            HashMap(), object : ApiCallBack<BaseDataModel<HotBean>>(this@HotRankKt) {
                override fun onSuccess(resp: BaseDataModel<HotBean>?) {
                    resp?.also {
                        // A null response or a null value leaves the list and the adapter
                        // unchanged.
                        it.value?.also {
                            mList.clear()
                            mList.addAll(it)
                            val adapter =
                                this@HotRankKt.findViewById<XRecyclerView>(R.id.xrvHotRank).adapter as HotRankAdapter
                            adapter.update(mList)
                        }
                    }

                }

                override fun onFail(statusCode: Int, errorMsg: String?) {
                    // A null errorMsg becomes the text "null" here.
                    td(errorMsg.toString())
                }

                override fun onError(t: Throwable?) {
                    td("$t")
                }

            })
    }

    private fun initRank() {
        val mXRecyclerView: XRecyclerView = findViewById(R.id.xrvHotRank)
        //初始化列表
        mXRecyclerView.initRV(1)
        val mAdapter = HotRankAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {

            }
        })
        findViewById<XRecyclerView>(R.id.xrvHotRank).setAdapter(mAdapter)
    }
}
