// Stand-in for the platform's awaitCancellationAndInvoke: runs an action once the scope is cancelled.
package com.intellij.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.awaitCancellationAndInvoke(action: suspend CoroutineScope.() -> Unit) {
  launch {
    try {
      awaitCancellation()
    }
    finally {
      withContext(NonCancellable) { action() }
    }
  }
}
