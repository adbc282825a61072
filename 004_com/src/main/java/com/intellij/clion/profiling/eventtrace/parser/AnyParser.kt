/*
 * Accepts only JSON object nodes and returns whatever the node's asText call yields.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

class AnyParser : JsonParser<Any>() {
    override val enter: (JsonNode) -> Boolean = {
        it.isObject
    }
    override val apply: (JsonNode) -> Any = {
        it.asText()
    }
}
