/*
 * Reads a JSON string or an array of strings into a list: "base" gives ["base"] and ["a","b"]
 * gives ["a","b"]. A number, null, an object, or an array holding any non-string throws
 * SerializationException. Serializing always writes a list.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/** "inherits" may be one string or a list of strings. */
object StringOrStringListDeserializer : KSerializer<List<String>> {
  private val listSerializer = ListSerializer(String.serializer())
  override val descriptor: SerialDescriptor = listSerializer.descriptor

  override fun deserialize(decoder: Decoder): List<String> {
    // The cast means this serializer works only with a JSON decoder; any other format fails here.
    val element = (decoder as JsonDecoder).decodeJsonElement()
    return when {
      element is JsonPrimitive && element.isString -> listOf(element.content)
      // Each entry must be a string primitive, so [1] or [null] fails at the first bad entry.
      element is JsonArray -> element.map { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content
                                            ?: throw SerializationException("String expected in list, got $it") }
      else -> throw SerializationException("String or list of strings expected, got $element")
    }
  }

  override fun serialize(encoder: Encoder, value: List<String>) = listSerializer.serialize(encoder, value)
}
