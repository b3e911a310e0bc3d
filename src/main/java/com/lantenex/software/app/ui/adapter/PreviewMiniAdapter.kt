/*
 * Shows a strip of thumbnails for ShotBean file paths and marks the current item with the ivCover2
 * overlay. update sets the list and the marked position together, then rebinds every row so the
 * overlay moves. A tap on a thumbnail reports its position to the optional listener.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import java.io.File

class PreviewMiniAdapter(
        private val mContext: Context,
        private val mListener: ViewClickListener?
) : RecyclerView.Adapter<PreviewMiniAdapter.VH>() {

    private val mList = mutableListOf<ShotBean>()
    /**
     * Index of the marked thumbnail. A value outside the list leaves no row marked.
     */
    private var mPosition = 0

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivPre: ImageView = v.findViewById(R.id.ivPre)
        val ivCover1: ImageView = v.findViewById(R.id.ivCover1)
        val ivCover2: ImageView = v.findViewById(R.id.ivCover2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_pre_mini, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = mList[position]
        holder.ivPre.setImageURI(Uri.fromFile(File(bean.path)))
        vClick(holder.ivPre) {
            mListener?.click(holder.ivPre, position)
        }
        // Both branches are needed because holders are recycled: a view that showed the overlay
        // must hide it when it is rebound to another position. ivCover1 is hidden on every bind.
        if (mPosition == position) {
            show(holder.ivCover2)
        } else {
            gone(holder.ivCover2)
        }
        gone(holder.ivCover1)
    }

    override fun getItemCount() = mList.size

    fun update(argList: MutableList<ShotBean>, position: Int) {
        mPosition = position
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }
}
