/*
 * Picks a decoder for a JSON condition by inspecting its content: a value that is not an object,
 * lacks the type key, or names a type ConditionType does not know falls back to
 * TrueConditionDeserializer. Only a recognized type is handed to
 * ConditionDeserializerSelectDeserializerClosure.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.TrueConditionDeserializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ConditionDeserializer : JsonContentPolymorphicSerializer<Condition>(Condition::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Condition> {
        if (element !is JsonObject) {
            return TrueConditionDeserializer
        }

        if (!element.containsKey(Condition.TYPE_KEY)) {
            return TrueConditionDeserializer
        }


        val typeElement = element[Condition.TYPE_KEY]
        // A type value that is an object or array has no primitive content, so it counts as
        // missing. An unrecognized string such as "inList" makes fromString return null.
        val type = when (val stringContent = (typeElement as? JsonPrimitive)?.content) {
            null -> null
            else -> try {
                ConditionType.fromString(stringContent)
            } catch (ex: IllegalArgumentException) {
                null
            }
        }

        // Missing or unknown condition types are treated as an always-true condition
        if (type == null) {
            return TrueConditionDeserializer
        }

        return ConditionDeserializerSelectDeserializerClosure()
    }
}
