/*
 * Checks the shared utilities the screens depend on: EventBus delivery across threads and of
 * sticky events, typed preferences, count and date formats, and the countdown helper. The
 * subscriber records each event together with whether it arrived on the main looper.
 * TestSupport.stopServer in tearDown clears the bus between tests.
 */
package com.lantenex.software.app.common

import android.os.Looper
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.utils.OnCountDownListener
import com.lantenex.software.app.common.utils.countDown
import com.lantenex.software.app.common.utils.kFormat
import com.lantenex.software.app.common.utils.time2String
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The shared rules the screens rest on: event delivery, typed preferences, the count formats and the countdown. */
@RunWith(RobolectricTestRunner::class)
class CommonRulesTest {

    /**
     * Each entry pairs an event with whether it was delivered on the main looper.
     */
    private val seen = mutableListOf<Pair<Any, Boolean>>()
    private val subscriber = object : EventBus.Subscriber {
        override fun onEvent(any: Any) { seen.add(any to (Looper.myLooper() == Looper.getMainLooper())) }
    }

    @After
    fun tearDown() = TestSupport.stopServer() // also drops the subscriber and the sticky event

    @Test
    fun eventsFromAnotherThreadArriveOnTheMainThreadAndTheStickyOneReachesLaterSubscribers() {
        // A subscriber that fails on an event keeps its failure: the others still get that event.
        EventBus.register(object : EventBus.Subscriber {
            override fun onEvent(any: Any) { if (any == "later") throw IllegalStateException("fails on $any") }
        })
        Thread { EventBus.post("plain"); EventBus.postSticky("sticky") }.apply { start(); join() }
        // Delivery is posted to the main looper, so it must be idled before anything is seen.
        ShadowLooper.idleMainLooper()
        EventBus.register(subscriber)
        // Registered after both posts, the subscriber receives only the sticky event, not the
        // plain one, and receives it on the main thread.
        assertEquals(listOf<Pair<Any, Boolean>>("sticky" to true), seen)
        Thread { EventBus.post("later") }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
        // The subscriber that throws on this event, registered first, does not stop delivery to
        // this one.
        assertEquals("later" to true, seen.last())
    }

    @Test
    fun preferencesComeBackWithTheTypeOfTheDefault() {
        savePreferences("n", 7L); savePreferences("b", true); savePreferences("s", "x")
        assertEquals(7L, getPreferences("n", 0L))
        assertEquals(true, getPreferences("b", false))
        assertEquals("x", getPreferences("s", ""))
        // A missing key returns the default.
        assertEquals(3, getPreferences("missing", 3))
    }

    @Test
    fun countsAndTimesAreFormattedAndTheCountdownFinishesOnTheMainLooper() {
        assertEquals("999", kFormat(999))
        // 1540 is shown in thousands with one decimal, so 1.54 becomes 1.5k, while 999 stays as it
        // is.
        assertEquals("1.5k", kFormat(1540))
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // 86,400,000 ms is one day after the epoch, 1970-01-02 in UTC, so MM-dd gives 01-02; the
        // default zone is restored even if the check fails.
        try { assertEquals("01-02", time2String(86_400_000L, "MM-dd")) } finally { TimeZone.setDefault(zone) }
        var ticks = 0
        var finished = false
        countDown(3, object : OnCountDownListener {
            override fun on1s(countdownTime: Long) { ticks++ }
            override fun onFinish() { finished = Looper.myLooper() == Looper.getMainLooper() }
        })
        // A three-second countdown finishes within four idled seconds; the tick count is only
        // bounded from below.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(finished)
        assertTrue(ticks >= 2)
    }
}
