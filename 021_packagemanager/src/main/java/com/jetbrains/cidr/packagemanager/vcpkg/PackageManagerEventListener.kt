/*
 * Declares the listener interface and the application-wide topic that announce when vcpkg
 * instances are added, removed, renamed or change state. Every callback has an empty default, so a
 * subscriber overrides only the events it needs.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.util.messages.Topic

/** Application-wide events about vcpkg instances: added, removed, renamed, state changed. */
interface PackageManagerEventListener {
  fun onPackageManagerAdded(packageManager: VCPKGPackageManager) {}
  fun onPackageManagerRemoved(packageManager: VCPKGPackageManager) {}
  fun onPackageManagerRenamed(packageManager: VCPKGPackageManager, oldName: String, newName: String) {}
  fun onPackageManagerChangeState(packageManager: VCPKGPackageManager) {}

  companion object {
    @JvmField
    val TOPIC: Topic<PackageManagerEventListener> = Topic.create("vcpkg package managers", PackageManagerEventListener::class.java)
  }
}
