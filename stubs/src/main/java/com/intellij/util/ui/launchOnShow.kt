// Stand-in for the platform's launchOnShow: runs a coroutine while the component is showing; it is cancelled when
// the component is hidden and started again when it shows again.
package com.intellij.util.ui

import java.awt.Component
import java.awt.event.HierarchyEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch

fun Component.launchOnShow(debugName: String, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
  val parent = SupervisorJob()
  val scope = CoroutineScope(parent + Dispatchers.Default + CoroutineName(debugName))
  var running: Job? = null
  fun update() {
    if (isShowing && running == null) running = scope.launch(context, block = block)
    else if (!isShowing) running = running?.let { it.cancel(); null }
  }
  addHierarchyListener { if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) update() }
  update()
  return parent
}

/** The coroutines of components made without a display, which the host lets run before it prints a settings page. */
internal val headlessShowingJobs = java.util.concurrent.CopyOnWriteArrayList<Job>()

/**
 * The coroutine scope of the time the component is showing (same as [launchOnShow] here). Without a display the
 * component counts as shown when it is made, as in [launchOnceOnShow].
 */
fun Component.showingScope(debugName: String, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
  if (!java.awt.GraphicsEnvironment.isHeadless()) return launchOnShow(debugName, context, block)
  return CoroutineScope(SupervisorJob() + com.intellij.idea.HostDispatcher + CoroutineName(debugName)).launch(context, block = block)
    .also { headlessShowingJobs += it }
}

/**
 * Runs a coroutine once, when the component first shows. Without a display nothing shows; the component counts as
 * shown when it is made (its dialog is printed at once), so the coroutine starts at once in the host's scope.
 */
fun Component.launchOnceOnShow(debugName: String, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
  if (java.awt.GraphicsEnvironment.isHeadless()) {
    return CoroutineScope(SupervisorJob() + com.intellij.idea.HostDispatcher + CoroutineName(debugName)).launch(context, block = block)
  }
  val parent = SupervisorJob()
  val scope = CoroutineScope(parent + Dispatchers.Default + CoroutineName(debugName))
  var started = false
  fun update() {
    if (isShowing && !started) { started = true; scope.launch(context, block = block) }
  }
  addHierarchyListener { if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) update() }
  update()
  return parent
}
