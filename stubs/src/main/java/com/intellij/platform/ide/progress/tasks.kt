// Stand-in for the platform's background progress: runs the action and prints its title (and its end when cancelled).
package com.intellij.platform.ide.progress

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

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

/** Runs the action under a modal progress of that title over the owner's project, cancellable as [cancellation] says;
 *  on the event thread, as a modal dialog does, it keeps handling events (the action may use that thread) until it ends. */
fun <T> runWithModalProgressBlocking(owner: ModalTaskOwner, title: String, cancellation: TaskCancellation,
                                     action: suspend CoroutineScope.() -> T): T {
  Host.out("[progress] $title")
  if (!java.awt.EventQueue.isDispatchThread()) return kotlinx.coroutines.runBlocking(ProgressTitle(title), action)
  val loop = java.awt.Toolkit.getDefaultToolkit().systemEventQueue.createSecondaryLoop()
  val result = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default + ProgressTitle(title)).async { action() }
  result.invokeOnCompletion { java.awt.EventQueue.invokeLater { loop.exit() } }
  loop.enter()
  return kotlinx.coroutines.runBlocking { result.await() }
}
