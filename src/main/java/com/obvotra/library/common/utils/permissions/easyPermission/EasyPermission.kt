package com.obvotra.library.common.utils.permissions.easyPermission

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.obvotra.library.ui.activity.BaseActivity

object EasyPermission {

    /**
     * Asks for perms on a BaseActivity; once all are granted (at once when they already are) its
     * onEasyPermissionGranted runs with requestCode. rationale is shown first when Android
     * advises explaining.
     */
    @JvmStatic
    fun requestPermissions(host: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        if (host is BaseActivity) {
            host.requestPermission(requestCode, arrayOf(*perms), rationale, object : PermissionCallBackM {
                override fun onPermissionGrantedM(requestCode: Int, vararg perms: String?) {
                    host.onEasyPermissionGranted(requestCode, *perms)
                }

                override fun onPermissionDeniedM(requestCode: Int, vararg perms: String?) {
                }
            })
        } else {
            ActivityCompat.requestPermissions(host, arrayOf(*perms), requestCode)
        }
    }
}
