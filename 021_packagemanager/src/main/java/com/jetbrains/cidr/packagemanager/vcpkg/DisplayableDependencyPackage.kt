package com.jetbrains.cidr.packagemanager.vcpkg

/** A package as the tool window and the manifest show it: a name and an optional version. */
open class DisplayableDependencyPackage(val name: String, val version: VCPKGVersionWithPort?) {
  override fun equals(other: Any?): Boolean =
    other != null && other.javaClass == javaClass && (other as DisplayableDependencyPackage).name == name && other.version == version

  override fun hashCode(): Int = 31 * name.hashCode() + (version?.hashCode() ?: 0)

  override fun toString(): String = name + (version?.let { "@$it" } ?: "")
}
