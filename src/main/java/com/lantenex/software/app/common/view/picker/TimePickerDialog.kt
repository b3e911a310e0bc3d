/*
 * Shows a full-width date wheel picker at the bottom of the screen and hands the chosen date to a
 * listener set through the chained setter. onViewCreated does all the wiring: the confirm text
 * reports the picker's year, month, day and a Date parsed from its selected date string, while the
 * cancel text and the outer frame only dismiss. The wheels are cyclic, and listeners on the month
 * and day wheels carry a wrap over: December to January moves the year, and passing a month's last
 * or first day moves the month. The fields currentMonth and newMonth are shared between those two
 * listeners to decide when the day wheel may carry.
 */
package com.lantenex.software.app.common.view.picker

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.apkfuns.logutils.LogUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.zyyoona7.dialog.impl.EasyDialog
import com.zyyoona7.picker.DatePickerView
import com.zyyoona7.picker.listener.OnDateSelectedListener
import com.zyyoona7.wheel.WheelView
import java.text.SimpleDateFormat
import java.util.Calendar

class TimePickerDialog : EasyDialog() {

    /**
     * Null until onViewCreated finds it in the layout, so later steps reach it through safe calls
     * or !!.
     */
    private var mDatePickerView: DatePickerView? = null
    /**
     * Set only by OnDateSelectedListener; if it is never set, the confirm tap just dismisses.
     */
    private var mDateSelectedListener: OnDateSelectedListener? = null

    //当前月份
    var currentMonth = -1
    //选择后的月份索引
    var newMonth = -1

