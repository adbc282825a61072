/*
 * Base for trace format errors. Subclasses may override the localized short message, which
 * defaults to a generic parsing warning.
 */
package com.intellij.clion.profiling.eventtrace.exception

import com.intellij.clion.profiling.CLionProfilingBundle

abstract class TraceEventFormatException(message: String?) : Exception(message) {
    open fun shortMessage(): String = CLionProfilingBundle.message("profiler.eventtracer.resultlogger.unknown.parsing.warning")
}
