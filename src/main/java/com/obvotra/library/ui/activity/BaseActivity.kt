package com.obvotra.library.ui.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.permissions.PermissionCallBackM

/**
 * Base screen: sets getLayoutId() as content, then runs initData, initView and onClick, and from
 * then on until it is destroyed receives EventBus events in onEvent.
 */
abstract class BaseActivity : AppCompatActivity(), EventBus.Subscriber {

    /** Page of a paged list; 1 is the first. */
    var pageIndex = 1

    /** Rows per page, as sent to the server. */
    val pageSize = "10"

    private val permissionCallBacks = HashMap<Int, PermissionCallBackM>()

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Registers the screen's click listeners; called after initView. */
    open fun onClick() {}

    override fun onEvent(any: Any) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData()
        initView(savedInstanceState)
        onClick()
        EventBus.register(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decor = window.decorView
            decor.post {
                if (decor.rootWindowInsets?.displayCutout != null) onNotchCreate(this)
            }
        }
    }

    /** Called when the display has a notch: lets the window draw into the notch area. */
    open fun onNotchCreate(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }
    }

    /** Dark status-bar icons and text, for a light status bar. */
    fun dark() {
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Hides the navigation bar; a swipe from the edge shows it for a moment. */
    fun hideNavigationSystemUI() {
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Asks for permissions; callBack hears granted when all are (at once if they already are),
     * else denied. When Android advises explaining, rationale is shown first.
     */
    fun requestPermission(requestCode: Int, permissions: Array<String>, rationale: String, callBack: PermissionCallBackM) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (missing.isEmpty()) {
            callBack.onPermissionGrantedM(requestCode, *permissions)
            return
        }
        permissionCallBacks[requestCode] = callBack
        if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
            AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(this, missing, requestCode)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    permissionCallBacks.remove(requestCode)
                    callBack.onPermissionDeniedM(requestCode, *missing)
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(this, missing, requestCode)
        }
    }

    /** All permissions asked through EasyPermission with requestCode are granted. */
    open fun onEasyPermissionGranted(requestCode: Int, vararg perms: String?) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callBack = permissionCallBacks.remove(requestCode) ?: return
        val denied = permissions.filterIndexed { i, _ ->
            i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (permissions.isNotEmpty() && denied.isEmpty()) callBack.onPermissionGrantedM(requestCode, *permissions)
        else callBack.onPermissionDeniedM(requestCode, *denied)
    }

    override fun onDestroy() {
        EventBus.unregister(this)
        super.onDestroy()
    }
}
