/*
 * Reports a trace event that lacks a required field, named in the detailed message.
 */
package com.intellij.clion.profiling.eventtrace.exception

import com.intellij.clion.profiling.CLionProfilingBundle

class FieldMissedException(val field: String) : TraceEventFormatException("Missed field: $field") {

    override fun shortMessage(): String = CLionProfilingBundle.message("profiler.eventtracer.resultlogger.missed.field")
}
