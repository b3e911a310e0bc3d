/*
 * Shows ReportBean entries as selectable text cells sized to fit three across, passing taps to an
 * optional ViewClickListener. The adapter owns its list, and update replaces the whole list and
 * redraws every row. Each bind reads the bean at that position for its label and selected state.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.screenArray
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.ReportBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class ReportAdapter(context: Context, listener: ViewClickListener?) :
    RecyclerView.Adapter<ReportAdapter.VH>() {
    private val mContext = context
    private val mListener = listener
    private val mList: MutableList<ReportBean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = mList[position]
        holder.tvItem.isSelected = bean.select
        holder.tvItem.text = bean.name
        // A tap passes the cell and its bind-time position to the listener. With a null listener
        // the tap does nothing.
        vClick(holder.tvItem) {
            mListener?.click(holder.tvItem, position)
        }

        // The cell's parent in item_report must be a FrameLayout, or this cast throws. Width is
        // screenArray[0] minus two 20dp and two 10dp margins, split three ways. For example, 1080
        // with dip2px(20)=60 and dip2px(10)=30 gives (1080-180)/3 = 300, so the height is
        // 300*30/100 = 90.
        val params = holder.tvItem.layoutParams as FrameLayout.LayoutParams
        params.width = (screenArray[0] - (dip2px(20f) * 2 + dip2px(10f) * 2)) / 3
        params.height = params.width * 30 / 100
        holder.tvItem.layoutParams = params
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tvItem = v.findViewById<TextView>(R.id.tvItem)
    }

    fun update(argList: List<ReportBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }
}
