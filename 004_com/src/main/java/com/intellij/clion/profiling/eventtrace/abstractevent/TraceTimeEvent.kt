package com.intellij.clion.profiling.eventtrace.abstractevent

import java.util.concurrent.TimeUnit

/**
 * Событие, несущее информацию о времени
 * */
sealed interface TraceTimeEvent: TraceEvent {
    /**
     * Start in the units given by timeUnit, which differ between event kinds.
     */
    val start: Long
    val timeUnit: TimeUnit
}
