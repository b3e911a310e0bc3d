/*
 * Shows another user's profile by hosting a MineFM fragment in a container. The user id and follow
 * flag from the intent go to the fragment both as arguments and through setUserId.
 */
package com.lantenex.software.app.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.*
import com.lantenex.software.app.ui.fragment.MineFM
import kotlinx.android.synthetic.main.activity_user_pro_file_kt.*

class UserProFileKt : BaseKt() {
    //Fragment管理者
    private val sfm: FragmentManager = supportFragmentManager

    //用户主页模块
    private lateinit var mUserFM: MineFM


    override fun getLayoutId() = R.layout.activity_user_pro_file_kt

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mUserFM = MineFM()
        sfm.beginTransaction().apply {
            add(R.id.flUserProfileContainer, mUserFM)
            show(mUserFM)
            commit()
        }

        //他人userid
        val otherUserId = intent.getStringExtra("TYPE_VALUE_KEY")
        //是否已经关注
        val followuser = intent.getBooleanExtra("FOLLOWJIETUUSER", false)

        val bundle = Bundle()
        bundle.putString("userId",otherUserId)
        bundle.putBoolean("followJietuUser",followuser)
        // The fragment arguments use their own key names, userId and followJietuUser.
        mUserFM.arguments = bundle

        // setUserId is called only when the intent has an id; otherwise the fragment has only its
        // arguments.
        otherUserId?.let {
            //设置查看的userId
            mUserFM.setUserId(it,followuser)
        }

        //标题栏
        ivBack.vClick {
            // Plays the reverse window transition, if one is set, before closing.
            finishAfterTransition()
        }
    }
}
