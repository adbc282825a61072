/*
 * Reports an event of an unrecognised type, naming the type in the detailed message and giving a
 * localized short message.
 */
package com.intellij.clion.profiling.eventtrace.exception

import com.intellij.clion.profiling.CLionProfilingBundle

class UnknownTypeEventException(private val eventType: String) :
    TraceEventFormatException("Unknown type of event: $eventType") {

    override fun shortMessage(): String = CLionProfilingBundle.message("profiler.eventtracer.resultlogger.unknown.type")
}
