/*
 * Lets a test store values by key for the code under test to take in place of user input.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import org.jetbrains.annotations.TestOnly

/** Values a test hands to the dialogs and the install in place of user input and a real clone. */
@TestOnly
@Service(Service.Level.APP)
class TestPropertiesService : UserDataHolderBase() {
  /**
   * Each value can be taken once: it is returned and its key cleared. A missing value throws
   * IllegalStateException naming the key.
   */
  fun <T : Any> getAndRemoveNotNullUserData(key: Key<T>): T {
    val value = getUserData(key) ?: throw IllegalStateException("No test value for $key")
    putUserData(key, null)
    return value
  }

  companion object {
    val ORIGINAL_PACKAGE_MANAGER: Key<VCPKGPackageManager> = Key.create("vcpkg.test.original.package.manager")
    val PACKAGE_MANAGER_NEW_NAME_KEY: Key<String> = Key.create("vcpkg.test.new.name")
    val PACKAGE_MANAGER_NEW_PATH_KEY: Key<String> = Key.create("vcpkg.test.new.path")

    fun getInstance(): TestPropertiesService = service()
  }
}
