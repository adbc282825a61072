// Stand-in for the platform's background progress: runs the action and prints its title (and its end when cancelled).
package com.intellij.platform.ide.progress

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T =
  withBackgroundProgress(project, title, action)

suspend fun <T> withBackgroundProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  Host.out("[progress] $title")
  try {
    return kotlinx.coroutines.withContext(ProgressTitle(title), action)
  }
  catch (e: kotlinx.coroutines.CancellationException) {
    Host.out("[progress] $title: cancelled")
    throw e
  }
}

/** The title of the background progress a coroutine runs in. */
class ProgressTitle(val title: String) : kotlin.coroutines.AbstractCoroutineContextElement(Key) {
  companion object Key : kotlin.coroutines.CoroutineContext.Key<ProgressTitle>
}

/** Runs the action on the calling thread under a modal progress of that title (printed), blocking until it ends. */
fun <T> runWithModalProgressBlocking(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  Host.out("[progress] $title")
  return kotlinx.coroutines.runBlocking { action() }
}
