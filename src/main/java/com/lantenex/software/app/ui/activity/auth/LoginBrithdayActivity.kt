/*
 * Collects the user's birthday on a wheel date picker and sends it to the server. showPickerView
 * caps the picker at today and writes each selection into the shared birthday string. The next
 * button refuses to proceed while that string is empty; otherwise it calls updateBirthday, which
 * on success opens LoginAddressActivity and closes this screen. The skip row opens the same screen
 * without any request.
 */
package com.lantenex.software.app.ui.activity.auth

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.toastCustom
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.CityEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.view.picker.ParseHelper
import com.lantenex.software.app.ui.activity.BaseKt
import com.zyyoona7.picker.DatePickerView
import kotlinx.android.synthetic.main.activity_login_brithday.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class LoginBrithdayActivity: BaseKt() {

    companion object {
        /**
         * Lives in the companion object, so the last picked date outlives this instance. It stays
         * empty until the picker reports a selection, which is what the next button checks.
         */
        private var birthday: String = ""
    }

    override fun initData() {
        showPickerView()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Extra offset beyond the status bar is zero without a notch, otherwise notch height minus
        // status bar height. For example, a 100 px notch with an 80 px status bar gives 20, so the
        // spacer below becomes 100 px.
        val mNotchHeights: Int = if (CommonCode.mNotchHeight == 0) {
            0
        } else {
            CommonCode.mNotchHeight - getStatusBarHeight
        }
        run {
            val layoutParams = vEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = getStatusBarHeight + mNotchHeights
            vEmpty.layoutParams = layoutParams
        }

        run {
            val layoutParams = rlSkipBrithday.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = dip(60f)
            rlSkipBrithday.layoutParams = layoutParams
        }

        run {
            val layoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
            // Places the progress bar 16 dp below the 60 dp header row, which itself sits under
            // the spacer.
            layoutParams.topMargin = dip(60) + getStatusBarHeight + mNotchHeights + dip(16)
            progressBar.layoutParams = layoutParams
        }
        progressBar.progress2( dip(160) )

    }
    /**
     * Styles the three wheels of the date picker and registers the listener that records the
     * chosen date.
     */
    private fun showPickerView() {
        val provinceEntities: MutableList<CityEntity> =
            ArrayList<CityEntity>()
        val citiesEntities: MutableList<List<CityEntity?>> =
            ArrayList<List<CityEntity?>>()
        ParseHelper.initTwoLevelCityList(this, provinceEntities, citiesEntities)
        val datePickerView = findViewById<View>(R.id.picker_brithday) as DatePickerView
        datePickerView.setTextSize(24F, true)
        datePickerView.setVisibleItems(11)
        datePickerView.setShowLabel(false)
        datePickerView.setTextBoundaryMargin(16F, true)
        datePickerView.setDividerPaddingForWrap(10F, true)
        datePickerView.setDrawSelectedRect(true)
        datePickerView.setCyclic(true)
        datePickerView.setAutoFitTextSize(true)
        datePickerView.setSelectedRectColor(Color.parseColor("#FA541C"))
        datePickerView.setSelectedItemTextColor(Color.parseColor("#FFFFFF"))
        datePickerView.setNormalItemTextColor(Color.parseColor("#CCCCCC"))

        val yearPickerView = datePickerView.getYearWv()
        val monthPickerView = datePickerView.getMonthWv()
        val dayPickerView = datePickerView.getDayWv()

        // Today's year, month and day are passed to the day wheel as its maximum date.
        val curYear = DateUtils.getDateToString(DateUtils.curTimeLong,"YYYY")
        val curMonth = DateUtils.GetMonth(DateUtils.curTimeLong)
        val curDay = DateUtils.GetDay(DateUtils.curTimeLong)
        dayPickerView.setMaxYearMonthAndDay(curYear.toInt(), curMonth.toInt(), curDay.toInt())
        yearPickerView.setSoundEffectResource(R.raw.link)
        yearPickerView.setSoundEffect(true)
        monthPickerView.setSoundEffectResource(R.raw.link)
        monthPickerView.setSoundEffect(true)
        dayPickerView.setSoundEffectResource(R.raw.link)
        dayPickerView.setSoundEffect(true)
        // The day format pads to two digits, so day 5 is shown as 05日.
        yearPickerView.setIntegerNeedFormat("%d年")
        monthPickerView.setIntegerNeedFormat("%d月")
        dayPickerView.setIntegerNeedFormat("%02d日")
        yearPickerView.setCurvedArcDirection(0)
        yearPickerView.setCurvedArcDirectionFactor(0.65F)
        dayPickerView.setCurvedArcDirection(2)
        dayPickerView.setCurvedArcDirectionFactor(0.65F)
        // Each selection overwrites birthday with unpadded integers, so year 1990, month 5, day 3
        // is stored as 1990-5-3, not the padded form the wheel shows.
        datePickerView.setOnDateSelectedListener { pickerView, year, month, day, realTime ->
            run {
                LogUtil.d(this, "选中的日期：$year-$month-$day", 0)
                birthday = "$year-$month-$day"
            }
        }
    }

    /**
     * Sends the stored birthday string. A failure reply is shown through td with the server
     * message, and an error callback does nothing, so the user stays on this screen.
     */
    private fun updateBirthday() {
        HttpManager.getInstance().updateBirthday("修改生日", birthday, object : ApiCallBack<BaseModel<String?>?>() {
            override fun onSuccess(data: BaseModel<String?>?) {
                // ignore repeated navigation within 500 ms
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(this@LoginBrithdayActivity, LoginAddressActivity::class.java, arrayOf())
                }
                // finish runs even when the 500 ms guard skips starting the next screen.
                finish()
            }

            override fun onError(ex: Throwable?) {}
            override fun onFail(code: Int, msg: String?) {
               td(msg.toString()!!)
            }

        })
    }

    override fun onClick() {
        super.onClick()
        // Moves on to LoginAddressActivity without sending a birthday, using the shared first
        // timestamp to drop a second start within 500 ms.
        rlSkipBrithday.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(this, LoginAddressActivity::class.java, arrayOf())
            }
            finish()
        }

        btn_next.vClick {
            // Blocks the request until the picker has reported a date.
            if (birthday == ""){
                toastCustom("请选择生日")
                return@vClick
            }
            updateBirthday()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_brithday
    }
}
