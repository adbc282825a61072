package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * @sample
 * {
 *     "name": "genifghgffg",
 *     "cat": "cpp",
 *     "ph": "X",
 *     "pid": 20004,
 *     "tid": 8004,
 *     "ts": 112333,
 *     "dur": 373,
 *     "args": {
 *     }
 * }
 * */
interface TraceDurationEvent : TraceTimeEvent {
    /**
     * Длительность метрики
     * */
    val duration: Long
}
