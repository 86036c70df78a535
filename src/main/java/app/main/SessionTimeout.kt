package app.main

import app.platform.vendors.reviews.views.holder.ReviewsHolder
import net.wellavik.empresas.MainApplication
import java.util.Timer
import java.util.TimerTask

/**
 * Counts app use in sessions for the reviews prompt: an event while no session runs records one
 * action and starts a session, and a session ends after 30 minutes without events.
 */
object SessionTimeout {

    // 1800000 ms = 30 minutes
    private const val SESSION_TIMEOUT = 1800000L

    private val timer = Timer("SessionTimeout", true)
    private var session: TimerTask? = null

    @Synchronized
    fun startTimer() {
        val current = session
        if (current == null) {
            ReviewsHolder.Tracker.registerAction(MainApplication.getContext())
        } else {
            // An event inside the session restarts its 30 minutes.
            current.cancel()
        }
        val next = object : TimerTask() {
            override fun run() {
                endSession(this)
            }
        }
        session = next
        timer.schedule(next, SESSION_TIMEOUT)
    }

    @Synchronized
    private fun endSession(ended: TimerTask) {
        if (session === ended) {
            session = null
        }
    }
}
