package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import kotlinx.serialization.Serializable

/** A cache variable of a configure preset: a string, a boolean (as "TRUE"/"FALSE") or an object {type, value}. */
@Serializable(with = CacheVariableSerializer::class)
data class CacheVariable(val value: String, val type: String? = null)
