/*
 * Stand-in for WeChat sign-in (the WeChat app's authorisation for Config.APP_ID/SCOPE and the
 * access-token exchange after it), which can't be had here. It hands back, on the main thread, the
 * WxEntity WeChat would give for the account on this device: the same unionid/openid on one
 * install, a fresh access token each time.
 */
package wechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lantenex.software.app.bean.WxEntity
import java.util.UUID

object WxSignIn {
    /** The WeChat account on this device; made once per install when not set. */
    var unionid: String? = null

    fun authorize(ctx: Context, appId: String, scope: String, result: (WxEntity) -> Unit) {
        val sp = ctx.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE)
        val id = unionid ?: sp.getString("unionid", null)
            ?: UUID.randomUUID().toString().also { sp.edit().putString("unionid", it).apply() }
        val entity = WxEntity().apply {
            unionid = id
            openid = "$appId-$id"
            access_token = UUID.randomUUID().toString()
            refresh_token = UUID.randomUUID().toString()
            expires_in = "7200"
            this.scope = scope
        }
        Handler(Looper.getMainLooper()).post { result(entity) }
    }
}
