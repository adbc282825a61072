/*
 * Models one edge of a begin/end event pair, classifies it by its phase string and reports its
 * timestamp as a start in microseconds.
 */
package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.SplitType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceSplitEvent
import com.intellij.ui.JBColor
import java.util.concurrent.TimeUnit

class DurationGoogleTraceEvent(
    name: String?,
    cat: String?,
    ph: String,
    override val ts: Long,
    pid: Long,
    tid: Long,
    args: Map<String, Any>?,
    color: JBColor?
) : GoogleTraceEvent(name, cat, ph, ts, pid, tid, args, color), TraceSplitEvent {
    /**
     * Only ph "B" gives BEGIN; every other value, such as "E", gives END.
     */
    override val splitType: SplitType = if (ph == "B")
        SplitType.BEGIN
    else
        SplitType.END

    /**
     * The start is ts exactly as given, so the begin and end edges of a pair are matched by the
     * caller using these timestamps.
     */
    override val start: Long
        get() = ts
    /**
     * Microseconds, the same unit complete events use.
     */
    override val timeUnit: TimeUnit = TimeUnit.MICROSECONDS

    override fun toString(): String {
        return "DurationEvent() ${super.toString()}"
    }
}
