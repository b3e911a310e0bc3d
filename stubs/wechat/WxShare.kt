/*
 * Stand-in for WeChat's image share (the WeChat app taking an image for a scene, chat or moments,
 * and its share callback to the app), which can't be had here. It takes the app id, image and
 * scene and, as WeChat's callback would after a share, answers on the main thread that it was shared.
 */
package wechat

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

object WxShare {
    fun share(ctx: Context, appId: String, bmp: Bitmap?, scene: Int, shared: () -> Unit) {
        Handler(Looper.getMainLooper()).post(shared)
    }
}
