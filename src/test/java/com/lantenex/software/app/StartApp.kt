package com.lantenex.software.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.SplashKt
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): with the stand-in server on this machine, Robolectric creates
 * MyApplication as a fresh install; SplashKt is launched and, after its countdown, MainKt opens.
 * Prints the texts the screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("stand-in server: " + StubServer.start())
        try {
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val splash = Robolectric.buildActivity(SplashKt::class.java, launch).setup()
            settle(1)
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
            val next = shadowOf(splash.get()).nextStartedActivity
            val main = Robolectric.buildActivity(MainKt::class.java, next).setup().get()
            settle(3)

            println("MainKt shows:")
            texts(main.window.decorView).forEach { println("  $it") }

            val root = main.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png").apply { parentFile?.mkdirs() }
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: " + png.absolutePath)
        } finally {
            StubServer.stop()
        }
    }

    /** Lets the server's answers arrive (OkHttp threads) and be handled on the main looper. */
    private fun settle(seconds: Int) {
        repeat(seconds * 10) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
