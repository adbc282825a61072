// Stand-in for the platform's ApplicationInitializedListenerJavaShim: the listener for Java code, run through
// componentsInitialized().
package com.intellij.ide

import kotlinx.coroutines.CoroutineScope

abstract class ApplicationInitializedListenerJavaShim : ApplicationInitializedListener {
  final override suspend fun execute(asyncScope: CoroutineScope) {
    componentsInitialized()
  }

  abstract override fun componentsInitialized()
}
