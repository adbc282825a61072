/*
 * Picks how to decode a cache variable from the shape of its JSON element. A string, a boolean and
 * an object each go to their own strategy. Anything else fails with a localized error that shows
 * the element.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

@OptIn(ExperimentalSerializationApi::class)
internal class CacheVariableSerializer : JsonContentPolymorphicSerializer<CacheVariable>(CacheVariable::class) {
  override fun selectDeserializer(element: JsonElement): DeserializationStrategy<CacheVariable> {
    return when {
      // The string check comes first, so a quoted "true" is read as a string and not as a boolean.
      element is JsonPrimitive && element.isString -> StringToCacheVariableDeserializationStrategy()
      // Numbers and null are primitives whose booleanOrNull is null, so they fall through to the
      // error branch.
      element is JsonPrimitive && element.booleanOrNull != null -> BooleanToCacheVariableDeserializationStrategy()
      element is JsonObject -> ObjectToCacheVariableDeserializationStrategy()
      else -> throw SerializationException(
        CLionCMakeBundle.message("presets.unexpected.type.object.string.bool.expected", element)
      )
    }
  }
}
