package com.obvotra.library.common

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * The activities the app added, so that all of them can be finished at once.
 */
class AppManager private constructor() {

    private val activities = ArrayList<Activity>()

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.removeAll { it.isFinishing || it.isDestroyed }
        if (!activities.contains(activity)) activities.add(activity)
    }

    /** Finishes every added activity; may be called from any thread. */
    fun finishAllActivity() {
        val toFinish = synchronized(this) {
            val copy = ArrayList(activities)
            activities.clear()
            copy
        }
        val finish = Runnable { toFinish.forEach { if (!it.isFinishing) it.finish() } }
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) finish.run() else Handler(main).post(finish)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager? = instance
    }
}
