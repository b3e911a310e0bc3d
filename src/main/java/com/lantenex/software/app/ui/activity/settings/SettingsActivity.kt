/*
 * Shows a settings list in which each row carries an integer code, and a tap is dispatched by that
 * code rather than by the row's position. Text rows open web pages through actionStartWeb, the
 * profile row opens ProfileDataActivity, and the storage row asks before clearing the cache and
 * then refreshes its size text. Logout and account deletion both start with an EMClient logout and
 * reset the local session only from success callbacks: they replace UserManager.userData,
 * overwrite the login preferences, call finishAll and post finishMainKt. Deletion also sends
 * POST_USER_DESTROY and resets only when that request succeeds. mSettingList is shared by
 * initView, the click listener and CleanCache.
 */
package com.lantenex.software.app.ui.activity.settings

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.FileUtils
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.savePreferences
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.actionStartWeb
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.profile.ProfileDataActivity
import com.lantenex.software.app.ui.adapter.settings.SettingsAdapter
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.widget.TipView2
import com.lantenex.software.app.ui.widget.TipView5
import kotlinx.android.synthetic.main.activity_settings.*
import org.jetbrains.anko.startActivity

class SettingsActivity : BaseKt() {
    /**
     * Backing data for the adapter, kept in display order. The click handler indexes it by the
     * tapped position, and CleanCache searches it for the storage row.
     */
    private val mSettingList = ArrayList<HomeIcon>()
    /**
     * Assigned at the end of initView. CleanCache's positive button runs only after a tap on a row
     * that initView has built, so by then it is always set.
     */
    private lateinit var mSettingAdapter: SettingsAdapter
    override fun initData() {

    }

