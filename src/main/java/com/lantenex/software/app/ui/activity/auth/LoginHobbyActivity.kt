/*
 * Lets the user tag their interests during sign-up, then signs into the IM service and opens
 * MainKt. getData turns each loveArray title from the client config into a HelpArray marked "0",
 * and these are kept in the shared datas list. Tapping an item flips its mark and redraws the
 * adapter. Confirm joins the marked titles into loveTags and uploads them, while skip goes
 * straight on. Both buttons first fetch IM credentials, start HxLoginTask and store key_login as
 * true.
 */
package com.lantenex.software.app.ui.activity.auth

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.apkfuns.logutils.LogUtils
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.savePreferences
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.HelpArray
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.initFlexH
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.data.easeimkit.common.HxLoginTask
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.adapter.auth.LoginHobbyAdapter
import kotlinx.android.synthetic.main.activity_login_hobby.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import java.util.concurrent.Executors

class LoginHobbyActivity : BaseKt() {
    companion object {
        /**
         * Shared by the adapter and the confirm button. Each entry's type field is the selection
         * flag, with "1" meaning selected.
         */
        var datas: List<HelpArray> = ArrayList()
        /**
         * Comma-joined selected titles built on confirm, always ending with a trailing comma.
         */
        var loveTags = ""
    }
    lateinit var adapter: LoginHobbyAdapter

    override fun initData() {
        datas = getData()
    }

    /**
     * Returns an empty list when the config has no love titles, otherwise one unselected entry per
     * title in config order.
     */
    private fun getData(): List<HelpArray> {

        val lists: MutableList<HelpArray> = ArrayList<HelpArray>()
        if (UserManager.clientConfigData.loveArray.isNotEmpty()){
            for (array in UserManager.clientConfigData.loveArray) {
                lists.add(HelpArray(array.title, "0"))
            }
        }
        return lists
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Zero without a notch, otherwise notch height minus status bar height.
        var mNotchHeights: Int = 0
        if (CommonCode.mNotchHeight == 0) {
            mNotchHeights = 0
        } else {
            mNotchHeights = CommonCode.mNotchHeight - getStatusBarHeight
        }
        run {
            val layoutParams = vEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = getStatusBarHeight + mNotchHeights
            vEmpty.layoutParams = layoutParams
        }

        run {
            val layoutParams = rl_next_button.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = dip(60.toFloat())
            rl_next_button.layoutParams = layoutParams
        }

        run {
            val layoutParams =
                progressBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin =
                dip(60) + getStatusBarHeight + mNotchHeights + dip(
                    16
                )
            progressBar.layoutParams = layoutParams
        }
        progressBar.progress4()

        rvHobby.initFlexH()
        adapter =  LoginHobbyAdapter(
            datas,this,
            ViewOnItemClick { view, position ->
                run {
                    // Toggles the tapped entry in place: "0" becomes "1" and any other value
                    // becomes "0". The whole list is then handed back to the adapter to redraw.
                    if (datas!![position].type == "0") datas!![position].type = "1"
                    else
                        datas!![position].type = "0"
                    LogUtils.d(datas)
                    adapter.update(datas)
                }
            })
        rvHobby.adapter = adapter

    }


    /**
     * Uploads loveTags. Only on success is key_login saved and MainKt opened. A failure reply
     * shows the server message via td, and an error is ignored.
     */
    private fun UpdateLoveTags() {
        HttpManager.getInstance().updateLoveTags("修改喜欢好", loveTags, object : ApiCallBack<BaseModel<String?>?>() {
            override fun onSuccess(data: BaseModel<String?>?) {
                savePreferences("key_login", true)
                // ignore repeated navigation within 500 ms
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(this@LoginHobbyActivity, MainKt::class.java, arrayOf())
                }
                finish()
            }

            override fun onError(ex: Throwable?) {}
            override fun onFail(code: Int, msg: String?) {
                td(msg.toString())
            }


        })
    }

    override fun onClick() {
        super.onClick()
        rl_next_button.vClick {
            // The credential request starts from a fresh single-thread executor. On success, its
            // imKey and token go to HxLoginTask.
            Executors.newSingleThreadExecutor().execute(Runnable {
                HttpManager.getInstance().getConfig("获取环信账号", object : ApiCallBack<BaseModel<OauthEntity?>?>() {
                    override fun onSuccess(data: BaseModel<OauthEntity?>?) {
                        val entity = data?.value as OauthEntity
                        HxLoginTask().execute(entity.imKey, entity.token)
                    }

                    override fun onError(ex: Throwable?) {}
                    override fun onFail(code: Int, msg: String?) {
                        LogUtil.d("获取环信账号", msg)
                    }
                })
            })
            // Skipping does not wait for that request: key_login is saved and MainKt opens at
            // once, with the shared first timestamp dropping a repeat start within 500 ms.
            savePreferences("key_login", true)
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(this, MainKt::class.java, arrayOf())
            }
            finish()
        }
        btn_confirm.vClick {
            // Reset before rebuilding so repeated confirms don't pile up old tags. For example,
            // entries A("1"), B("0") and C("1") give "A,C,".
            loveTags = ""
            for (array in datas!!) {
                if (array.type == "1") loveTags += array.title + ","
            }
            Executors.newSingleThreadExecutor().execute(Runnable {
                HttpManager.getInstance().getConfig("获取环信账号", object : ApiCallBack<BaseModel<OauthEntity?>?>() {
                    override fun onSuccess(data: BaseModel<OauthEntity?>?) {
                        val entity = data?.value as OauthEntity
                        HxLoginTask().execute(entity.imKey, entity.token)
                    }

                    override fun onError(ex: Throwable?) {}
                    override fun onFail(code: Int, msg: String?) {
                        LogUtil.d("获取环信账号", msg)
                    }
                })
            })
            // Unlike skipping, navigation here waits for the tag upload to succeed.
            UpdateLoveTags()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login_hobby
    }

}
