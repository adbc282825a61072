/*
 * Accepts only textual JSON nodes and returns their text as a String.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

class StringParser : JsonParser<String>() {
    override val enter: (JsonNode) -> Boolean get() = JsonNode::isTextual

    override val apply: (JsonNode) -> String get() = JsonNode::asText
}
