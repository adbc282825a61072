/*
 * Tree-building error for begin/end events that do not nest like brackets.
 */
package com.intellij.clion.profiling.eventtrace.exception

class IncompleteDurationEventException :
    TraceEventBuildTreeException("The duration event sequence event is not a valid bracket sequence")
