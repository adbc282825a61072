// Stand-in for the platform's background progress: runs the action and prints its title.
package com.intellij.platform.ide.progress

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T =
  withBackgroundProgress(project, title, action)

suspend fun <T> withBackgroundProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  Host.out("[progress] $title")
  return coroutineScope(action)
}

/** Runs the action on the calling thread under a modal progress of that title (printed), blocking until it ends. */
fun <T> runWithModalProgressBlocking(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  Host.out("[progress] $title")
  return kotlinx.coroutines.runBlocking { action() }
}
