// Stand-in for the platform's CachesInvalidator: one kind of cache that File | Invalidate Caches clears.
package com.intellij.ide

import com.intellij.openapi.extensions.ExtensionPointName

abstract class CachesInvalidator {
  open val description: String? get() = null

  abstract fun invalidateCaches()

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CachesInvalidator> = ExtensionPointName("com.intellij.cachesInvalidator")
  }
}
