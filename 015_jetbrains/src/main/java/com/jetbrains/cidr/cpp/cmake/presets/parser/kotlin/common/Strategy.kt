package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How an architecture or toolset value is handled: set by CMake, or left to an external tool. */
@Serializable
enum class Strategy {
  @SerialName("set") SET,
  @SerialName("external") EXTERNAL,
}
