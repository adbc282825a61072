/*
 * Models a cache variable as a value read from a JSON string or boolean, plus an optional type.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import kotlinx.serialization.Serializable

@Serializable
data class CacheVariableObject(
  @Serializable(with = CacheVariableValueSerializer::class)
  val value: String,
  val type: String? = null,
)
