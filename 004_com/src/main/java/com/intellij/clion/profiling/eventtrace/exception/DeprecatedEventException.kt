/*
 * Signals a trace event of a deprecated type. It keeps the type name in the detailed message and
 * gives a localized short message.
 */
package com.intellij.clion.profiling.eventtrace.exception

import com.intellij.clion.profiling.CLionProfilingBundle

class DeprecatedEventException(val type: String) : TraceEventFormatException(
    "Deprecated GoogleEventTraceFormat: $type." +
            " See https://docs.google.com/document/d/1CvAClvFfyA5R-PhYUmn5OOQtYMH4h6I0nSsKchNAySU/preview#"
) {

    override fun shortMessage(): String = CLionProfilingBundle.message("profiler.eventtracer.resultlogger.deprecated.event")
}
