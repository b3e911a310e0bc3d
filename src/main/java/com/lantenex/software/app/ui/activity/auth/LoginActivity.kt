/*
 * Signs the user in with WeChat once the user agreement and privacy policy are accepted. The
 * agreement checkbox gates both the WeChat button and the start of the third-party SDKs. WeChat's
 * answer goes to the backend, and saveUser stores the account with sign-in still incomplete.
 * hasBindPhone then decides between two paths. With a bound phone, it marks sign-in complete,
 * starts push and the chat login, and opens MainKt. Without one, it swaps to the phone form, where
 * a code is requested and the phone bound before onboarding goes on in LoginSelSexActivity.
 */
package com.lantenex.software.app.ui.activity.auth

import android.os.Bundle
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import com.lantenex.software.app.MyApplication
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.bean.WxEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.actionStartWeb
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.data.easeimkit.common.HxLoginTask
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.MainKt
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import java.security.MessageDigest
import wechat.WxSignIn

/**
 * 登录: agree to the user agreement and privacy policy, sign in with WeChat, then bind a phone
 * when the account has none and go on to the onboarding steps (LoginSelSexActivity).
 */
class LoginActivity : BaseKt() {

    companion object {
        /**
         * Stores the signed-in account where the app reads it; [login] marks sign-in complete
         * (key_login), which a new account only gets at the end of the onboarding steps.
         */
        fun saveUser(entity: OauthEntity, login: Boolean) {
            UserManager.setUserData(entity)
            savePreferences("user_id", entity.userId)
            savePreferences("access_token", entity.access_token)
            savePreferences(Config.KEY_LOGOUT, false)
            savePreferences(Config.KEY_LOGIN, login)
        }
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Restores the earlier consent, false on first launch, so a user who agreed once is not
        // asked again.
        cbAgree.isChecked = getPreferences("PrivacyAgreement", false) as Boolean
    }

    override fun onClick() {
        super.onClick()
        tvUserAgreement.vClick { actionStartWeb(this, Constants.userAgreement_Link, "用户协议") }
        tvPrivacy.vClick { actionStartWeb(this, Constants.PRIVACY_LINK, "隐私政策") }
        // Only checking the box acts; unchecking stores nothing, so the saved consent stays true
        // and the next launch starts checked again.
        cbAgree.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                savePreferences("PrivacyAgreement", true)
                // The third-party SDKs are started only from here, after consent, not before the
                // user has agreed.
                MyApplication.init3Sdk()
            }
        }
        btnWxLogin.vClick {
            if (!cbAgree.isChecked) {
                "请先阅读并同意用户协议和隐私政策".td()
                return@vClick
            }
            // The callback runs only when WeChat returns an authorization; a cancelled
            // authorization leads to no request.
            WxSignIn.authorize(this, Config.APP_ID, Config.SCOPE) { wxLogin(it) }
        }
        tvGetCode.vClick {
            val phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                "请输入手机号".td()
                return@vClick
            }
            // The phone goes both as typed and as its MD5 text, for example 32 lowercase hex
            // characters for an 11-digit number.
            HttpManager.getInstance().doRandomCode("发送验证码", phone, md5(phone), object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onSuccess(data: BaseModel<Boolean>?) {
                    "验证码已发送".td()
                }

                override fun onFail(code: Int, msg: String?) {
                    msg.toString().td()
                }

                override fun onError(ex: Throwable?) {}
            })
        }
        btnBind.vClick {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            if (phone.isEmpty() || code.isEmpty()) {
                (if (phone.isEmpty()) "请输入手机号" else "请输入验证码").td()
                return@vClick
            }
            HttpManager.getInstance().doBindPhone("绑定手机号", phone, code, object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onSuccess(data: BaseModel<Boolean>?) {
                    // The account was saved with login false in wxLogin; completing sign-in is
                    // left to the onboarding steps.
                    startActivity<LoginSelSexActivity>()
                    finish()
                }

                override fun onFail(code: Int, msg: String?) {
                    msg.toString().td()
                }

                override fun onError(ex: Throwable?) {}
            })
        }
    }

    private fun wxLogin(wx: WxEntity) {
        HttpManager.getInstance().doOauthCallback("微信登录", wx, object : ApiCallBack<BaseModel<OauthEntity>>() {
            override fun onSuccess(data: BaseModel<OauthEntity>?) {
                // Stores the id and access token before hasBindPhone runs, with sign-in marked
                // incomplete until the phone check passes.
                saveUser(data!!.value, false)
                hasBindPhone()
            }

            override fun onFail(code: Int, msg: String?) {
                msg.toString().td()
            }

            override fun onError(ex: Throwable?) {}
        })
    }

    /**
     * An account with a phone is signed in at once; one without shows the phone binding.
     */
    private fun hasBindPhone() {
        HttpManager.getInstance().hasBindPhone("是否绑定手机号", object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onSuccess(data: BaseModel<Boolean>?) {
                // A null answer counts like false, so the user is sent to the phone form rather
                // than signed in.
                if (data?.value != true) {
                    llLogin.gone()
                    llBindPhone.show()
                    return
                }
                // Only an account that already has a phone is marked signed in here; a new binding
                // goes through onboarding instead.
                savePreferences(Config.KEY_LOGIN, true)
                MyApplication.initUMConfig()
                UserManager.alibabaPush()
                // The chat login runs in the background and its failures are ignored, so MainKt
                // opens without waiting for it.
                HttpManager.getInstance().getConfig("获取环信账号", object : ApiCallBack<BaseModel<OauthEntity?>?>() {
                    override fun onSuccess(data: BaseModel<OauthEntity?>?) {
                        data?.value?.let { HxLoginTask().execute(it.imKey, it.token) }
                    }

                    override fun onFail(code: Int, msg: String?) {}
                    override fun onError(ex: Throwable?) {}
                })
                startActivity<MainKt>()
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                msg.toString().td()
            }

            override fun onError(ex: Throwable?) {}
        })
    }

    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits; %02x prints a negative byte
     * such as -1 as "ff".
     */
    private fun md5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }
}
