package com.intellij.clion.profiling.eventtrace.abstractevent

import kotlin.reflect.KClass

/**
 * Глобальный типа события
 * */
interface TraceGlobalEventType: Comparable<TraceGlobalEventType> {
    /**
     * Исключение делегирования при сравнении разных типов
     * */
    class TraceGlobalEventTypeIncomparableException(
        val expected: KClass<out TraceGlobalEventType>,
        val actual: KClass<out TraceGlobalEventType>
    ) : Exception("Incomparable types of global event type: excepted: ${expected.simpleName}, actual: ${actual.simpleName}")
}
