/*
 * Acceptance check that passes any JSON container node, meaning an object or array.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode

internal object EventParserEnterClosure: (JsonNode) -> Boolean {
    override fun invoke(node: JsonNode): Boolean = node.isContainerNode
}
