// Stand-in for the platform's InvalidateCacheService: runs the registered caches invalidators that the filter accepts.
package com.intellij.ide

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.idea.Host

object InvalidateCacheService {
  @JvmStatic
  fun invalidateCaches(filter: (CachesInvalidator) -> Boolean) {
    val invalidators = CachesInvalidator.EP_NAME.extensionList.filter(filter)
    Host.out("[host] invalidating caches (${invalidators.size} invalidators)")
    invalidators.forEach { it.invalidateCaches() }
  }
}
