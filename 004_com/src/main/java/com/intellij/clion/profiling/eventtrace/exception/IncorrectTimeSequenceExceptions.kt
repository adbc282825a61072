/*
 * Format error for an event that starts before the previously added one.
 */
package com.intellij.clion.profiling.eventtrace.exception

class IncorrectTimeSequenceExceptions :
    TraceEventFormatException("Incorrect sequence of times of events: the new event comes before the old")
