/*
 * Shows a RecyclerView of ShotBean images loaded from local file paths into item_hot_img rows.
 * update swaps the whole list, while updateItem replaces one entry and rebinds just that row.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.ShotBean
import java.io.File

class PreviewAdapter(private val mContext: Context) : RecyclerView.Adapter<PreviewAdapter.VH>() {

    private val mList = mutableListOf<ShotBean>()

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivHot: ImageView = v.findViewById(R.id.ivHot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_img, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = mList[position]
        // setImageURI reads and decodes the file on the calling thread, which is the main thread
        // during binding.
        holder.ivHot.setImageURI(Uri.fromFile(File(bean.path)))
    }

    override fun getItemCount() = mList.size

    fun update(argList: MutableList<ShotBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }

    fun updateItem(bean: ShotBean, position: Int) {
        // position must be an existing index, from 0 to size minus one. The list is not grown, so
        // a value out of that range throws.
        mList[position] = bean
        notifyItemChanged(position)
    }
}
