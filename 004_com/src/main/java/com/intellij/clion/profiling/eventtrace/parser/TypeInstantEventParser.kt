/*
 * Parses a textual instant-event scope letter into a GoogleTraceGlobalEventTypes value. g, p and t
 * select global, process and thread scope, and enter rejects non-textual nodes.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceEventTypesEnum
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceGlobalEventTypes

class TypeInstantEventParser : JsonParser<GoogleTraceGlobalEventTypes>() {
    override val enter: (JsonNode) -> Boolean get() = JsonNode::isTextual

    /**
     * The text is matched exactly, so "G" falls to thread scope.
     */
    override val apply: (JsonNode) -> GoogleTraceGlobalEventTypes get() = {
        when (it.asText()) {
            "g" -> GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.GLOBAL)
            "p" -> GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.PROCESS)
            "t" -> GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.THREAD)
            // Unknown scopes fall back to thread scope
            else -> GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.THREAD)
        }
    }
}
