/*
 * Converts a JSON object node into a string-keyed map; enter accepts only object nodes, and apply
 * relies on Jackson's conversion.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

class MapParser : JsonParser<Map<String, Any>>() {
    class TypeMapReference: TypeReference<HashMap<String, Any>>()

    override val enter: (JsonNode) -> Boolean get() = JsonNode::isObject

    /**
     * A new ObjectMapper is built on each apply call.
     */
    override val apply: (JsonNode) -> Map<String, Any> get() = {
        val mapper = ObjectMapper()
        mapper.convertValue(it, TypeMapReference())
    }
}
