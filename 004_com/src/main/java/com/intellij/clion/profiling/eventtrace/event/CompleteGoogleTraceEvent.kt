/*
 * Models a complete trace event, one with both a start timestamp and a length, and exposes them
 * through the duration-event interface in microseconds.
 */
package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceDurationEvent
import com.intellij.ui.JBColor
import java.util.concurrent.TimeUnit

class CompleteGoogleTraceEvent(
    name: String?,
    cat: String?,
    ph: String,
    override val ts: Long,
    pid: Long,
    tid: Long,
    args: Map<String, Any>?,
    color: JBColor?,
    val dur: Long
) : GoogleTraceEvent(name, cat, ph, ts, pid, tid, args, color), TraceDurationEvent {
    /**
     * Duration and start are dur and ts passed through unchanged, with no unit conversion.
     */
    override val duration: Long
        get() = dur
    override val start: Long
        get() = ts
    override val timeUnit: TimeUnit = TimeUnit.MICROSECONDS

    override fun toString(): String {
        return "CompleteEvent(dur=${dur}) ${super.toString()}"
    }
}
