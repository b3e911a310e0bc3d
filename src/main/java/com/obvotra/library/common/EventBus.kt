package com.obvotra.library.common

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide events. post and postSticky may be called from any thread; every event reaches the
 * onEvent of each registered subscriber (each live BaseActivity and BaseFragment) on the main
 * thread; an exception thrown by one subscriber is logged and delivery goes on. The last sticky
 * event is also handed to every subscriber that registers later.
 */
object EventBus {

    interface Subscriber {
        fun onEvent(any: Any)
    }

    private val subscribers = CopyOnWriteArrayList<Subscriber>()

    /** Only touched on the main thread. */
    private var stickyEvent: Any? = null

    /** Main thread only; delivers the last sticky event at once. */
    @JvmStatic
    fun register(subscriber: Subscriber) {
        if (subscribers.addIfAbsent(subscriber)) {
            stickyEvent?.let { subscriber.onEvent(it) }
        }
    }

    @JvmStatic
    fun unregister(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        onMain { deliver(event) }
    }

    @JvmStatic
    fun postSticky(event: Any) {
        onMain {
            stickyEvent = event
            deliver(event)
        }
    }

    private fun deliver(event: Any) {
        for (subscriber in subscribers) {
            // one subscriber's handler may have unregistered another
            if (!subscribers.contains(subscriber)) continue
            try {
                subscriber.onEvent(event)
            } catch (e: Exception) {
                Log.e("EventBus", "${subscriber.javaClass.name} failed on $event", e)
            }
        }
    }

    private fun onMain(block: () -> Unit) {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) block() else Handler(main).post(block)
    }
}
