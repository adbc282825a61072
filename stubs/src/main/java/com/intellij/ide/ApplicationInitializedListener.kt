// Stand-in for the platform's ApplicationInitializedListener: run by the host once the application is created.
package com.intellij.ide

import kotlinx.coroutines.CoroutineScope

interface ApplicationInitializedListener {
  suspend fun execute(asyncScope: CoroutineScope) {
    componentsInitialized()
  }

  fun componentsInitialized() {}
}
