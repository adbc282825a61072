/*
 * Marks events that expose identifying parts as Long values keyed by string.
 */
package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * Часть события
 */
interface TracePartialEvent : TraceEvent {
    val part: Map<String, Long>
}
