/*
 * Shows the signed-in user's profile as labelled rows and lets each row be edited. initView sets
 * the fixed labels, initData fetches the user through UserManager, and setDataView fills the
 * right-hand values from the stored userInfoData. Nickname, user ID and intro are edited in
 * SetUserInfoActivity, while birthday and city are picked in dialogs here and sent through
 * HttpManager. A successful birthday or city update posts a sticky USERINFO_EVENT, and onEvent
 * answers that tag by fetching the user again, so the rows are redrawn from fresh data.
 */
package com.lantenex.software.app.ui.activity.profile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getEmoji
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.ui.widget.SquircleImageView
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.view.ProFileTextColumn
import com.lantenex.software.app.common.view.picker.CityPickerDialog
import com.lantenex.software.app.common.view.picker.TimePickerDialog
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.widget.TitleBar
import com.zyyoona7.picker.base.BaseDatePickerView
import com.zyyoona7.picker.listener.OnDateSelectedListener
import java.util.Date

/**
 * 编辑个人资料
 */
class ProfileDataActivity : BaseKt() {
    /**
     * Holds the latest profile from UserManager. It is replaced on each callback and read by
     * setDataView and the click handlers, so a click before the first fetch returns passes the
     * default UserInfoEntity values.
     */
    private var userInfoData = UserInfoEntity()
    /**
     * Holds the last picked province and city text. Only the city update's success handler reads
     * sheng and shi, to show them joined as "province-city".
     */
    private var sheng = ""
    private var shi: String? = ""
    /**
     * Holds the birthday picked in the dialog as yyyy-MM-dd. It is set before updateBirthday sends
     * it and is shown in the row once the server accepts it.
     */
    private var mSelectTime = ""

    override fun getLayoutId(): Int = R.layout.activity_profile_data

    override fun initData() {
        getUserInfo()
    }

    fun getUserInfo(){
        UserManager.getUserInfo("",object : UserManager.UserInfoCallBack{
            override fun callback(userInfoData: UserInfoEntity) {
                this@ProfileDataActivity.userInfoData = userInfoData

                setDataView()
            }

            // A failed fetch is ignored, so the rows keep whatever they showed before.
            override fun fail(code: Int) {
            }
        })
    }

    fun setDataView(){
        GlideUtils.setGlideImg(this,userInfoData.avatar,R.mipmap.icon_boy, findViewById<SquircleImageView>(R.id.ivAvatar))
        findViewById<ProFileTextColumn>(R.id.tvNickname).findViewById<AppCompatTextView>(R.id.tvRight).text = userInfoData.nickname
        findViewById<ProFileTextColumn>(R.id.tvUserID).findViewById<AppCompatTextView>(R.id.tvRight).text = "@" + userInfoData.idName
        findViewById<ProFileTextColumn>(R.id.tvBirthday).findViewById<AppCompatTextView>(R.id.tvRight).text = userInfoData.birthday

        var cityStr = ""
        // Joins the city parts with single spaces; for example, ["Guangdong", "Shenzhen"] gives
        // "Guangdong Shenzhen".
        userInfoData.city.forEachIndexed { index, s ->
            if (index > 0) cityStr = "$cityStr "
            cityStr += s
        }
        // Both an empty join and the literal text "null" fall through to the 未选择 label.
        if (cityStr.isNotEmpty() && cityStr != "null") {
            findViewById<ProFileTextColumn>(R.id.tvCity).findViewById<AppCompatTextView>(R.id.tvRight).text = cityStr
        }else {
            findViewById<ProFileTextColumn>(R.id.tvCity).findViewById<AppCompatTextView>(R.id.tvRight).text = "未选择"
        }
        findViewById<ProFileTextColumn>(R.id.tvJianShao).findViewById<AppCompatTextView>(R.id.tvRight).text = getEmoji(userInfoData.intro)
        // The prompt hint shows only while intro is empty; otherwise it is cleared so it cannot
        // appear behind the text.
        if (userInfoData.intro.isNotEmpty()) {
            findViewById<ProFileTextColumn>(R.id.tvJianShao).findViewById<AppCompatTextView>(R.id.tvRight).hint = ""
        }else {
            findViewById<ProFileTextColumn>(R.id.tvJianShao).findViewById<AppCompatTextView>(R.id.tvRight).hint = "填写个人资料更容易获得关注"
        }
    }

