/*
 * Wraps a scope enum value so that global event types can be ordered against each other.
 */
package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEventType

class GoogleTraceGlobalEventTypes(val type: GoogleTraceEventTypesEnum) : TraceGlobalEventType {
    override fun compareTo(other: TraceGlobalEventType): Int {
        // Orders by enum ordinal, so GLOBAL (0) against THREAD (2) gives a negative result; any
        // other TraceGlobalEventType implementation throws the incomparable-type exception.
        return when (other) {
            is GoogleTraceGlobalEventTypes ->
                type.ordinal.compareTo(other.type.ordinal)
            else ->
                throw TraceGlobalEventType.TraceGlobalEventTypeIncomparableException(
                    GoogleTraceGlobalEventTypes::class,
                    other::class
                )
        }
    }
}
