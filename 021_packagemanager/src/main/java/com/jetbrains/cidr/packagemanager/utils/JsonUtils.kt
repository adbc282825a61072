package com.jetbrains.cidr.packagemanager.utils

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.util.NlsSafe

class JsonUtils {
  companion object {
    /** The text of a JSON string node; null for a missing node or any other kind of node. */
    fun JsonNode?.getNlsSafeTextNodeNullable(): @NlsSafe String? = if (this != null && isTextual) textValue() else null

    /** The array under [field], created (and put in place of any other value) when there is none. */
    fun safeArrayNode(node: ObjectNode, field: String): ArrayNode =
      node.get(field) as? ArrayNode ?: node.putArray(field)

    fun safeObjectNode(node: JsonNode?): ObjectNode? = node as? ObjectNode
  }
}
