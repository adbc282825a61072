/*
 * Builds a FieldWrongTypeEventException from an event type plus its expected and found types.
 */
package com.intellij.clion.profiling.eventtrace.utils

import com.intellij.clion.profiling.eventtrace.exception.FieldWrongTypeEventException

fun exceptionWrongType(eventType: String, expected: String, found: String): FieldWrongTypeEventException {
    return FieldWrongTypeEventException(eventType, expected, found)
}
