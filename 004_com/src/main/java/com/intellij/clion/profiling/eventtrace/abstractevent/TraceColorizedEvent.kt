package com.intellij.clion.profiling.eventtrace.abstractevent

import com.intellij.ui.JBColor

/**
 * Событие, несущее информацию о цвете
 * */
interface TraceColorizedEvent : TraceEvent {
    /**
     * Null when the event carries no colour for its interval.
     */
    val color: JBColor?
}
