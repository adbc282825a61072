/*
 * Lists global event scopes; their declaration order decides how they compare.
 */
package com.intellij.clion.profiling.eventtrace.event

/**
 * Глобальные типы события
 * */
enum class GoogleTraceEventTypesEnum {
    GLOBAL,
    PROCESS,
    THREAD
}
