// Stand-in for the data grid plug-in's JSON helpers: whether a text is a JSON object or array (read with kotlinx-serialization).
package com.intellij.database.extractors

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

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
