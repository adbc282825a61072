/*
 * Holds one build preset decoded by kotlinx.serialization, where inherits and condition go through
 * custom deserializers.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import kotlinx.serialization.Serializable

/**
 * Only name is required; omitted keys fall back to null or empty collections, and environment
 * values may themselves be null.
 */
@Serializable
data class BuildPreset(
    val name: String,
    val hidden: Boolean? = null,
    val configurePreset: String? = null,
    val configuration: String? = null,

    @Serializable(with = StringOrStringListDeserializer::class)
    val inherits: List<String> = emptyList(),

    @Serializable(with = ConditionDeserializer::class)
    val condition: Condition? = null,

    val environment: Map<String, String?> = emptyMap(),
    val inheritConfigureEnvironment: Boolean? = null,
)