    init {
        // onViewCreated looks up dpvTime, tvHideTimePicker, tvGetTime and flTimePicker in this
        // layout and dereferences them without checks, so it must contain all four.
        setLayoutRes(R.layout.dialog_city_picker)
            .setGravity(Gravity.BOTTOM)
            .width = ViewGroup.LayoutParams.MATCH_PARENT
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDatePickerView = view.findViewById(R.id.dpvTime)
        val tvHideTimePicker = view.findViewById<TextView>(R.id.tvHideTimePicker)
        val tvGetTime = view.findViewById<TextView>(R.id.tvGetTime)
        tvHideTimePicker.setOnClickListener { dismissAllowingStateLoss() }
        // The picker's selectedDate string must match this pattern, or parse throws ParseException
        // inside the click handler.
        val format = SimpleDateFormat("yyyy-MM-dd")
        tvGetTime.setOnClickListener {
            mDateSelectedListener?.onDateSelected(
                mDatePickerView,
                mDatePickerView?.selectedYear!!,
                mDatePickerView?.selectedMonth!!,
                mDatePickerView?.selectedDay!!,
                format.parse(mDatePickerView?.selectedDate)
            )
            dismissAllowingStateLoss()
        }
        // Tapping the surrounding frame closes the dialog, just as the cancel text does.
        this.view?.findViewById<View>(R.id.flTimePicker)!!.vClick {
            dismissAllowingStateLoss()
        }

        mDatePickerView?.run{
            show()
            setShowLabel(false)
            visibleItems = 10
            textSize = 20f.dip2px()
            selectedItemTextColor = resources.getColor(android.R.color.black)
            normalItemTextColor = resources.getColor(R.color.color_9)
            // Because the wheels are cyclic they run past their end back to the start, and the
            // wheel listeners below treat that as a wraparound.
            isCyclic = true
            isCurved = true
        }
        val yearWv = mDatePickerView?.yearWv
        val monthWv = mDatePickerView?.monthWv
        val dayWv = mDatePickerView?.dayWv
        yearWv?.setIntegerNeedFormat("%d年")
        monthWv?.setIntegerNeedFormat("%d月")
        // The day is zero-padded to two digits; year and month are not.
        dayWv?.setIntegerNeedFormat("%02d日")
        // This internal listener only logs; the caller's listener is invoked only from the confirm
        // tap.
        mDatePickerView?.setOnDateSelectedListener { view, year, month, day, date ->
            LogUtils.d(
                view.javaClass.name + ":" + year + "年" + month + "月" + day + "日" + "===" + date
            )
        }

        //月份滚动监听
        monthWv?.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelScroll(position: Int) {}
            override fun onWheelSelected(position: Int) {}
            override fun onWheelScrollStateChanged(position: Int) {}
            // Positions are 0-based months, so 11 to 0 is a forward wrap from December to January
            // and adds a year, and 0 to 11 takes one away; any other move leaves the year alone.
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                if (oldPosition == 11 && newPosition == 0) { //月份是12月转到了1月
                    mDatePickerView?.yearWv!!.setSelectedYear(mDatePickerView?.yearWv?.getSelectedYear()!! + 1)
                }else if (oldPosition == 0 && newPosition == 11) { //月份是1月转到了12月
                    mDatePickerView?.yearWv!!.setSelectedYear(mDatePickerView?.yearWv?.getSelectedYear()!! - 1)
                }

                // Kept as the 0-based wheel position for the day listener, which compares it with
                // currentMonth.
                newMonth = newPosition
            }
        })




        //日期滚动监听
        dayWv?.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelScroll(position: Int) {}
            override fun onWheelSelected(position: Int) {}
            override fun onWheelScrollStateChanged(position: Int) {}
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                // The day carry runs only before the month wheel has moved, or when the two fields
                // differ by exactly one; for example currentMonth 5 with newMonth 4 passes,
                // newMonth 7 does not.
                if (newMonth == -1 || Math.abs(currentMonth - newMonth) == 1) { //当为相邻月份之间的滚动
                    // Days per month of the shown year with index 0 for January, so for 2024
                    // arr[1] is 29.
                    val arr = getMonthDayCountByYear(mDatePickerView?.selectedYear!!)
                    arr.forEachIndexed { index, value ->
                        if (index == mDatePickerView?.selectedMonth!! - 1) { //找到当前月份对应的天下标位置
                            when {
                                // Example: in April (30 days) a move from position 29 to 0 means
                                // the wheel wrapped past the 30th, so the month becomes May and
                                // the day 1.
                                oldPosition == value - 1 && newPosition == 0 -> { //月末转到了1日
                                    //月份加一
                                    if (mDatePickerView != null && mDatePickerView!!.selectedMonth == 12) { //当前是12月
                                        // This branch sets no year itself.
                                        mDatePickerView?.selectedMonth = 1
                                        mDatePickerView?.selectedDay = 1
                                    } else {
                                        mDatePickerView!!.selectedMonth = mDatePickerView!!.selectedMonth + 1
                                        mDatePickerView?.selectedDay = 1
                                    }
                                    currentMonth = mDatePickerView?.selectedMonth!!
                                    // forEachIndexed is inline, so this return leaves
                                    // onWheelItemChanged and ends the scan.
                                    return
                                }
                                // Example: in March 2024 a move from 0 to 30 wrapped backward, so
                                // the month becomes February and the day arr[1], which is 29.
                                oldPosition == 0 && newPosition == value - 1 -> { //1日转到了月末
                                    //月份减一
                                    if (mDatePickerView != null && mDatePickerView!!.selectedMonth == 1) { //当前是1月
                                        mDatePickerView?.selectedMonth = 12
                                        // arr[0] is January's count, 31, the same as December's.
                                        mDatePickerView?.selectedDay = arr[0]
                                    } else {
                                        mDatePickerView!!.selectedMonth = mDatePickerView!!.selectedMonth - 1
                                        mDatePickerView?.selectedDay = arr[index - 1]
                                    }
                                    currentMonth = mDatePickerView?.selectedMonth!!
                                    return
                                }
                            }
                        }
                    }
                }
            }
        })

        // Seeds currentMonth with the starting month so the first day wrap has something to
        // compare against.
        currentMonth = mDatePickerView?.selectedMonth!!

    }

    /**
     * Returns this dialog so the call can chain after newInstance().
     */
    fun OnDateSelectedListener(listener: OnDateSelectedListener) :TimePickerDialog{
        mDateSelectedListener = listener
        return this
    }


    /**
     * 根据年获取月份天数
     */
    private fun getMonthDayCountByYear(year: Int): List<Int> {
        val list = ArrayList<Int>()
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // From the 1st, so setting a shorter month does not roll the current day into the next.
        calendar[Calendar.DATE] = 1
        // Calendar months are 0-based, so list index i holds the length of month i + 1.
        for (i in 0..11) {
            calendar[Calendar.MONTH] = i
            val days = calendar.getActualMaximum(Calendar.DATE)
            list.add(days)
        }
        return list
    }




    companion object {
        fun newInstance(): TimePickerDialog {
            // The Bundle stays empty; the dialog gets its listener only after creation.
            val args = Bundle()
            val fragment = TimePickerDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
