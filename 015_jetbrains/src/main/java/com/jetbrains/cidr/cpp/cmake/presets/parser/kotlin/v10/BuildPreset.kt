/*
 * Describes one build preset entry for kotlinx.serialization to decode. Only name is required;
 * each other field falls back to null or an empty collection when the input omits it.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v10

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Condition
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.ConditionDeserializer
import kotlinx.serialization.Serializable

/**
 * The inherits and condition fields use their own deserializers instead of the generated ones, and
 * environment values may be null.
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
