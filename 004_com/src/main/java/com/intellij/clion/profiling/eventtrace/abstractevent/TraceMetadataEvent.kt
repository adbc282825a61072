package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * @sample
 * {
 *     "name": "process_name",
 *     "ph": "M",
 *     "pid": 10001,
 *     "tid": 0,
 *     "args": {
 *         "name": "MEM"
 *     }
 * }
 * */
interface TraceMetadataEvent : TraceEvent {
    /**
     * Null when the metadata name is not a rename kind this code recognises.
     */
    val metadata: MetadataType?
}
