package com.jetbrains.cidr.packagemanager.vcpkg

/** A version with its optional port version, written "1.2.3#4". */
data class VCPKGVersionWithPort(val vcpkgVersion: VCPKGVersion, val port: Int?) {
  override fun toString(): String = vcpkgVersion.toString() + (port?.let { "#$it" } ?: "")
}
