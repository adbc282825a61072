/*
 * Specialises the combinator parser to Jackson JSON nodes as input, producing T.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

abstract class JsonParser<T> : CombinatorParser<JsonNode, T>() {
    abstract override val enter: (JsonNode) -> Boolean
    abstract override val apply: (JsonNode) -> T
}
