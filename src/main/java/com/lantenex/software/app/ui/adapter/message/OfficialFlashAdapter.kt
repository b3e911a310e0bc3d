package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.LastSystemNews
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show

class OfficialFlashAdapter(datas: MutableList<*>, `object`: Any, onItemClick1: ViewOnItemClick) :
    XrecyclerAdapter(
        datas, `object`, onItemClick1
    )  {

    override fun getLayoutResId(): Int {
        return R.layout.item_official_flash
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val view = holder.view

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = (datas[position] as LastSystemNews).title

        /**
         * 日期处理
         */
        val originTime=(datas[position] as LastSystemNews).createTime

        // createTime is a string of epoch milliseconds. When it is null or empty, tvTime is left
        // untouched. Non-numeric text makes toLong() throw NumberFormatException.
        if (originTime != null && originTime.isNotEmpty()) {
            val date = DateUtils.getDateToString((datas[position] as LastSystemNews).createTime.toLong(), "yyyy-MM-dd");
            val time = DateUtils.getDateToString((datas[position] as LastSystemNews).createTime.toLong(), "HH:mm");
            // The result reads "date, space, AM/PM marker, then HH:mm", with no separator between
            // the marker and the time.
            view.findViewById<AppCompatTextView>(R.id.tvTime).text =date+" "+ DateUtils.getAmPm((originTime.toLong()))+time
        }

        view.findViewById<AppCompatTextView>(R.id.tvContent).text=(datas[position] as LastSystemNews).content

        // Both branches set rlLink's visibility, so a reused row never keeps another item's link
        // state. An empty link hides it.
        if ((datas[position] as LastSystemNews).link.isNotEmpty()) {
            view.findViewById<RelativeLayout>(R.id.rlLink).show()
        } else {
            view.findViewById<RelativeLayout>(R.id.rlLink).gone()
        }
    }

}
