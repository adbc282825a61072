package com.intellij.clion.profiling.eventtrace.utils

import java.util.concurrent.TimeUnit

/**
 * The time unit a trace's "displayTimeUnit" names ("ms" or "ns"); null for any other text.
 */
fun getTimeUnit(displayTimeUnit: String): TimeUnit? = when (displayTimeUnit) {
    "ms" -> TimeUnit.MILLISECONDS
    "ns" -> TimeUnit.NANOSECONDS
    else -> null
}