    /**
     * Sets only the fixed row labels here. The values arrive later, when setDataView runs after
     * the fetch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TitleBar>(R.id.titleBar).setLeftIvRes(R.mipmap.arrow_left_black)
        findViewById<TitleBar>(R.id.titleBar).setTitle("编辑个人资料")
        findViewById<TitleBar>(R.id.titleBar).title.paint.isFakeBoldText = true    //加粗字体
        findViewById<TitleBar>(R.id.titleBar).goneLine()

        findViewById<ProFileTextColumn>(R.id.tvHead).findViewById<AppCompatTextView>(R.id.tvName).text = "头像"
        findViewById<ProFileTextColumn>(R.id.tvNickname).findViewById<AppCompatTextView>(R.id.tvName).text = "昵称"
        findViewById<ProFileTextColumn>(R.id.tvUserID).findViewById<AppCompatTextView>(R.id.tvName).text = "用户ID"
        findViewById<ProFileTextColumn>(R.id.tvBirthday).findViewById<AppCompatTextView>(R.id.tvName).text = "生日"
        findViewById<ProFileTextColumn>(R.id.tvCity).findViewById<AppCompatTextView>(R.id.tvName).text = "城市"
        findViewById<ProFileTextColumn>(R.id.tvJianShao).findViewById<AppCompatTextView>(R.id.tvName).text = "个人介绍"
        // The intro hint is set up front so the row has a prompt before any data arrives.
        findViewById<ProFileTextColumn>(R.id.tvJianShao).findViewById<AppCompatTextView>(R.id.tvRight).hint = "填写个人资料更容易获得关注"
    }

    override fun onClick() {
        super.onClick()
        // Each row opens its own editor. SetUserInfoActivity gets setType "1" for the nickname,
        // "2" for the user ID and "3" for the intro, each with the current value as content.
        findViewById<ProFileTextColumn>(R.id.tvHead).vClick {
            val intent = Intent(this@ProfileDataActivity, PreviewAvatarActivity::class.java)
            intent.putExtra("ivAvatar",userInfoData.avatar)
            intent.putExtra("inType","2")
            intent.putExtra("mUserId","")
            toActivityAnimation(this@ProfileDataActivity,intent)
        }
        findViewById<ProFileTextColumn>(R.id.tvNickname).vClick {
            val intent = Intent(this@ProfileDataActivity, SetUserInfoActivity::class.java)
            intent.putExtra("setType","1")
            intent.putExtra("content",userInfoData.nickname)
            toActivityAnimation(this@ProfileDataActivity,intent)
        }
        findViewById<ProFileTextColumn>(R.id.tvUserID).vClick {
            val intent = Intent(this@ProfileDataActivity, SetUserInfoActivity::class.java)
            intent.putExtra("setType","2")
            intent.putExtra("content",userInfoData.idName)
            toActivityAnimation(this@ProfileDataActivity,intent)
        }
        findViewById<ProFileTextColumn>(R.id.tvBirthday).vClick {
            initTimePicker()
        }
        findViewById<ProFileTextColumn>(R.id.tvCity).vClick {
            CityPicker()
        }
        findViewById<ProFileTextColumn>(R.id.tvJianShao).vClick {
            val intent = Intent(this@ProfileDataActivity, SetUserInfoActivity::class.java)
            intent.putExtra("setType","3")
            intent.putExtra("content",userInfoData.intro)
            toActivityAnimation(this@ProfileDataActivity,intent)
        }
    }

    /**
     * 修改时间
     */
    private fun initTimePicker() {
        TimePickerDialog.newInstance().OnDateSelectedListener(object : OnDateSelectedListener {
            override fun onDateSelected(pickerView: BaseDatePickerView?, year: Int, month: Int, day: Int, mSelectDate: Date?) {
                // The picked Date is formatted before sending; for example, 5 March 2000 becomes
                // "2000-03-05". The update request starts straight away, with no confirm step.
                mSelectTime = DateUtils.getDateToString(mSelectDate!!.time, "yyyy-MM-dd")
                updateBirthday()
            }
        }).show(supportFragmentManager)
    }

    /**
     * 选择城市，省市区
     */
    fun CityPicker(){
        // Of the listener's six values, only the province and city are used.
        CityPickerDialog.newInstance().setOnSelectedListener { _, province, _, city, _, _ ->
            sheng = "${province?.wheelText}"
            shi = city?.wheelText
            // The server gets "province,city" joined by a comma, while the row shows
            // "province-city" on success. For example, Guangdong and Shenzhen are sent as
            // "Guangdong,Shenzhen" and shown as "Guangdong-Shenzhen"; a later refetch shows the
            // server's list joined by spaces.
            updateCity("${province?.wheelText},${city?.wheelText}")
        }.show(supportFragmentManager)
    }

    /**
     * 修改生日
     */
    fun updateBirthday() {
        HttpManager.getInstance().updateBirthday("修改生日",mSelectTime,object : ApiCallBack<BaseModel<Boolean>>(this@ProfileDataActivity){
            override fun onSuccess(data: BaseModel<Boolean>) {
                // The sticky event makes onEvent here, and any other subscriber, refetch the
                // profile. The row is also set at once, so it updates before the refetch returns.
                EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT))
                findViewById<ProFileTextColumn>(R.id.tvBirthday).findViewById<AppCompatTextView>(R.id.tvRight).text = mSelectTime
            }

            // A thrown error shows no message here; only onFail tells the user with a toast of the
            // server's message.
            override fun onError(throwable: Throwable?) {

            }

            override fun onFail(statusCode: Int, errorMsg: String?) {
                toastCustom("$errorMsg")
            }
        })
    }

    /**
     * 修改城市
     */
    fun updateCity(city:String) {
        HttpManager.getInstance().updateCity("修改城市",city,object : ApiCallBack<BaseModel<Boolean>>(this@ProfileDataActivity){
            override fun onSuccess(data: BaseModel<Boolean>) {
                // Posts the same event as the birthday update. The row then shows sheng and shi
                // with a hyphen, until a refetch replaces it with the space-joined form.
                EventBus.postSticky(ToUIEvent(ToUIEvent.USERINFO_EVENT))
                findViewById<ProFileTextColumn>(R.id.tvCity).findViewById<AppCompatTextView>(R.id.tvRight).text = "$sheng-$shi"
            }

            override fun onError(throwable: Throwable?) {

            }

            override fun onFail(statusCode: Int, errorMsg: String?) {
                toastCustom("$errorMsg")
            }
        })
    }

    /**
     * Every event that reaches here is cast to ToUIEvent. Only USERINFO_EVENT triggers a refetch,
     * including the one this screen posts after its own updates.
     */
    override fun onEvent(any: Any) {
        super.onEvent(any)
        if ((any as ToUIEvent).tag == ToUIEvent.USERINFO_EVENT) {
            getUserInfo()
        }
    }
}
