/*
 * Bottom dialog that lets the user block or unblock the one user id held in the companion. When
 * its view is created it asks the server whether that id is already blocked and switches which
 * button is visible. The confirm button chooses between blocking and unblocking by its current
 * label. Each successful request rewrites that label and colour, so the next tap does the
 * opposite. The id must be set through newInstance before the dialog is shown, because every
 * request reads the shared companion field.
 */
package com.lantenex.software.app.common.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.hide
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.widget.TipView5
import com.zyyoona7.dialog.impl.EasyDialog

class BlackListDialog : EasyDialog() {
    /**
     * Set in the constructor, so every instance gets the same layout, bottom gravity and full
     * width, including ones the system recreates through the no-argument constructor.
     */
    init {
        setLayoutRes(R.layout.dialog_blacklist_picker)
            .setGravity(Gravity.BOTTOM)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)

    }

    companion object {
        /**
         * Held in the companion, so it is shared by all instances; every request below sends it,
         * and newInstance overwrites it.
         */
        var blackUserId = "177763027845121"
        fun newInstance(args: Bundle): BlackListDialog {
            // Reads the "blackUserId" argument whatever its type and turns it into text; a missing
            // key becomes the string "null".
            blackUserId = "${args.get("blackUserId")}"
            val fragment = BlackListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The block state is fetched first so the correct button is visible before the user taps
        // anything.
        configisBlack()

        requireView().findViewById<View>(R.id.tvConfirm)
            .vClick {
                // After a block this button reads as the undo, and then it unblocks.
                if (view.findViewById<TextView>(R.id.tvConfirm).text.toString() == "取消拉黑") configRemoveBlack()
                else configAddBlack()
            }

        requireView().findViewById<View>(R.id.tvNoKan)
            .vClick {
                // Unlike tvConfirm, this button always unblocks, without checking any label.
                configRemoveBlack()
            }

        requireView().findViewById<View>(R.id.tvCancel)
            .vClick {
                // The state-loss variant avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss()
            }
    }

    /**
     * Blocks blackUserId. On success, tvConfirm gets the undo label "取消拉黑" in dark grey, which the
     * click handler reads to route the next tap to configRemoveBlack. Errors and failures are
     * ignored, so the label stays as it was.
     */
    private fun configAddBlack() {
        HttpManager
            .getInstance()
            .configAddBlack(
                "用户拉黑",
                blackUserId,
                object : ApiCallBack<BaseModel<String>?>() {
                    override fun onSuccess(model: BaseModel<String>?) {
                        requireView().findViewById<AppCompatTextView>(R.id.tvConfirm)
                            .setText("取消拉黑")
                        requireView().findViewById<TextView>(R.id.tvConfirm)
                            .setTextColor(Color.parseColor("#393939"))
                    }

                    override fun onError(throwable: Throwable) {
                    }

                    override fun onFail(code: Int, msg: String) {
                    }

                }
            )
    }

    /**
     * Mirror of configAddBlack. On success, tvConfirm is restored to "确定拉黑" in red, so the next
     * tap blocks again. Failures leave the label untouched.
     */
    private fun configRemoveBlack() {
        HttpManager
            .getInstance()
            .configRemoveBlack(
                "用户取消拉黑",
                blackUserId,
                object : ApiCallBack<BaseModel<String>?>() {
                    override fun onSuccess(model: BaseModel<String>?) {
                        requireView().findViewById<AppCompatTextView>(R.id.tvConfirm)
                            .setText("确定拉黑")
                        requireView().findViewById<TextView>(R.id.tvConfirm)
                            .setTextColor(Color.parseColor("#FE3433"))
                    }

                    override fun onError(throwable: Throwable) {
                    }

                    override fun onFail(code: Int, msg: String) {
                    }

                }
            )
    }

    /**
     * Asks whether blackUserId is blocked. True shows tvCancelLh and hides tvConfirm; false
     * removes tvCancelLh with gone() and shows tvConfirm. It reaches the views through view?., so
     * a reply that arrives after the view is destroyed changes nothing.
     */
    fun configisBlack() {
        HttpManager
            .getInstance()
            .configisBlack(
                "判断是否黑名单中",
                blackUserId,
                object : ApiCallBack<BaseModel<Boolean?>?>() {
                    override fun onSuccess(model: BaseModel<Boolean?>?) {
                        // Inside apply, this is the Boolean value of the reply.
                        model?.value!!.apply {
                            if (this) {
                                view?.findViewById<View>(R.id.tvCancelLh).show()
                                view?.findViewById<View>(R.id.tvConfirm).hide()
                            } else {
                                view?.findViewById<View>(R.id.tvCancelLh).gone()
                                view?.findViewById<View>(R.id.tvConfirm).show()
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {

                    }

                    override fun onFail(code: Int, msg: String) {
                    }

                }
            )
    }

    private fun configAddBlack(listener: TipView5.RemoveListener) {
        HttpManager
            .getInstance()
            .configAddBlack(
                "用户拉黑",
                blackUserId,
                object : ApiCallBack<BaseModel<String>?>() {
                    override fun onFail(statusCode: Int, errorMsg: String) {
                        listener.remove(false)
                    }

                    override fun onSuccess(data: BaseModel<String>?) {
                        listener.remove(true)
                    }

                    override fun onError(throwable: Throwable) {
                    }

                }
            )
    }

    private fun configRemoveBlack(listener: TipView5.RemoveListener) {
        HttpManager
            .getInstance()
            .configRemoveBlack(
                "用户取消拉黑",
                blackUserId,
                object : ApiCallBack<BaseModel<String?>?>() {
                    override fun onError(throwable: Throwable) {
                        listener.remove(false)
                    }

                    override fun onFail(statusCode: Int, errorMsg: String) {
                        listener.remove(false)
                    }

                    override fun onSuccess(data: BaseModel<String?>?) {
                        listener.remove(true)
                    }

                }
            )
    }


}
