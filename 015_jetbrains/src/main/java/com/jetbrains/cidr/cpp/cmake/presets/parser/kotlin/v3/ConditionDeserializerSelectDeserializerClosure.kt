/*
 * Decodes one condition object by its type key. The key is removed, and the remaining fields are
 * decoded as NotEqualsCondition when the type is NOT_EQUALS, and as EqualsCondition otherwise.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.JSON
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Decodes a condition object of a known type into its class. */
internal class ConditionDeserializerSelectDeserializerClosure : KSerializer<Condition> {
  override fun serialize(encoder: Encoder, value: Condition): Unit = throw SerializationException("presets are only read")

  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Condition")

  override fun deserialize(decoder: Decoder): Condition {
    // A value that is not an object, or an object without a primitive type key, fails on the cast
    // instead of raising SerializationException.
    val element = (decoder as JsonDecoder).decodeJsonElement() as JsonObject
    // The type key is dropped because the condition classes hold the type as a transient property,
    // not as a field.
    val fields = JsonObject(element.filterKeys { it != Condition.TYPE_KEY })
    return when (ConditionType.fromString((element[Condition.TYPE_KEY] as JsonPrimitive).content)) {
      ConditionType.NOT_EQUALS -> JSON.decodeFromJsonElement(NotEqualsCondition.serializer(), fields)
      else -> JSON.decodeFromJsonElement(EqualsCondition.serializer(), fields)
    }
  }
}
