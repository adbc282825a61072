/*
 * Common base for errors raised while building event trees, without a short message.
 */
package com.intellij.clion.profiling.eventtrace.exception

abstract class TraceEventBuildTreeException(message: String?) : Exception(message)
