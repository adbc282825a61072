/*
 * Runs a throwing computation synchronously and returns its result, either on a background
 * dispatcher whose cancellation the blocking caller can observe, or under a modal progress dialog
 * for a project.
 */
package com.intellij.database.util.common

import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.util.io.computeDetached
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

fun <T, E : Throwable> computeWithQuickCancellation(computeAction: ThrowableComputable<T, E>): T {
  return runBlockingCancellable {
    // Removing the caller's Job detaches the work from the calling coroutine's job tree, and
    // Dispatchers.Default moves it off the blocked thread.
    computeDetached(context = coroutineContext.minusKey(Job) + Dispatchers.Default) {
      // Gives the legacy action a progress indicator tied to this coroutine.
      coroutineToIndicator {
        computeAction.compute()
      }
    }
  }
}

fun <T, E : Throwable> computeWithModalProgressBlocking(
  project: Project,
  @NlsContexts.ProgressTitle progressTitle: String,
  computeAction: ThrowableComputable<T, E>,
): T {
  return runWithModalProgressBlocking(
    project = project,
    title = progressTitle,
  ) {
    computeAction.compute()
  }
}
