/*
 * Decodes a cache variable's value into a String. A JSON string is taken as it is, and a JSON
 * boolean becomes text through BooleanToStringDeserializationStrategy. Numbers, null, arrays and
 * objects fail with a localized error.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

@OptIn(ExperimentalSerializationApi::class)
internal class CacheVariableValueSerializer : JsonContentPolymorphicSerializer<String>(String::class) {
  override fun selectDeserializer(element: JsonElement): DeserializationStrategy<String> =
    when {
      // This case is checked before the boolean one, so a quoted "ON" or "true" keeps its exact
      // text.
      element is JsonPrimitive && element.isString -> String.serializer()
      element is JsonPrimitive && element.booleanOrNull != null -> BooleanToStringDeserializationStrategy()
      else -> throw SerializationException(
        CLionCMakeBundle.message("presets.unexpected.type.string.bool.expected", element)
      )
    }
}
