/*
 * Edits one profile field, chosen by the "setType" extra: "1" for nickname, "2" for ID, "3" for
 * personal introduction. initView reads the extras, reveals the matching input section and
 * pre-fills it with the "content" extra. onClick wires the title bar's right text to the update
 * method for the same mode. Each update method sends the edited text through HttpManager, and on
 * success posts USERINFO_EVENT so other screens learn the user info changed, then closes the
 * activity. Nickname and ID share the et_Nickname field, while the introduction uses et_JianShao.
 */
package com.lantenex.software.app.ui.activity.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.getEmoji
import com.obvotra.library.common.utils.getEmoji2String
import com.obvotra.library.common.utils.toastCustom
import com.jaeger.library.StatusBarUtil
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import kotlinx.android.synthetic.main.activity_set_user_info.*

class SetUserInfoActivity : BaseKt() {

    // Current value passed in through the "content" extra, used to pre-fill the input; it is null
    // when the extra is absent.
    private var typeCon: String? = ""
    // Mode key from the "setType" extra that both initView and onClick branch on; any other value,
    // including null, shows no input section and makes the right button do nothing.
    private var setType: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_set_user_info
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.setRightText("完成", R.color.c_fa54)
        titleBar.title.paint.isFakeBoldText = true
        titleBar.goneLine()
        setType = intent.getStringExtra("setType")
        typeCon = intent.getStringExtra("content")
        when (setType) {
            "1" -> {
                titleBar.setBgColor(R.color.color_f2)
                titleBar.setTitle("设置昵称")
                fr_nackname.show()
                et_Nickname.setText(typeCon)
                et_Nickname.hint = "输入昵称"
                et_Nickname.maxLines = 12

                // Only the nickname mode reveals the character counter, although the watcher below
                // updates its text in every mode.
                tv_ziNum.show()
                tv_hint.show()
                tv_hint.text = "一周内仅可修改2次昵称"
            }
            "2" -> {
                titleBar.setBgColor(R.color.color_f2)
                titleBar.setTitle("设置ID")
                fr_nackname.show()
                et_Nickname.setText(typeCon)
                et_Nickname.hint = "输入ID"

                tv_hint.show()
                tv_hint.text = "账号ID是唯一凭证"
            }
            "3" -> {
                // The introduction mode colours the status bar instead of setting a title bar
                // background.
                StatusBarUtil.setColor(this, resources.getColor(R.color.color_f), 0)
                titleBar.setTitle("个人介绍")
                // Only non-empty content is converted with getEmoji, so a null or empty extra
                // leaves the introduction blank.
                if (!typeCon.isNullOrEmpty()){
                    et_JianShao.setText(getEmoji(typeCon.toString()))
                }
                cardView.show()
            }
        }

        et_Nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
               // Counts the characters of the whole current text, so typing "Tom" shows 3/12.
               tv_ziNum.text = "${s?.length}/12"
            }
        })
    }

    override fun onClick() {
        super.onClick()
        // Dispatches on the same setType as initView, so the field that was shown is the one
        // submitted.
        titleBar.rightView.vClick {
            when (setType) {
                "1" -> {
                    updateNickName()
                }
                "2" -> {
                    updateIdName()
                }
                "3" -> {
                    updateInfo()
                }
            }
        }
    }

    fun updateNickName() {
        // Sends the et_Nickname text as typed; a failure reported by the server is toasted and the
        // screen stays open for another try.
        HttpManager.getInstance().updateNickName(
            "修改昵称", et_Nickname.text.toString(),
            object : ApiCallBack<BaseModel<Boolean>>(this@SetUserInfoActivity) {
                override fun onFail(statusCode: Int, errorMsg: String?) {
                    errorMsg.toString().toastCustom()
                }

                // This override does nothing on a thrown error, so the screen stays open with no
                // message from here.
                override fun onError(throwable: Throwable?) {}

                override fun onSuccess(t: BaseModel<Boolean>?) {
                    // Notifies other screens that user info changed before this one closes.
                    EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT))
                    finishAfterTransition()
                }

            })
    }

    fun updateIdName() {
        // Same flow as updateNickName but through updateIdName; the ID is read from the shared
        // et_Nickname field.
        HttpManager.getInstance().updateIdName(
            "修改Id", et_Nickname.text.toString(),
            object : ApiCallBack<BaseModel<Boolean>>(this@SetUserInfoActivity) {
                override fun onFail(statusCode: Int, errorMsg: String?) {
                    errorMsg.toString().toastCustom()
                }

                override fun onError(throwable: Throwable?) {}

                override fun onSuccess(t: BaseModel<Boolean>?) {
                    EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT))
                    finishAfterTransition()
                }

            })
    }

    fun updateInfo() {
        // The introduction text goes through getEmoji2String before sending, the counterpart of
        // the getEmoji call used when pre-filling it.
        HttpManager.getInstance().updateInfo(
            "修改个人介绍", et_JianShao.text.toString().getEmoji2String(),
            object : ApiCallBack<BaseModel<Boolean>>(this@SetUserInfoActivity) {
                override fun onFail(statusCode: Int, errorMsg: String?) {
                    errorMsg.toString().toastCustom()
                }

                override fun onError(throwable: Throwable?) {}

                override fun onSuccess(t: BaseModel<Boolean>?) {
                    EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT))
                    finishAfterTransition()
                }

            })
    }
}
