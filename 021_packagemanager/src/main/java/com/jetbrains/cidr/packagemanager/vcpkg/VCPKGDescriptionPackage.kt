package com.jetbrains.cidr.packagemanager.vcpkg

/** A package of the vcpkg catalogue ("vcpkg search") with its description. */
class VCPKGDescriptionPackage(name: String, version: VCPKGVersionWithPort?, val description: String)
  : DisplayableDependencyPackage(name, version) {
  override fun equals(other: Any?): Boolean = super.equals(other) && (other as VCPKGDescriptionPackage).description == description

  override fun hashCode(): Int = super.hashCode()
}
