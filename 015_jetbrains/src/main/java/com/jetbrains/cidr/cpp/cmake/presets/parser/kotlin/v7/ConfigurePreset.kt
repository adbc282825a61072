/*
 * Describes one configure preset as read from a CMake presets JSON file, decoded with
 * kotlinx.serialization. Keys missing from the JSON take the defaults declared here, which are
 * null or an empty collection. Inherits, architecture, toolset and condition are read by custom
 * serializers instead of the default ones.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v7

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.JBVendorData
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrStringListDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.StringOrValueStrategyPairDeserializer
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.ValueStrategyPair
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.CacheVariable
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Condition
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.ConditionDeserializer
import kotlinx.serialization.Serializable

/**
 * Only name has no default, so a preset object without a name fails to decode. Map values are
 * nullable, so an entry whose value is JSON null still decodes.
 */
@Serializable
internal data class ConfigurePreset(
    val name: String,
    val hidden: Boolean? = null,
    @Serializable(with = StringOrStringListDeserializer::class)
    val inherits: List<String> = emptyList(),
    val generator: String? = null,
    val binaryDir: String? = null,
    val vendor: JBVendorData? = null,
    val cacheVariables: Map<String, CacheVariable?> = emptyMap(),
    val environment: Map<String, String?> = emptyMap(),
    @Serializable(with = StringOrValueStrategyPairDeserializer::class)
    val architecture: ValueStrategyPair? = null,
    @Serializable(with = StringOrValueStrategyPairDeserializer::class)
    val toolset: ValueStrategyPair? = null,
    @Serializable(with = ConditionDeserializer::class)
    val condition: Condition? = null,
)
