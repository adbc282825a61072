/*
 * Reads a field given either as a bare string or as an object into ValueStrategyPair. "x64"
 * becomes ValueStrategyPair("x64"), with the constructor's defaults for the other fields, while an
 * object is decoded by the pair's generated serializer. Anything else throws
 * SerializationException.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.JSON
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** "architecture" and "toolset" may be a plain string or an object {value, strategy}. */
object StringOrValueStrategyPairDeserializer : KSerializer<ValueStrategyPair> {
  override val descriptor: SerialDescriptor = ValueStrategyPair.serializer().descriptor

  override fun deserialize(decoder: Decoder): ValueStrategyPair {
    val element = (decoder as JsonDecoder).decodeJsonElement()
    return when {
      element is JsonPrimitive && element.isString -> ValueStrategyPair(element.content)
      // Decodes with the shared JSON settings, so extra keys in the object are ignored.
      element is JsonObject -> JSON.decodeFromJsonElement(ValueStrategyPair.serializer(), element)
      else -> throw SerializationException("String or object expected, got $element")
    }
  }

  override fun serialize(encoder: Encoder, value: ValueStrategyPair) = ValueStrategyPair.serializer().serialize(encoder, value)
}
