package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.LastSystemNews

class SysNotifiyAdapter(
    datas: MutableList<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick
) : XrecyclerAdapter(
    datas, `object`, onItemClick1
) {
    override fun getLayoutResId(): Int {
        return R.layout.item_sys_notifiy
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val view = holder.view

        view.findViewById<AppCompatTextView>(R.id.tvTitle1).text = (datas[position] as LastSystemNews).title


        /**
         * 日期
         */
        val originTime=(datas[position] as LastSystemNews).createTime

        // createTime must hold epoch milliseconds as text. Null or empty skips tvTime, leaving its
        // previous text. Non-numeric text throws NumberFormatException on toLong().
        if (originTime != null && originTime.isNotEmpty()) {
            val date = DateUtils.getDateToString((datas[position] as LastSystemNews).createTime.toLong(), "yyyy-MM-dd");
            val time = DateUtils.getDateToString((datas[position] as LastSystemNews).createTime.toLong(), "HH:mm");
            // Builds "date, space, AM/PM marker, then HH:mm", with the marker placed directly
            // before the time.
            view.findViewById<AppCompatTextView>(R.id.tvTime).text =date+" "+ DateUtils.getAmPm((originTime.toLong()))+time
        }

        view.findViewById<AppCompatTextView>(R.id.tvContent1).text = (datas[position] as LastSystemNews).content
    }
}
