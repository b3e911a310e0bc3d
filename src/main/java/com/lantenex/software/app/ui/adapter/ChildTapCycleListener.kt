/*
 * Tap handler for a feed item that tells single taps from double taps. A first tap records the
 * time and schedules a runnable 300 ms later. A tap within 200 ms of that time sets doubleClick,
 * so the pending runnable does nothing, and forwards llZan to the adapter's double-click listener.
 * A single tap steps through a three-state cycle whose counter is an Int kept in flRoot's tag:
 * labels shown, text shown, all hidden. clickTime and doubleClick are refs shared with the caller.
 */
package com.lantenex.software.app.ui.adapter

import android.view.View
import com.lantenex.software.app.common.utils.currentMilliSecond
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.HotItemTop1
import kotlin.jvm.internal.Ref

/**
 * 单击父控件后，多次单击切换子控件是否显示
 * 如果子内容为空，直接再次点击父控件
 */
class ChildTapCycleListener(private val holder: ParentAdapter.VH,
                            private val clickTime: Ref.LongRef,
                            private val doubleClick: Ref.BooleanRef,
                            private val adapter: ParentAdapter,
                            private val bean: HotBean,
                            private val labelList: List<HotBean>
) : ViewClickListener {
    override fun click(view: View, position: Int) {
        if (holder.iSingleUpper.visibility == View.VISIBLE) { // iSingleUpper 可见时才响应点击
            // Example: with clickTime 1000, a tap at 1150 fails this test and counts as a double
            // tap, while a tap at 1300 starts a new single tap.
            if (clickTime.element < currentMilliSecond - 200) {
                clickTime.element = currentMilliSecond
                doubleClick.element = false
                val runnable = Runnable {
                    if (!doubleClick.element) {
                        // The tag must already hold an Int. With tag 2, the stored value is 3 and
                        // 3 % 3 = 0 selects the hide step.
                        val tag: Int = holder.flRoot.tag as Int
                        holder.flRoot.tag = tag + 1

                        // 按点击次数循环：1 显示标签，2 显示文字，0 全部隐藏
                        val text: String = holder.tvContent.text.toString()
                        when ((tag + 1) % 3) {
                            1 -> { // 显示标签
                                // For fromType 4, 9 and 14, the label row is shown only when there
                                // are labels or a publish date. Other types always show it.
                                if (bean.fromType == 4 || bean.fromType == 9 || bean.fromType == 14){
                                    if (labelList.isNotEmpty() || holder.tvPublishDay.text.toString().isNotEmpty()){ // 有标签或者有发布日期才显示
                                        adapter.labelShowAnim(holder.rlLabel)
                                        // Shifts rlTop up by 42 dp for the label row. Steps 2 and
                                        // 0 start their moves from this offset.
                                        adapter.movePart(holder.rlTop, 0, -dip2px(42f))
                                        // The label list is filled only the first time the row is
                                        // shown.
                                        if ((holder.rvLabel.adapter as HotItemTop1.LabelAdapter).itemCount == 0){
                                            (holder.rvLabel.adapter as HotItemTop1.LabelAdapter).update(labelList)
                                        }
                                    }else{ // 两个都没有跳过这个，到下个
                                        view.performClick()
                                        // The tag stays tag+1, so the run that click starts
                                        // computes (tag+2)%3. For example, tag 0 stores 1, so the
                                        // next step is case 2, the text.
                                        holder.flRoot.tag =tag+1
                                    }
                                } else {
                                    adapter.labelShowAnim(holder.rlLabel)
                                    adapter.movePart(holder.rlTop, 0, -dip2px(42f))
                                    if ((holder.rvLabel.adapter as HotItemTop1.LabelAdapter).itemCount == 0){
                                        (holder.rvLabel.adapter as HotItemTop1.LabelAdapter).update(labelList)
                                    }
                                }
                            }
                            2 -> { // 如果有文字内容就显示，没有就直接替他点击父控件
                                adapter.labelGoneAnim(holder.rlLabel)
                                if (text.isNotEmpty()) { // 文本内容不为空，就显示文本内容
                                    adapter.contentShowAnim(holder.tvContent)
                                    holder.tvContent.post {
                                        // Posting waits until the text is laid out, so lineCount
                                        // is real. For example, 3 lines give a target of -(60 + 8)
                                        // dp.
                                        adapter.movePart(holder.rlTop, -dip2px(42f), -dip2px(holder.tvContent.lineCount * 20f) - dip2px(8f))
                                    }
                                } else { // 文本内容为空，直接触发点击父控件事件
                                    view.performClick()
                                    // The next step computed from this tag is (tag+3)%3, which
                                    // equals tag%3. For example, tag 1 stores 3, the following run
                                    // stores 4, and 4 % 3 = 1 shows the labels again.
                                    holder.flRoot.tag =tag+2
                                    // Moves rlTop back from the label offset only when step 1
                                    // actually applied it, using the same condition.
                                    if (bean.fromType == 4 || bean.fromType == 14 || bean.fromType == 9) {
                                        if (labelList.isNotEmpty() || holder.tvPublishDay.text.toString().isNotEmpty()) { // 有标签或者有发布日期才移动
                                            adapter.movePart(holder.rlTop, -dip2px(42f), 0)
                                        }
                                    } else {
                                        adapter.movePart(holder.rlTop, -dip2px(42f), 0)
                                    }
                                }
                            }
                            0 -> { // 隐藏文字和标签
                                adapter.contentGoneAnim(holder.tvContent)
                                adapter.labelGoneAnim(holder.rlLabel)
                                // With empty text, step 2 already returned rlTop to 0, so nothing
                                // moves here.
                                if (text.isNotEmpty()) {
                                    holder.tvContent.post { // 如果隐藏后高度改变，需要等有结果了才更新
                                        adapter.movePart(holder.rlTop, -dip2px(holder.tvContent.lineCount * 20f), 0)
                                    }
                                }
                            }
                        }
                    }
                }
                // The delay lets a tap within 200 ms set doubleClick before this step runs.
                adapter.handler.postDelayed(runnable, 300)
            } else {
                // clickTime is not updated here, so later taps are still measured from the first
                // tap.
                doubleClick.element = true
                adapter.mDoubleClick?.click(holder.llZan)
            }
        }
    }
}
