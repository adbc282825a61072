// Stand-in for the data grid plug-in's JSON helpers: whether a text is a JSON object or array, and a value as JSON text (with kotlinx-serialization).
package com.intellij.database.extractors

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun isJsonString(value: String): Boolean {
  val text = value.trim()
  if (!text.startsWith("{") && !text.startsWith("[")) return false
  return try {
    val element = Json.parseToJsonElement(text)
    element is JsonObject || element is JsonArray
  }
  catch (e: IllegalArgumentException) {
    false
  }
}

/**
 * A map, list or array as JSON text: numbers, booleans, text and null as JSON's own, any other value
 * as the formatter writes it in the mode given; pretty-printed with newLines.
 */
fun toJson(value: Any?, formatter: ObjectFormatter, mode: ObjectFormatterMode, newLines: Boolean,
           isDocumentOriented: Boolean, isClickHouse: Boolean): String {
  val config = object : ObjectFormatterConfig {
    override fun getMode(): ObjectFormatterMode = mode
    override fun isAllowedShowBigObjects(): Boolean = true
  }
  fun element(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to element(it.value) })
    is Iterable<*> -> JsonArray(v.map { element(it) })
    is Array<*> -> JsonArray(v.map { element(it) })
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is String -> JsonPrimitive(v)
    else -> JsonPrimitive(formatter.objectToString(v, null, config))
  }
  val json = if (newLines) Json { prettyPrint = true } else Json
  return json.encodeToString(JsonElement.serializer(), element(value))
}
