/*
 * Holds the application-wide list of package hints read from a JSON resource bundled with the
 * plug-in.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder

/** The package hints shipped with the plug-in (/vcpkg/packagesCache.json), read once. */
@Service(Service.Level.APP)
class BundledPackageCacheHolder {
  /**
   * Read on first use and then kept. A missing resource gives an empty list, and the stream is
   * closed once parsing ends.
   */
  private val cache: List<PackageProblemFinder.PackageManagerTriggerHint> by lazy {
    BundledPackageCacheHolder::class.java.getResourceAsStream(CACHE_RESOURCE)?.use { PackageProblemFinder.createTriggerHintList(it) }
    ?: emptyList()
  }

  fun getPackagesCache(): List<PackageProblemFinder.PackageManagerTriggerHint> = cache

  companion object {
    const val CACHE_RESOURCE = "/vcpkg/packagesCache.json"

    fun getInstance(): BundledPackageCacheHolder = service()
  }
}
