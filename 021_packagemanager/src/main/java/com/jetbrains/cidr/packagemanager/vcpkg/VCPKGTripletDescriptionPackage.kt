/*
 * Models an installed package with its triplet and description. It can be turned into a plain
 * triplet package, or built from a catalogue entry plus a chosen triplet.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

/** An installed package ("vcpkg list") with its triplet and description. */
class VCPKGTripletDescriptionPackage(name: String, version: VCPKGVersionWithPort?, val triplet: String, val description: String)
  : DisplayableDependencyPackage(name, version) {
  /**
   * Drops the description; the name, triplet and version carry over.
   */
  fun toVcpkgTripletPackage() = VCPKGTripletPackage(name, triplet, version)

  override fun equals(other: Any?): Boolean =
    super.equals(other) && (other as VCPKGTripletDescriptionPackage).triplet == triplet && other.description == description

  /**
   * The description is checked by equals but left out of the hash, which still keeps equal objects
   * with equal hashes.
   */
  override fun hashCode(): Int = 31 * super.hashCode() + triplet.hashCode()

  override fun toString(): String = "$name:$triplet" + (version?.let { "@$it" } ?: "")

  companion object {
    fun withTriplet(pkg: VCPKGDescriptionPackage, triplet: String) =
      VCPKGTripletDescriptionPackage(pkg.name, pkg.version, triplet, pkg.description)
  }
}
