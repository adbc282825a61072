package com.jetbrains.cidr.packagemanager.vcpkg

/** Orders packages by name, as the package list shows them. */
class VCPKGPackageManagerParsePackagesInlinedSortedByClosure<T : DisplayableDependencyPackage> : Comparator<T> {
  override fun compare(a: T, b: T): Int = a.name.compareTo(b.name)
}
