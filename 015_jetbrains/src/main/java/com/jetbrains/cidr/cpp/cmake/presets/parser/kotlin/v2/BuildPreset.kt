/*
 * Holds one build preset decoded with kotlinx.serialization; only name is required, and absent
 * fields default to null or empty.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v2

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import kotlinx.serialization.Serializable

/**
 * inherits goes through StringOrStringListDeserializer instead of the default list decoding, and
 * environment values may be null.
 */
@Serializable
data class BuildPreset(
    val name: String,
    val hidden: Boolean? = null,
    val configurePreset: String? = null,
    val configuration: String? = null,
    @Serializable(StringOrStringListDeserializer::class) val inherits: List<String> = emptyList(),
    val environment: Map<String, String?> = emptyMap(),
    val inheritConfigureEnvironment: Boolean? = null
)
