/*
 * Holds one configure preset decoded with kotlinx.serialization, where custom deserializers let
 * several fields take either a shorthand or a fuller form.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v10

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.JBVendorData
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrValueStrategyPairDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.ValueStrategyPair
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.CacheVariable
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Condition
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.ConditionDeserializer
import kotlinx.serialization.Serializable

/**
 * Only name is required, so decoding fails without it; absent fields become null or empty
 * collections. The inherits field takes a single string or a list, and architecture and toolset
 * take a string or a value-strategy pair. Map values are nullable, so an explicit JSON null entry
 * stays in the map as null.
 */
@Serializable
data class ConfigurePreset(
  val name: String,
  val hidden: Boolean? = null,
  @Serializable(with = StringOrStringListDeserializer::class)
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
