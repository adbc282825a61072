// Stand-in for the platform's ApplicationInitializedListener: run by the host once the application is created.
package com.intellij.ide

import kotlinx.coroutines.CoroutineScope

interface ApplicationInitializedListener {
  suspend fun execute(asyncScope: CoroutineScope) {
    execute()
  }

  suspend fun execute() {
    componentsInitialized()
  }

  fun componentsInitialized() {}
}
