/*
 * Fills one HotItemTop when asked through HotItemTop.OnDataSet. bean decides whether two controls
 * are hidden, and hotBean.jietu supplies the topic text. The fragment's mRefValue, mType and mList
 * are read when setData runs, not when the helper is built. index decides whether the countdown
 * can start.
 */
package com.lantenex.software.app.ui.fragment

import com.obvotra.library.common.utils.getPreferences
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.widget.HotItemTop

class DataSetHelper(
    private val index: Int,
    private val fragment: HotFMV2,
    private val bean: HotBean,
    private val hotBean: HotBean
) : HotItemTop.OnDataSet {

    override fun setData(topItem: HotItemTop) {
        // 已关注时隐藏关注按钮
        if (bean.followRefValue) {
            topItem.goneAppAdd()
            topItem.goneAtt1()
        }
        // An empty mRefValue always shows jietu.talk, whatever mType is. A null jietu leaves the
        // topic unset on this path and in every jietu branch below.
        if (fragment.mRefValue.isEmpty()) {
            hotBean.jietu?.let { topItem.setTopTopic(it.talk) }
        } else {
            // Types 3, 4, 7, 8 and 9 show jietu.talk, and 6 shows jietu.tag. Type 10 shows
            // markTime formatted as, for example, 2021.05.09. Any other type, such as 5, shows
            // mRefValue itself.
            when (fragment.mType) {
                3, 4, 8, 9
                -> hotBean.jietu?.let { topItem.setTopTopic(it.talk) }
                6 -> hotBean.jietu?.let { topItem.setTopTopic(it.tag) }
                7 -> hotBean.jietu?.let { topItem.setTopTopic(it.talk) }
                10 -> {
                    hotBean.jietu?.let {
                        topItem.setTopTopic(time2String(it.markTime, "yyyy.MM.dd"))
                    }
                }
                else -> {
                    topItem.setTopTopic(fragment.mRefValue)
                }
            }
        }
        // Only the item at index 0, and only when the "leadCover" preference is true, calls
        // countDown. The argument is true when the fragment's mList has entries.
        if (index == 0) {
            if (getPreferences("leadCover", false) as Boolean) {
                topItem.countDown(!fragment.mList.isEmpty()) }
        }
        // Runs for every index, not only the one that may count down.
        topItem.setFinish(CountDownFinishHandler(fragment))
    }


}
