/*
 * Shows the options screen for one chat partner, with two actions: report the partner and toggle
 * blacklisting. initData reads the userName extra and loads the profile for the id after the first
 * dash. It fills the avatar and title and records whether that userName is already blacklisted. A
 * missing extra or one without a dash shows a toast and closes the screen. initView builds a fixed
 * two-item list. Position 0 opens ReportKt for this user. Position 1 shows a TipView5 dialog whose
 * buttons follow isBack and flip the blacklist through EMUtils.
 */
package com.lantenex.software.app.ui.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.gone
import com.obvotra.library.common.utils.hide
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.ReportKt
import com.lantenex.software.app.ui.adapter.message.ChatMoreAdapter
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.widget.TipView5

import kotlinx.android.synthetic.main.activity_chat_more.*

class ChatMoreActivity : com.lantenex.software.app.ui.activity.BaseKt() {

    private lateinit var mChatAdapter: ChatMoreAdapter
    private val mChatMores = ArrayList<HomeIcon>()
    // Starts false and is set from EMUtils once the profile callback runs. The dialog reads it
    // with !!, so it is expected to hold true or false by then.
    var isBack: Boolean? = false
    // Replaced by the loaded profile in initData. A report opened before the callback sends
    // whatever userId this fresh instance holds.
    private var userInfoData = UserInfoEntity()

    override fun getLayoutId(): Int = R.layout.activity_chat_more

    override fun initData() {
        intent.getStringExtra("userName")?.apply userName@{
            if (this.contains("-")) {
                // Takes the piece after the first dash: "abc-123-x" yields "123".
                val userId = this.split("-")[1]
                UserManager.getUserInfo(userId, object : UserManager.UserInfoCallBack {
                    override fun callback(userInfoData: UserInfoEntity) {
                        userInfoData.apply {
                            this@ChatMoreActivity.userInfoData = userInfoData
                            GlideUtils.setGlideImg(
                                this@ChatMoreActivity,
                                avatar,
                                R.mipmap.icon_empty_avater,
                                ivIcon
                            )
                            tvTitle.text = nickname
                            // The blacklist lookup uses the whole userName extra (this@userName),
                            // not the split-off id. The add and remove calls in the dialog do the
                            // same.
                            isBack = EMUtils.getBlackListUsernames(this@userName)
                        }
                    }

                    override fun fail(code: Int) {

                    }

                })
                // Returning here skips the toast and close below. If the fetch fails, the empty
                // callback leaves the screen open with no avatar or title.
                return
            }
        }
        "系统消息".toastCustom()
        finishAfterTransition()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.setTitle("更多")

        // Adds report first and block second, so the list positions 0 and 1 match the when
        // branches in the click listener.
        for (index in 0..1) {
            when (index) {
                0 -> {
                    mChatMores.add(
                        HomeIcon(
                            resources.getDrawable(R.drawable.icon_report1, null),
                            "举报"
                        )
                    )
                }
                1 -> {
                    mChatMores.add(
                        HomeIcon(
                            resources.getDrawable(R.drawable.icon_block, null),
                            "拉黑"
                        )
                    )
                }
            }
        }

        LayoutManager.getInstance()?.initRecyclerView(rvChatMore, true)
        mChatAdapter = ChatMoreAdapter(
            mChatMores, this,
            object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View, position: Int) {
                    when (position) {
                        0 -> {
                            // Tells the report screen the target is a user and passes the loaded
                            // user's id as a string.
                            val intent = Intent(this@ChatMoreActivity, ReportKt::class.java)
                            intent.putExtra("ReportTypeKey", "user")
                            intent.putExtra("ReportIdKey", userInfoData.userId.toString())
                            this@ChatMoreActivity.toActivityAnimation(intent)
                        }

                        1 -> {
                            // add2Activity returns the dialog view, and the lookups below search
                            // inside it.
                            val view = TipView5(this@ChatMoreActivity).add2Activity()
                            view.apply {
                                findViewById<AppCompatImageView>(R.id.ivContentImg).setImageResource(
                                    R.mipmap.dialog_lahe_black
                                )
                                // An already blacklisted user sees only the cancel-blacklist
                                // button; otherwise only the confirm button is shown.
                                isBack!!.apply {
                                    if (this) {
                                        findViewById<AppCompatTextView>(R.id.tvCancelLh).show()
                                        findViewById<FrameLayout>(R.id.tvConfirm).hide()
                                    } else {
                                        findViewById<AppCompatTextView>(R.id.tvCancelLh).gone()
                                        findViewById<FrameLayout>(R.id.tvConfirm).show()
                                    }
                                }
                                // Confirm blacklists the userName from the activity's intent,
                                // swaps the two buttons and sets isBack to true. This keeps the
                                // next dialog in step.
                                findViewById<FrameLayout>(R.id.tvConfirm).vClick {
                                    intent.getStringExtra("userName")?.apply {
                                        findViewById<AppCompatTextView>(R.id.tvCancelLh).show()
                                        findViewById<FrameLayout>(R.id.tvConfirm).hide()
                                        "已拉黑".toastCustom()
                                        isBack = true
                                        EMUtils.addUserToBlackList(this)
                                    }
                                    // The dialog is removed even when the extra is missing and
                                    // nothing was changed.
                                    view.removeSelf(true)
                                }
                                // The reverse of confirm: it removes the userName from the
                                // blacklist, sets isBack to false and swaps the buttons back.
                                findViewById<AppCompatTextView>(R.id.tvCancelLh).vClick {
                                    intent.getStringExtra("userName")?.apply {
                                        findViewById<AppCompatTextView>(R.id.tvCancelLh).gone()
                                        findViewById<FrameLayout>(R.id.tvConfirm).show()
                                        "取消拉黑".toastCustom()
                                        isBack = false
                                        EMUtils.removeUserFromBlackList(this)
                                    }
                                    view.removeSelf(true)
                                }
                            }
                        }
                    }
                }
            })
        rvChatMore.adapter = mChatAdapter
    }


}
