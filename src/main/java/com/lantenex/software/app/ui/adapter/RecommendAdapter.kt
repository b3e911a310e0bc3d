/*
 * Feeds a RecyclerView with a list of HotBean items and shows each one in one of five layouts,
 * chosen by its refType. getItemViewType turns refType into a number from 1 to 5,
 * onCreateViewHolder inflates the matching layout into a holder class, and onBindViewHolder checks
 * the holder's class to fill its views from the bean's refValue. The data lives only in mList,
 * which update replaces as a whole before redrawing. Each row sends clicks to the optional
 * listener with its position, and createParam sets margins so there is space above the first row
 * and below the last.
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
import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.currentMilliSecond
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale

/**
 * 推荐样式数据
 */
class RecommendAdapter(private val mContext: Context, private val mListener: ViewClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing data for every row; only update changes it.
     */
    private val mList = ArrayList<HotBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType. Any value other than 1 to 4, which means any
        // refType not recognised there, gets the time layout.
        return when (viewType) {
            1 -> {
                VH(
                    LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user, parent, false)
                )
            }
            2 -> {
                VH2(
                    LayoutInflater.from(mContext).inflate(R.layout.item_recommend_app, parent, false)
                )
            }
            3 -> {
                VH3(
                    LayoutInflater.from(mContext).inflate(R.layout.item_recommend_topic, parent, false)
                )
            }
            4 -> {
                VH4(
                    LayoutInflater.from(mContext).inflate(R.layout.item_recommend_label, parent, false)
                )
            }
            else -> {
                VH5(
                    LayoutInflater.from(mContext).inflate(R.layout.item_recommend_time, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes mList directly, so mList must match what the RecyclerView was last
        // told about through update.
        val bean = mList[position]
        if (holder is VH) {
            // Margins are set again on every bind because a recycled holder may have been the
            // first or last row before.
            createParam(holder.llRoot, position)
            holder.llRoot.vClick {
                mListener?.click(holder.llRoot, position)
            }
            GlideUtils.setGlideImg(mContext, bean.refValue?.avatar, R.mipmap.empty, holder.rivHead)
            holder.tvLabel.text = bean.refValue?.nickname
            when {
                // User rows need a non-null refValue here. A gender of zero or below hides the sex
                // icon.
                bean.refValue!!.gender <= 0 -> {
                    holder.ivSex.gone()
                }
                else -> {
                    holder.ivSex.show()
                    holder.ivSex.setImageResource(
                        when {
                            // Only 1 and 2 have icons; any other positive gender shows the empty
                            // image.
                            bean.refValue!!.gender == 1 -> {
                                R.mipmap.icon_man
                            }
                            bean.refValue!!.gender == 2 -> {
                                R.mipmap.icon_woman
                            }
                            else -> {
                                R.mipmap.empty
                            }
                        }
                    )
                }
            }
            holder.tvContent.text =
                "获赞 ${bean.refValue?.startCount} 次 粉丝 ${bean.refValue?.fansCount} 人"
        } else if (holder is VH2) {
            createParam(holder.llRoot, position)
            holder.llRoot.vClick {
                mListener?.click(holder.llRoot, position)
            }

            val refValue = bean.refValue
            // The icon comes from the local package list, not from the bean. A package with no
            // match there shows the empty image.
            if (refValue != null && refValue.pkg.isNotEmpty()) {
                // Linear search of the package list, run on every bind of an app row.
                val appBean = CommonCode.getAppPkgName().firstOrNull { it.pkg == refValue.pkg }
                GlideUtils.setGlideImg(mContext, appBean?.icon3Img, R.mipmap.empty, holder.rivHead)
            }
            holder.tvLabel.text = bean.refValue?.name
            holder.tvContent.text = "共 ${bean.refValue?.count} 张截图"
        } else if (holder is VH3) {
            createParam(holder.llRoot, position)
            holder.llRoot.vClick {
                mListener?.click(holder.llRoot, position)
            }

            holder.tvLabel.text = bean.refValue?.talk
            // Talk rows, and tag rows below, need a non-null refValue for these counts.
            holder.tvContent.text = "共 ${bean.refValue!!.jietuCount} 张截图 共有 ${bean.refValue!!.userCount} 人参与"
        } else if (holder is VH4) {
            createParam(holder.llRoot, position)
            holder.llRoot.vClick {
                mListener?.click(holder.llRoot, position)
            }

            holder.tvLabel.text = bean.refValue?.tag
            holder.tvContent.text = "共 ${bean.refValue!!.jietuCount} 张截图 共有 ${bean.refValue!!.userCount} 人参与"
        } else if (holder is VH5) {
            createParam(holder.llRoot, position)
            holder.llRoot.vClick {
                mListener?.click(holder.llRoot, position)
            }

            // With a null refValue the three text views keep whatever text the holder had before.
            bean.refValue?.let {
                // Whole days, with the remainder dropped. For example, 129,600,000 ms elapsed (1.5
                // days) divided by 86,400,000 gives 1, shown as "1天前". markTime is read in the
                // same millisecond unit as currentMilliSecond.
                holder.tvDays.text = "${(currentMilliSecond - it.markTime) / (1000 * 3600 * 24)}天前"
                holder.tvLabel.text = "也就是 ${time2String(it.markTime, "yyyy.MM.dd")}"
                holder.tvContent.text = "共 ${it.jietuCount} 张截图 共有 ${it.userCount} 人参与"
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Lowercasing makes "User" and "USER" both map to 1; only an exact match after lowercasing
        // picks types 1 to 4.
        return when (mList[position].refType.lowercase(Locale.getDefault())) {
            "user" -> 1
            "app" -> 2
            "talk" -> 3
            "tag" -> 4
            else -> 5
        }
    }

    /**
     * Each holder looks up its views once, when it is created, and every row layout must contain
     * these ids.
     */
    class VH5(v: View) : RecyclerView.ViewHolder(v) {
        val llRoot = itemView.findViewById<LinearLayout>(R.id.llRoot)
        val tvDays = itemView.findViewById<TextView>(R.id.tvDays)
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
    }

    class VH4(v: View) : RecyclerView.ViewHolder(v) {
        val llRoot = itemView.findViewById<LinearLayout>(R.id.llRoot)
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val llRoot = itemView.findViewById<LinearLayout>(R.id.llRoot)
        val rivHead = itemView.findViewById<RoundedImageView>(R.id.rivHead)
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
        val ivSex = itemView.findViewById<ImageView>(R.id.ivSex)
    }

    class VH2(v: View) : RecyclerView.ViewHolder(v) {
        val llRoot = itemView.findViewById<LinearLayout>(R.id.llRoot)
        val rivHead = itemView.findViewById<RoundedImageView>(R.id.rivHead)
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
    }

    class VH3(v: View) : RecyclerView.ViewHolder(v) {
        val llRoot = itemView.findViewById<LinearLayout>(R.id.llRoot)
        val tvLabel = itemView.findViewById<TextView>(R.id.tvLabel)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
    }

    // First item gets a top margin, the last one a bottom margin
    private fun createParam(v: LinearLayout, position: Int) {
        // The cast holds only if llRoot's parent in each row layout is a LinearLayout; otherwise
        // it throws ClassCastException.
        val param = (v.layoutParams as LinearLayout.LayoutParams)
        // With 5 items, position 0 gets the top margin, positions 1 to 3 get none, and position 4
        // gets the bottom margin. With a single item, position 0 takes the first branch, so it
        // gets only the top margin. With 2 items the range 1 until 1 is empty, so position 1 falls
        // to else.
        when (position) {
            0 -> {
                param.topMargin = 20f.dip2px()
                param.bottomMargin = 0
            }
            in 1 until mList.size - 1 -> {
                param.topMargin = 0
                param.bottomMargin = 0
            }
            else -> {
                param.topMargin = 0
                param.bottomMargin = 50f.dip2px()
            }
        }

        // Setting the params again makes the view request a new layout, so the margin changes are
        // applied.
        v.layoutParams = param
    }

    /**
     * The list's items are copied into mList, so later changes to argList itself do not affect the
     * adapter. notifyDataSetChanged rebinds every row, which also works out again which row is
     * last for its margin.
     */
    fun update(argList: List<HotBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }
}
