/*
 * Page-change callback for a ViewPager2 of child images. On each selection it highlights the
 * matching indicator dot. It then reads the string list kept in the child pager's tag, takes the
 * part after "#" in the entry for the selected page, and shows the icons and name of the matching
 * app, or unknown-app placeholders if none matches. Last, it stores the bean's image entry for
 * that page in the shared mImgApks reference and passes it to the adapter's scroll listener.
 * Scroll-state changes go to that same listener.
 */
package com.lantenex.software.app.ui.adapter

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.ui.bean.HotBean
import kotlin.jvm.internal.Ref

class AppFromPageCallback(private val pointList: List<ImageView>,
                          private val holder: ParentAdapter.VH,
                          private val bean: HotBean?,
                          private val adapter: ParentAdapter,
                          private val mImgApks: Ref.ObjectRef<String?>) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        var appFound = false // 是否找到了来源应用

        // 位置点提示
        pointList.forEachIndexed {index, img ->
            if(index == position){
                img.setImageResource(R.drawable.point1)
            }else{
                img.setImageResource(R.drawable.point2)
            }
        }

        // 设置子图片来自哪个应用
        // 查一下列表中是否有这个包名，取出图标和名称，设置到对应的控件
        for (app in CommonCode.appPkgName) {
            // The tag is read again on each pass and must hold a list of strings; an entry such as
            // "a#com.x" matches only an app whose pkg is "com.x".
            val imgApks: MutableList<String> = holder.vpChild.tag as MutableList<String>
            if (imgApks.isNullOrEmpty()) {
                continue
            }
            // Entries without "#" cannot name a package, so no app can match them.
            if (!imgApks[position].contains("#")) {
                continue
            }
            if (imgApks[position].split("#")[1] != app.pkg) {
                continue
            }

            GlideUtils.setGlideImg(adapter.mContext, app.icon3Img, R.mipmap.empty, holder.rivApp)
            GlideUtils.setGlideImg(adapter.mContext, app.icon4Img, R.mipmap.empty, holder.rivApp1)
            holder.tvAppFrom.text = "来自" + app.name
            appFound = true
            break
        }
        // Reached when no app matched, including when CommonCode.appPkgName or the tag list is
        // empty, so stale icons from an earlier page are always replaced.
        if (!appFound) {
            holder.rivApp.setImageResource(R.mipmap.weizhi33)
            holder.rivApp1.setImageResource(R.mipmap.weizhi34)
            holder.tvAppFrom.text = "来自未知应用"
        }
        // 如果是多图，显示哪个图，就给mImgApks赋值哪个地址
        bean?.jietu?.imgApks?.let {
            // Pages beyond the bean's list leave mImgApks and the scroll listener untouched.
            if (it.size > position) {
                mImgApks.element = it[position]
                adapter.mScroll?.scroll(it[position], position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        adapter.mScroll?.state(state)
    }
}
