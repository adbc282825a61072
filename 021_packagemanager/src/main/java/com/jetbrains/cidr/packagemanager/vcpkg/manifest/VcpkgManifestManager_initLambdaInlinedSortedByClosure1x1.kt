/*
 * Orders manifest dependencies by name using String.compareTo, which is case-sensitive, so
 * upper-case initials sort before lower-case ones.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.manifest

import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage

/** Orders the manifest's dependencies by name. */
class VcpkgManifestManager_initLambdaInlinedSortedByClosure1x1 : Comparator<DisplayableDependencyPackage> {
  override fun compare(a: DisplayableDependencyPackage, b: DisplayableDependencyPackage): Int = a.name.compareTo(b.name)
}
