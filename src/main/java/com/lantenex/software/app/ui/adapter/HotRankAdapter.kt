/*
 * Shows a ranked list of HotBean entries in a RecyclerView, one item_hotrank row per entry with
 * its 1-based rank and content text. Callers replace the whole list through update, which copies
 * the entries into the adapter's own list and redraws every row. Clicks on a row's root layout go
 * to the optional listener along with the row position.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class HotRankAdapter(private val mContext: Context, private val mListener: ViewClickListener?) : RecyclerView.Adapter<HotRankAdapter.VH>() {

    private val mList = mutableListOf<HotBean>()

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tvIndex: TextView = v.findViewById(R.id.tvIndex)
        val tvContent: TextView = v.findViewById(R.id.tvContent)
        val ivType: ImageView = v.findViewById(R.id.ivType)
        val llRoot: LinearLayout = v.findViewById(R.id.llRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_hotrank, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.tvIndex.text = (position + 1).toString()
        // The top three rows (positions 0 to 2, shown as 1 to 3) use c_ff5c and the rest use
        // c_ff8f, so position 3 shows 4 in c_ff8f.
        holder.tvIndex.setTextColor(mContext.resources.getColor(if (position < 3) R.color.c_ff5c else R.color.c_ff8f))
        holder.tvContent.text = mList[position].content
        vClick(holder.llRoot) {
            mListener?.click(holder.llRoot, position)
        }
    }

    override fun getItemCount() = mList.size

    fun update(argList: MutableList<HotBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }
}
