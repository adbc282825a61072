/*
 * Reports a trace event field whose type differs from what was expected. It records the field, the
 * expected type and the found type for the detailed message.
 */
package com.intellij.clion.profiling.eventtrace.exception

import com.intellij.clion.profiling.CLionProfilingBundle

class FieldWrongTypeEventException(
    val field: String,
    val expected: String,
    val found: String
) : TraceEventFormatException(
    "Event contain wrong type of \"$field\"." +
            " Expected: $expected, Found: $found"
) {

    override fun shortMessage(): String =
        CLionProfilingBundle.message("profiler.eventtracer.resultlogger.wrong.type.of.field")
}