    /**
     * Calls super first, then fills the list. The list is never cleared here, so running this
     * twice would add every row a second time.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.goneLine()
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.getTitle().paint.isFakeBoldText = true
        titleBar.setTitle("设置")
        // 个人资料 用户协议 隐私协议 社区公约 关于截图 在线客服和粉丝微信群 清理占用空间 安全退出 注销账号
        var drawable = resources.getDrawable(R.mipmap.gerenziliao2, null)
        // The fourth argument is the code read by the click `when`. The codes 0, 2, 8, 3, 4, 5, 6,
        // 7 and 10 are not the list indexes: the privacy row sits at index 2 but carries code 8.
        mSettingList.add(HomeIcon(drawable, "个人资料", "", 0))
        drawable = resources.getDrawable(R.mipmap.yonghuxieyi2, null)
        mSettingList.add(HomeIcon(drawable, "用户协议", "", 2))
        drawable = resources.getDrawable(R.mipmap.yinsizhengce2, null)
        mSettingList.add(HomeIcon(drawable, "隐私协议", "", 8))
        drawable = resources.getDrawable(R.mipmap.shehuigongyue2, null)
        mSettingList.add(HomeIcon(drawable, "社区公约", "", 3))
        drawable = resources.getDrawable(R.mipmap.guanyujietu2, null)
        mSettingList.add(HomeIcon(drawable, "关于截图", "", 4))
        drawable = resources.getDrawable(R.mipmap.zaixiankefu, null)
        mSettingList.add(HomeIcon(drawable, "在线客服和粉丝微信群", "", 5))
        drawable = resources.getDrawable(R.mipmap.qingli2, null)
        // When the size text contains "0Byte", that part is replaced with the cleared label.
        // CleanCache applies the same replacement after clearing.
        val cacheTips = FileUtils.getTotalCacheSize().replace("0Byte", "已清空")
        mSettingList.add(HomeIcon(drawable, "清理占用空间", cacheTips.toString(), 6))
        drawable = resources.getDrawable(R.mipmap.anquantuichu2, null)
        mSettingList.add(HomeIcon(drawable, "安全退出", "", 7))
        drawable = resources.getDrawable(R.mipmap.zhuxiaozhanghao2, null)
        mSettingList.add(HomeIcon(drawable, "注销账号", "", 10))
        // The safe call skips layout setup entirely when LayoutManager.instance is null.
        LayoutManager.instance?.initRecyclerView(rvSettings, true)
        val onItemClick =
            object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View?, position: Int) {
                    // Position is mapped to a row, and the row's code picks the action. A code
                    // with no branch does nothing.
                    when (mSettingList[position].num) {
                        0 -> {
                           // Debounce on the shared timestamp `first`. If first is 1000 and a tap
                           // comes at 1400, the gap is 400 ms, which is not above 500, so it is
                           // ignored. A tap at 1600 opens the profile and moves first to 1600.
                           if (System.currentTimeMillis() - first > 500) {
                               first = System.currentTimeMillis()
                               startActivity<ProfileDataActivity>()
                           }
                        }
                        2 -> {
                            actionStartWeb(
                                this@SettingsActivity, Constants.userAgreement_Link,
                                "用户协议"
                            )
                        }
                        3 -> {
                            actionStartWeb(
                                this@SettingsActivity, Constants.SHGY_LINK,
                                "社区公约"
                            )
                        }
                        4 -> {
                            actionStartWeb(
                                this@SettingsActivity, Constants.ABOUT_LINK,
                                "关于产品"
                            )
                        }
                        5 -> {
                            actionStartWeb(
                                this@SettingsActivity, Constants.FEEDBACK_LINK,
                                "在线客服和粉丝微信群"
                            )
                        }
                        // Clearing happens only after the user confirms in the dialog.
                        6 -> CleanCache()
                        7 -> {
                            // The exit prompt is attached to the activity. Its confirm button
                            // removes the prompt before the chat logout starts.
                            val view = TipView5(this@SettingsActivity)
                                .add2Activity()
                            val ivContentImg: AppCompatImageView =
                                view.findViewById(R.id.ivContentImg)
                            ivContentImg.setImageResource(R.mipmap.dialog_exit_app)
                            vClick(view.findViewById<FrameLayout>(R.id.tvConfirm)){
                                view.removeSelf(true)
                                // If the chat logout fails, onError only logs. The prompt is
                                // already gone and the user stays logged in locally.
                                EMClient.getInstance().logout(true, object : EMCallBack {
                                    override fun onSuccess() {
                                        LogUtil.d("EMClient", "环信退出聊天服务器成功！")
                                        // The user data and saved login keys are reset before
                                        // finishAll and the event, so the session is already
                                        // cleared when screens close.
                                        UserManager.userData = OauthEntity()
                                        savePreferences("user_id", 0L)
                                        savePreferences("access_token", "")
                                        savePreferences("key_login", false)
                                        savePreferences("key_logout", true)
                                        finishAll()
                                        EventBus.post(ToUIEvent(CommonCode.finishMainKt))

                                    }

                                    override fun onError(code: Int, message: String) {
                                        LogUtil.d("EMClient", "登录退出聊天服务器失败！")
                                    }

                                    override fun onProgress(progress: Int, status: String) {
                                    }
                                })

                            }
                        }
                        8 -> {
                            actionStartWeb(
                                this@SettingsActivity, Constants.PRIVACY_LINK,
                                "隐私协议"
                            )
                        }
                        // Account deletion asks for confirmation through TipView2. Its OK button
                        // removes the tip and then starts postDestroy.
                        10 -> {
                            val view = TipView2(this@SettingsActivity)
                                .setTipText(R.mipmap.shifouyaozhuxiaozhanghao)
                                .setOkText(R.mipmap.dianjiqueding)
                                .add2Activity()
                            vClick(view.getOkBtn()) {
                                view.removeSelf()
                                postDestroy()
                            }
                        }
                    }
                }
            }
        mSettingAdapter = SettingsAdapter(mSettingList, this, onItemClick)
        rvSettings.adapter = mSettingAdapter
    }

    /**
     * Three steps run in order: chat logout, then HttpManager.dologout, then a POST_USER_DESTROY
     * request with an empty map. A chat logout failure stops the chain with only a log. A request
     * error or failure passes its text to td, and no local state is reset.
     */
    fun postDestroy() {
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                LogUtil.d("EMClient", "环信退出聊天服务器成功！")
                HttpManager.instance.dologout(this@SettingsActivity)
                Api.instance.postOkHttpJsonRequest(
                    javaClass.simpleName, Constants.POST_USER_DESTROY,
                    HashMap<String, Any>(),
                    object : ApiCallBack<BaseModel<Boolean>>() {
                        override fun onError(throwable: Throwable) {
                            td(throwable.toString())
                        }

                        override fun onFail(statusCode: Int, errorMsg: String?) {
                            td(errorMsg.toString())
                        }

                        override fun onSuccess(model: BaseModel<Boolean>) {
                            // Only the toast is wrapped in runOnUiThread. The reset steps after it
                            // run on whatever thread invokes this callback.
                            runOnUiThread {
                                toastCustom("账号已注销")
                            }
                            UserManager.userData = OauthEntity()
                            savePreferences("user_id", 0L)
                            savePreferences("access_token", "")
                            savePreferences("key_login", false)
                            savePreferences("key_logout", true)
                            finishAll()
                            EventBus.post(ToUIEvent(CommonCode.finishMainKt))

                        }
                    }
                )
            }

            override fun onError(code: Int, message: String) {
                LogUtil.d("EMClient", "登录退出聊天服务器失败！")
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
    }

    /**
     * Shows a confirm dialog; the negative button just dismisses it. On confirm, the cache is
     * cleared and the storage row's text is recomputed.
     */
    fun CleanCache() {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否清除缓存？")
            .setPositiveButton("确定", { dialog, _ ->
                FileUtils.clearAllCache()
                // The storage row is found by code 6 rather than by a fixed index, so reordering
                // the rows keeps this working. Only that one index is passed to updateItem.
                mSettingList.forEachIndexed { index, homeIcon ->
                    if (homeIcon.num == 6) {
                        homeIcon.content =
                            FileUtils.getTotalCacheSize().replace("0Byte", "已清空")
                        mSettingAdapter.updateItem(homeIcon, index)
                    }
                }
            })
            .setNegativeButton("取消", { dialog, _ -> dialog.dismiss() })
            .create()
            .show()
    }

    /**
     * This layout supplies the rvSettings view used through the synthetic import.
     */
    override fun getLayoutId(): Int = R.layout.activity_settings

}
