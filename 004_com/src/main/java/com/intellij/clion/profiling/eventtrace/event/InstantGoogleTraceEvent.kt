/*
 * Models an instant event, a single timestamped point that carries a global event type, and
 * exposes it through the global-event interface.
 */
package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEventType
import com.intellij.ui.JBColor
import java.util.concurrent.TimeUnit

class InstantGoogleTraceEvent(
    name: String?,
    cat: String?,
    ph: String,
    override val ts: Long,
    pid: Long,
    tid: Long,
    args: Map<String, Any>?,
    color: JBColor?,
    override val typeEvent: TraceGlobalEventType
) : GoogleTraceEvent(name, cat, ph, ts, pid, tid, args, color), TraceGlobalEvent {
    override val start: Long
        get() = ts
    /**
     * Instant timestamps are reported in milliseconds, while complete and duration events report
     * microseconds.
     */
    override val timeUnit: TimeUnit = TimeUnit.MILLISECONDS

    override fun toString(): String {
        return "InstantEvent ${super.toString()}"
    }
}
