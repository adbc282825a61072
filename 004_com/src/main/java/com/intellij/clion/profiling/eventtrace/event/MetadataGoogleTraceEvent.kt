/*
 * Models a metadata event and derives a rename from its name and arguments, leaving metadata null
 * when the name is not recognised.
 */
package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.MetadataRenameEventType
import com.intellij.clion.profiling.eventtrace.abstractevent.MetadataType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceMetadataEvent
import com.intellij.ui.JBColor

class MetadataGoogleTraceEvent(
    name: String?,
    cat: String?,
    ph: String,
    ts: Long?,
    pid: Long,
    tid: Long,
    args: Map<String, Any>?,
    color: JBColor?
) : GoogleTraceEvent(name, cat, ph, ts, pid, tid, args, color), TraceMetadataEvent {
    /**
     * process_name and thread_name become Process or Thread renames using args["name"]; if args is
     * null or has no name entry, construction throws a NullPointerException.
     */
    override val metadata: MetadataType? = when (name) {
        "process_name" -> MetadataRenameEventType("Process", args?.get("name")!!.toString())
        "thread_name" -> MetadataRenameEventType("Thread", args?.get("name")!!.toString())
        else -> null
    }

    override fun toString(): String {
        return "MetadataEvent()${super.toString()}"
    }
}
