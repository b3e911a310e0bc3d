/*
 * Shows a user's avatar full-screen and, when allowed, offers a way to change it. initData reads
 * the image, type and user id from the launching intent, then loads the image through GlideUtils
 * with a default icon. The update button asks for storage permissions before opening
 * ShotAvatarActivity. A later USERINFO_EVENT replaces the stored image and reloads the same view.
 */
package com.lantenex.software.app.ui.activity.profile

import android.content.Intent
import android.os.Bundle
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.obvotra.library.common.utils.vClick
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.ui.activity.BaseKt
import kotlinx.android.synthetic.main.activity_preview_avatar.*

/**
 *
 * 预览 & 修改头像
 *
 */
class PreviewAvatarActivity : BaseKt() {

    // Image source passed to Glide; it is set from the intent, then overwritten by user-info
    // events.
    private var ivAvatar:String? = null
    private var inType: String? = ""
    private var mUserId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_avatar
    }

    override fun initData() {
        ivAvatar = intent.getStringExtra("ivAvatar")
        inType = intent.getStringExtra("inType")
        mUserId = "${intent.getStringExtra("mUserId")}"
        GlideUtils.setGlideImg(this, ivAvatar, R.mipmap.icon_boy, iv_avatar)
        // A non-empty user id hides the update button, leaving the screen as a preview only.
        if(mUserId.isNotEmpty()){
            tvUpdateAvatar.gone()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.drawable.arrow_left_white)
        titleBar.setBgColor(R.color.black)
        titleBar.setTitle("个人头像", R.color.white)
        titleBar.goneLine()

    }

    override fun onClick() {
        super.onClick()
        //修改头像
        tvUpdateAvatar.vClick {
            // Both storage permissions share Config.REQUEST_CODE_WRITE. The editor opens only from
            // the granted callback.
            requestPermission(Config.REQUEST_CODE_WRITE,
                arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                getString(R.string.rationale_file),
                object : PermissionCallBackM{
                    override fun onPermissionGrantedM(requestCode: Int, vararg perms: String?) {
                        val intent = Intent(this@PreviewAvatarActivity, ShotAvatarActivity::class.java)
                        toActivityAnimation(this@PreviewAvatarActivity, intent)
                    }

                    override fun onPermissionDeniedM(requestCode: Int, vararg perms: String?) {
                        // Denied: stay on the preview without opening the avatar editor
                    }
                })

        }
    }

    override fun onEvent(any: Any) {
        super.onEvent(any)
        val event = any as ToUIEvent
        if (event.tag == ToUIEvent.USERINFO_EVENT){
            // The event's obj is turned into a string and reloaded with the same placeholder, so
            // the preview shows the newly set avatar.
            ivAvatar = "${event.obj}"
            GlideUtils.setGlideImg(this, ivAvatar, R.mipmap.icon_boy, iv_avatar)
        }
    }

}
