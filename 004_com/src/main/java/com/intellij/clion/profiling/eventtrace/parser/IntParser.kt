/*
 * Accepts only numeric nodes holding int-sized integers and returns their value as Int.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

class IntParser: JsonParser<Int>() {
    override val enter: (JsonNode) -> Boolean = {
        it.isInt
    }
    override val apply: (JsonNode) -> Int = {
        it.asInt()
    }
}
