package com.lantenex.software.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

/**
 * The ViewPager2 feed's counterpart of HotItemTop: the callbacks and adapters that ParentAdapter
 * uses for a post page.
 */
class HotItemTop1 {

    /**
     * 封面点击坐标
     */
    interface OnClickLocation {
        fun getPoint(x: Float, y: Float)
    }

    /**
     * 双击监听: a double tap on the cover calls click with the view tapped; a listener may
     * override click, or only doubleClick, which click calls.
     */
    interface DoubleClick {
        fun click(view: View) {
            doubleClick()
        }

        fun doubleClick() {}
    }

    /**
     * 子控件回调
     */
    interface ChildScroll {
        fun scroll(url: String, position: Int)
        fun state(state: Int)
    }

    class LabelAdapter(private val mContext: Context, private val mListener: ViewClickListener?) :
        RecyclerView.Adapter<LabelAdapter.VH>() {
        private val mList = ArrayList<HotBean>()

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvLabel: TextView = v.findViewById(R.id.tvLabel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(LayoutInflater.from(mContext).inflate(R.layout.item_label, parent, false))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.tvLabel.text = mList[position].name
            holder.tvLabel.vClick {
                mListener?.click(holder.tvLabel, position)
            }
        }

        override fun getItemCount(): Int = mList.size

        /**
         * Replaces the whole list, then redraws every row.
         */
        fun update(argList: List<HotBean>) {
            mList.clear()
            mList.addAll(argList)
            notifyDataSetChanged()
        }
    }

    /**
     * The images of one post, one page each, for a ViewPager2. A tap reports the page to the
     * ViewClickListener, and where it landed to the OnClickLocation.
     */
    class Vp2Adapter(private val mContext: Context) : RecyclerView.Adapter<Vp2Adapter.VH>() {
        private val mList = ArrayList<String>()
        private var mListener: ViewClickListener? = null
        private var mLocation: OnClickLocation? = null

        class VH(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        fun getLocation(listener: OnClickLocation) {
            mLocation = listener
        }

        fun setViewClickListener(listener: ViewClickListener) {
            mListener = listener
        }

        fun update(argList: ArrayList<String>) {
            mList.clear()
            mList.addAll(argList)
            notifyDataSetChanged()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val imageView = ImageView(mContext)
            // ViewPager2 requires every page to be MATCH_PARENT in both directions.
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) mLocation?.getPoint(event.x, event.y)
                false
            }
            return VH(imageView)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            GlideUtils.setGlideImg(mContext, mList[position], R.mipmap.empty, holder.imageView)
            holder.imageView.setOnClickListener {
                mListener?.click(it, holder.adapterPosition)
            }
        }

        override fun getItemCount(): Int = mList.size
    }
}
