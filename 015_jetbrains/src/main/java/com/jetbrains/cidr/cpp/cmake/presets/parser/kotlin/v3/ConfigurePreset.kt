/*
 * Decodes one configure preset from a version 3 CMake presets JSON file into an immutable record,
 * using kotlinx.serialization. Custom deserializers let "inherits" be a single string or a list,
 * let "architecture" and "toolset" be a plain string or a value/strategy pair, and decode
 * "condition".
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.JBVendorData
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrValueStrategyPairDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.ValueStrategyPair
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.CacheVariable
import kotlinx.serialization.Serializable

/**
 * Only "name" has no default, so decoding fails when it is absent, while every other missing key
 * becomes null or empty. Map values are nullable, so an explicit JSON null is kept as an entry
 * rather than rejected.
 */
@Serializable
internal data class ConfigurePreset(
  val name: String,
  val hidden: Boolean? = null,
  @Serializable(StringOrStringListDeserializer::class)
  val inherits: List<String> = emptyList(),
  val generator: String? = null,
  val binaryDir: String? = null,
  val vendor: JBVendorData? = null,
  val cacheVariables: Map<String, CacheVariable?> = emptyMap(),
  val environment: Map<String, String?> = emptyMap(),
  @Serializable(StringOrValueStrategyPairDeserializer::class)
  val architecture: ValueStrategyPair? = null,
  @Serializable(StringOrValueStrategyPairDeserializer::class)
  val toolset: ValueStrategyPair? = null,
  @Serializable(ConditionDeserializer::class)
  val condition: Condition? = null,
)
