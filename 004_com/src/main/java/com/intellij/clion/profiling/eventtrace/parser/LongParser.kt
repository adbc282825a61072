/*
 * Accepts integer nodes of either int or long size and returns them widened to Long.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

class LongParser : JsonParser<Long>() {
    override val enter: (JsonNode) -> Boolean = {
        it.isLong or it.isInt
    }
    override val apply: (JsonNode) -> Long = {
        it.asLong()
    }
}
