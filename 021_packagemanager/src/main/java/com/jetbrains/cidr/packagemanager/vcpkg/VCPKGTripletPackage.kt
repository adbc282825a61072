/*
 * Models a package pinned to one triplet and prints it as name:triplet@version. Because the base
 * equals compares classes, it is never equal to a subclass instance, even one with the same
 * fields.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

/** A package built for one triplet, as vcpkg prints it: "zlib:x64-linux@1.3". */
class VCPKGTripletPackage(name: String, val triplet: String, version: VCPKGVersionWithPort?)
  : DisplayableDependencyPackage(name, version) {
  override fun equals(other: Any?): Boolean = super.equals(other) && (other as VCPKGTripletPackage).triplet == triplet

  override fun hashCode(): Int = 31 * super.hashCode() + triplet.hashCode()

  override fun toString(): String = "$name:$triplet" + (version?.let { "@$it" } ?: "")

  companion object {
    // Keeps the name and version of any package and sets the given triplet; fields that only
    // subclasses have are not carried.
    fun withTriplet(pkg: DisplayableDependencyPackage, triplet: String) = VCPKGTripletPackage(pkg.name, triplet, pkg.version)
  }
}
