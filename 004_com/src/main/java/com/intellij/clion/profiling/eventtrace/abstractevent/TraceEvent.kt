package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * Бит метрика производительности
 * */
sealed interface TraceEvent {
}
