package com.obvotra.library

import android.app.Application
import android.content.Context

/**
 * Base Application: keeps the application as appContext for the library's helpers.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    /** SDK initialisation; the subclass calls it once from its onCreate. */
    open fun init() {
    }

    /** Hook for setting up version-update checking; the app decides what it does. */
    open fun initVersionupdate() {
    }

    companion object {
        @JvmStatic
        lateinit var appContext: Context
    }
}
