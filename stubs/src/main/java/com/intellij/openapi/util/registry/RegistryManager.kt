// Stand-in for the platform's RegistryManager: the registry as a service; the stand-in's registry is loaded from the
// descriptors at once.
package com.intellij.openapi.util.registry

interface RegistryManager {
  fun `is`(key: String): Boolean = Registry.`is`(key)

  fun get(key: String): RegistryValue = Registry.get(key)

  suspend fun awaitRegistryLoad() {}

  companion object : RegistryManager {
    @JvmStatic
    fun getInstance(): RegistryManager = this

    suspend fun getInstanceAsync(): RegistryManager = this
  }
}
