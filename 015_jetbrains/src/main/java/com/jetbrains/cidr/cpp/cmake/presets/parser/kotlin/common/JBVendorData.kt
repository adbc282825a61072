package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The IDE's own entry in a preset's "vendor" object: the toolchain to use for the preset. */
@Serializable
data class JBVendorData(
  @SerialName("jetbrains.com/clion") val ide: IdeVendorData? = null,
) {
  @Serializable
  data class IdeVendorData(val toolchain: String? = null, val enablePythonIntegration: Boolean? = null)

  val toolchain: String? get() = ide?.toolchain
  val enablePythonIntegration: Boolean? get() = ide?.enablePythonIntegration
}
