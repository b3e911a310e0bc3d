/*
 * Shows a three-column grid of report reasons and posts the ones the user picks. initView calls
 * initType1, which fills mList from CommonCode.contentArray and binds it to the adapter, then
 * wires the submit view to report. Taps on grid items flip each item's select flag in that same
 * list. report joins the selected names with commas and sends them with the type and id from the
 * launching intent. On success, the activity closes one second later.
 */
package com.lantenex.software.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.initGV
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.adapter.ReportAdapter
import com.lantenex.software.app.ui.bean.ReportBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.GridViewSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_report_kt.*

class ReportKt : BaseKt() {

    // The base class's initView runs first, then the grid is built before the submit and toolbar
    // views are set up.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initType1()

        tvSubmit.text = "提交"
        tvSubmit.setTextColor(resources.getColor(R.color.c_f_50))
        tvSubmit.vClick {
            report()
        }

        tb2.ivBack.setImageResource(R.mipmap.arrow_left_black)
        tb2.title.text = "举报"
        tb2.flTvRight.gone()
        tb2.tvRight2.gone()
        tb2.bgView.setBackgroundColor(Color.WHITE)
        tb2.title.setTextColor(resources.getColor(R.color.c_39))
        tb2.getFLBack().vClick {
            finishAfterTransition()
        }
    }

    private fun report() {
        // The names follow mList order, not click order. For example, if the first and third
        // reasons are selected, the title is "first,third".
        val content = mList.filter { it.select }.joinToString(separator = ",") {
            it.name
        }
        // With nothing selected the string is empty and no request is sent, even though the submit
        // view still takes taps.
        if (content.isEmpty()) return

        // The intent must carry both ReportTypeKey and ReportIdKey, because the !! operator throws
        // if either is missing.
        Api.getInstance().postOkHttpJsonRequest(
            javaClass.simpleName,
            Constants.POST_REPORT_ADD,
            hashMapOf(
                "title" to content,
                "reportType" to intent.getStringExtra("ReportTypeKey")!!,
                "refId" to intent.getStringExtra("ReportIdKey")!!
            ),
            object : ApiCallBack<BaseModel<Boolean>>(this@ReportKt) {
                override fun onError(throwable: Throwable) {
                    td(throwable.toString())
                }

                override fun onFail(statusCode: Int, errorMsg: String) {
                    td(errorMsg.toString())
                }

                override fun onSuccess(data: BaseModel<Boolean>) {
                    t("举报成功")
                    // The delay is posted on the main looper, so the close runs on the UI thread
                    // after 1000 ms.
                    Handler(mainLooper).postDelayed(
                        {
                            finishAfterTransition()
                        },
                        1000
                    )
                }

            }
        )
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_kt
    }

    // This one list backs both the adapter and report, so the select flags set by taps are exactly
    // what gets submitted.
    private val mList = ArrayList<ReportBean>()

    private fun initType1() {
        rvType1.initGV(3)
        // Entries are appended without clearing the list, so each call adds one ReportBean per
        // array element.
        CommonCode.contentArray.forEach {
            ReportBean().apply {
                this.name = it
                mList.add(this)
            }
        }
        val adapter = ReportAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                // Toggling the flag and handing the whole list back to the adapter keeps the grid
                // and mList in step.
                mList[position].select = !mList[position].select
                (rvType1.adapter as ReportAdapter).update(mList)

                // The submit text switches colour according to whether at least one reason is
                // selected after this tap.
                tvSubmit.setTextColor(resources.getColor(if (mList.any { it.select }) R.color.color_f else R.color.c_f_50))
            }
        })
        rvType1.adapter = adapter
        rvType1.addItemDecoration(GridViewSpaceItemDecoration(3, dip2px(10f), false))
        adapter.update(mList)
    }
}
