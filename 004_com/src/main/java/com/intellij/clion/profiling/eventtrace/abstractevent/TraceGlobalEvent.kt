package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * @sample
 * {
 *     "name": "test",
 *     "cat": "cpp",
 *     "ph": "i",
 *     "pid": 20004,
 *     "tid": 1004,
 *     "ts": 100,
 *     "s": "g",
 *     "args": {
 *     }
 * }
 * */
interface TraceGlobalEvent : TraceTimeEvent {
    /**
     * Глобальный тип события
     * */
    val typeEvent: TraceGlobalEventType
}
