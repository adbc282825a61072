/*
 * Turns one JSON object from an event trace into a typed trace event, choosing the event class
 * from the "ph" phase letter. The common fields are read first: "ph", "pid" and "tid" are parsed
 * as required, while "name", "cat", "ts", "args" and "color" are parsed as optional. The phase
 * then picks the subclass, and some phases demand extra fields. Phase "I" is rejected as
 * deprecated, and any letter without a branch is rejected as unknown.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.clion.profiling.eventtrace.event.CompleteGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.DurationGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceGlobalEventTypes
import com.intellij.clion.profiling.eventtrace.event.InstantGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.MetadataGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.exception.DeprecatedEventException
import com.intellij.clion.profiling.eventtrace.exception.FieldMissedException
import com.intellij.clion.profiling.eventtrace.exception.UnknownTypeEventException
import com.intellij.ui.JBColor

/**
 * Plugs into JsonParser by supplying a node filter and a conversion, both exposed as
 * function-valued properties.
 */
class EventParser: JsonParser<GoogleTraceEvent>() {
    /**
     * Accepts only JSON object nodes, so arrays, strings, numbers and null nodes give false.
     */
    override val enter: (JsonNode) -> Boolean
        get() = JsonNode::isObject

    /**
     * Runs with the node as receiver, so each get(key) looks up a field of that object. In
     * Jackson, get returns null when the field is absent. A "ph" that matches no branch throws
     * after all the common fields have already been parsed.
     */
    override val apply: JsonNode.() -> GoogleTraceEvent
        get() = {
            val name = parse<String>(get("name"), "name")
            val cat = parse<String>(get("cat"), "cat")

            val ph = parseNotNull<String>(get("ph"), "ph")

            val ts = parse<Long>(get("ts"), "ts")

            val pid = parseNotNull<Long>(get("pid"), "pid")

            val tid = parseNotNull<Long>(get("tid"), "tid")

            val args = parse<Map<String, Any>>(get("args"), "args")

            val color = parse<JBColor>(get("color"), "color")

            when(ph){
                "M" -> MetadataGoogleTraceEvent(
                    name = name,
                    cat = cat,
                    ph = ph,
                    ts = ts,
                    pid = pid,
                    tid = tid,
                    args = args,
                    color = color
                )
                "B", "E" -> DurationGoogleTraceEvent(
                    name = name,
                    cat = cat,
                    ph = ph,
                    ts = parseNotNull<Long>(get("ts"), "ts"),
                    pid = pid,
                    tid = tid,
                    args = args,
                    color = color
                )
                "i" -> {
                    // Instant events additionally require the "s" scope field; "ts" is nullable
                    // when parsed but is required here, as it is for "B", "E" and "X".
                    val types = parseNotNull<GoogleTraceGlobalEventTypes>(get("s"), "s")

                    // The scope parsed from "s" is passed on as typeEvent. Only the instant branch
                    // reads that field.
                    InstantGoogleTraceEvent(
                        name = name,
                        cat = cat,
                        ph = ph,
                        ts = parseNotNull<Long>(get("ts"), "ts"),
                        pid = pid,
                        tid = tid,
                        args = args,
                        color = color,
                        typeEvent = types
                    )
                }
                "X" -> {
                    // Only "X" events need "dur". For example, ts 1000 and dur 250 describe one
                    // complete event spanning 1000 to 1250, instead of a matching "B"/"E" pair.
                    val dur = parseNotNull<Long>(get("dur"), "dur")
                    // Here "ts" is parsed again as required, so an "X" event without a timestamp
                    // fails even though the earlier optional parse let it through.
                    CompleteGoogleTraceEvent(
                        name = name,
                        cat = cat,
                        ph = ph,
                        ts = parseNotNull<Long>(get("ts"), "ts"),
                        pid = pid,
                        tid = tid,
                        args = args,
                        color = color,
                        dur = dur
                    )
                }
                "I" -> throw DeprecatedEventException(ph)
                else -> throw UnknownTypeEventException(ph)
            }
        }
}
