package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * @sample
 * {
 *     "name": "main.cpp[127]",
 *     "cat": "cpp",
 *     "ph": "B",
 *     "pid": 222,
 *     "tid": 2004,
 *     "ts": 11233,
 *     "args": {
 *     }
 * }
 * */
interface TraceSplitEvent : TraceTimeEvent {
    /**
     * BEGIN or END; a matching pair on one thread bounds one interval.
     */
    val splitType: SplitType
}
