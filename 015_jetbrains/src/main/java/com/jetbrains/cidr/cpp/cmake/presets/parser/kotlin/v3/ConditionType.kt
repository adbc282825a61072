/*
 * Enumerates the condition type strings the parser accepts and maps such strings back to their
 * entries.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ConditionType(val value: String) {
    @SerialName("equals")
    EQUALS("equals"),
    @SerialName("notEquals")
    NOT_EQUALS("notEquals"),
    ;

    companion object {
        /**
         * Keys are the exact, case-sensitive strings, so "Equals" makes fromString return null.
         */
        private val valuesMap = entries.associateBy(ConditionType::value)

        fun fromString(value: String): ConditionType? = valuesMap[value]
    }
}
