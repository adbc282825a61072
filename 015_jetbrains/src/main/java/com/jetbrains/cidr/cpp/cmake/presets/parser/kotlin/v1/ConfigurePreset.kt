/*
 * Holds one configure preset decoded with kotlinx.serialization, where inherits, architecture and
 * toolset go through the named custom deserializers instead of the default ones.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.JBVendorData
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrValueStrategyPairDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.ValueStrategyPair
import kotlinx.serialization.Serializable

/**
 * Only name must be present when decoding; every other property has a default, so a missing key
 * yields null or an empty collection. Map values are nullable, so explicit null entries decode
 * without failing.
 */
@Suppress("unused")
@Serializable
data class ConfigurePreset(
  val name: String,
  val hidden: Boolean? = null,
  @Serializable(with = StringOrStringListDeserializer::class) val inherits: List<String> = emptyList(),
  val generator: String? = null,
  val binaryDir: String? = null,
  val vendor: JBVendorData? = null,
  val cacheVariables: Map<String, CacheVariable?> = emptyMap(),
  val environment: Map<String, String?> = emptyMap(),
  @Serializable(with = StringOrValueStrategyPairDeserializer::class) val architecture: ValueStrategyPair? = null,
  @Serializable(with = StringOrValueStrategyPairDeserializer::class) val toolset: ValueStrategyPair? = null,
)
