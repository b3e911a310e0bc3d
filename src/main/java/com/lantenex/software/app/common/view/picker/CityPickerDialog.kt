/*
 * Shows a full-width dialog at the bottom of the screen with a linked two-level city wheel picker,
 * and passes the confirmed choice to a listener registered through setOnSelectedListener. The init
 * block sets the layout. onViewCreated finds the picker, styles it and wires the buttons.
 * onActivityCreated, which runs afterwards, loads the city lists into the picker through
 * ParseHelper. Confirming sends the selected positions and data to the listener and then
 * dismisses. Cancelling or tapping the outer frame only dismisses.
 */
package com.lantenex.software.app.common.view.picker

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.CityEntity
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.zyyoona7.dialog.impl.EasyDialog
import com.zyyoona7.picker.OptionsPickerView
import com.zyyoona7.picker.listener.OnOptionsSelectedListener
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener
import com.zyyoona7.wheel.WheelView

class CityPickerDialog : EasyDialog() {
    companion object {
        fun newInstance(): CityPickerDialog {
            // The arguments Bundle is empty, so the dialog carries no launch parameters.
            return CityPickerDialog().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    private var mOptionsPickerView: OptionsPickerView<CityEntity>? = null
    /**
     * Stays null until setOnSelectedListener is called; in that case confirming only dismisses.
     */
    private var mOptionsSelectedListener: OnOptionsSelectedListener<CityEntity>? = null

    init {
        setLayoutRes(R.layout.dialog_city_picker)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mOptionsPickerView = view.findViewById<OptionsPickerView<CityEntity>>(R.id.opv_city)?.apply {
            setLineSpacing(15f, true)
        }
        val tvHideTimePicker = view.findViewById<TextView>(R.id.tvHideTimePicker)
        val tvGetTime = view.findViewById<TextView>(R.id.tvGetTime)
        tvHideTimePicker.setOnClickListener {
            dismissAllowingStateLoss()
        }


        tvGetTime.setOnClickListener {
            // The !! on each position needs the opv_city view to be found in the layout, because a
            // null picker makes the confirm tap throw.
            mOptionsSelectedListener?.onOptionsSelected(mOptionsPickerView?.getOpt1SelectedPosition()!!,
                    mOptionsPickerView?.opt1SelectedData,
                    mOptionsPickerView?.getOpt2SelectedPosition()!!,
                    mOptionsPickerView?.opt2SelectedData,
                    mOptionsPickerView?.getOpt3SelectedPosition()!!,
                    mOptionsPickerView?.opt3SelectedData)
            // dismissAllowingStateLoss does not throw if the host state has already been saved.
            dismissAllowingStateLoss()
        }


        // A tap on the surrounding frame counts as cancel.
        requireView().findViewById<View>(R.id.flTimePicker).vClick {
            dismissAllowingStateLoss()
        }

        mOptionsPickerView?.show()
        mOptionsPickerView?.setVisibleItems(10)
        mOptionsPickerView?.setTextSize(20f.dip2px())
        mOptionsPickerView?.setSelectedItemTextColor(resources.getColor(android.R.color.black))
        mOptionsPickerView?.setNormalItemTextColor(resources.getColor(R.color.color_9))
        mOptionsPickerView?.setCurved(true)
        // The listener is intentionally empty: scrolling reports nothing, and the selection is
        // only delivered on confirm.
        mOptionsPickerView?.setOnOptionsSelectedListener(object : OnOptionsSelectedListener<CityEntity> {
            override fun onOptionsSelected(opt1Pos: Int, opt1Data: CityEntity?, opt2Pos: Int, opt2Data: CityEntity?, opt3Pos: Int, opt3Data: CityEntity?) {
            }
        })
        mOptionsPickerView?.setOnPickerScrollStateChangedListener(object : OnPickerScrollStateChangedListener {
            override fun onScrollStateChanged(state: Int) {
                // Confirm button is only usable while the picker is idle
                tvGetTime.isEnabled = state == WheelView.SCROLL_STATE_IDLE
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val options1Items = ArrayList<CityEntity>()
        val options2Items = ArrayList<List<CityEntity>>()
        // ParseHelper fills both lists in place, and setLinkageData then treats the second list as
        // the children of the first list's entries, matched by index.
        ParseHelper.initTwoLevelCityList(activity as Context, options1Items, options2Items)
        mOptionsPickerView?.setLinkageData(options1Items, options2Items)
    }

    /**
     * Returns this so the call can be chained, e.g. newInstance().setOnSelectedListener(l).
     */
    fun setOnSelectedListener(listener:OnOptionsSelectedListener<CityEntity>):CityPickerDialog{
        mOptionsSelectedListener = listener
        return this
    }

}
