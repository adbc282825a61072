/*
 * Replaces any condition value, whatever its JSON shape, with EqualsCondition("", ""), which
 * isSatisfied evaluates by comparing expand("") with itself. Writing is not supported and throws.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Condition
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.EqualsCondition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder

/** A condition of a kind the parser does not evaluate counts as true: it reads as "" equals "". */
object TrueConditionDeserializer : KSerializer<Condition> {
  override fun serialize(encoder: Encoder, value: Condition): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("TrueCondition")

  override fun deserialize(decoder: Decoder): Condition {
    (decoder as JsonDecoder).decodeJsonElement()
    return EqualsCondition("", "")
  }
}
