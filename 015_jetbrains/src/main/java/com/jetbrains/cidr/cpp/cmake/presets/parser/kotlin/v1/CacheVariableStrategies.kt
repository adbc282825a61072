/*
 * Read-only kotlinx serializers, one for each JSON shape a cache variable value can take. Each
 * decodes a single shape and throws SerializationException if asked to encode. The boolean ones
 * turn true and false into the strings "TRUE" and "FALSE".
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

internal class StringToCacheVariableDeserializationStrategy : KSerializer<CacheVariable> {
  override fun serialize(encoder: Encoder, value: CacheVariable): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CacheVariableString", PrimitiveKind.STRING)
  /**
   * A string value keeps its text and gets no type: "Release" becomes CacheVariable("Release",
   * null).
   */
  override fun deserialize(decoder: Decoder): CacheVariable = CacheVariable(decoder.decodeString())
}

internal class BooleanToCacheVariableDeserializationStrategy : KSerializer<CacheVariable> {
  override fun serialize(encoder: Encoder, value: CacheVariable): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CacheVariableBoolean", PrimitiveKind.BOOLEAN)
  /**
   * A boolean also gets the type "BOOL": true becomes CacheVariable("TRUE", "BOOL").
   */
  override fun deserialize(decoder: Decoder): CacheVariable = CacheVariable(if (decoder.decodeBoolean()) "TRUE" else "FALSE", "BOOL")
}

internal class ObjectToCacheVariableDeserializationStrategy : KSerializer<CacheVariable> {
  override fun serialize(encoder: Encoder, value: CacheVariable): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = CacheVariableObject.serializer().descriptor
  /**
   * The object is decoded as CacheVariableObject, and its value and type are copied into a
   * CacheVariable.
   */
  override fun deserialize(decoder: Decoder): CacheVariable =
    CacheVariableObject.serializer().deserialize(decoder).let { CacheVariable(it.value, it.type) }
}

internal class BooleanToStringDeserializationStrategy : KSerializer<String> {
  override fun serialize(encoder: Encoder, value: String): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BooleanString", PrimitiveKind.BOOLEAN)
  /**
   * Yields a bare string, not a CacheVariable: false becomes "FALSE".
   */
  override fun deserialize(decoder: Decoder): String = if (decoder.decodeBoolean()) "TRUE" else "FALSE"
}
