/*
 * Two waiters run a block at most once: one when the CMake workspace is initialized, the other
 * when a load finishes uncanceled with the workspace ready. Each subscribes on a connection tied
 * to the disposable, then checks the current state, so a change that lands between the two steps
 * is still seen. A shared AtomicBoolean lets only one path run the block, and the connection is
 * cut before it runs.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import java.util.concurrent.atomic.AtomicBoolean

/** Runs a block once the CMake workspace has been initialized (now, when it already is). */
internal class CMakeWorkspaceInitializationWaiter(private val project: Project) {
  fun waitForInitialization(disposable: Disposable, block: () -> Unit) {
    // Whichever of the listener and the direct check wins compareAndSet runs the block; the other
    // does nothing.
    val done = AtomicBoolean()
    val connection = project.messageBus.connect(disposable)
    connection.subscribe(CidrWorkspaceListener.TOPIC, object : CidrWorkspaceListener {
      override fun initialized(workspace: CidrWorkspace) {
        if (workspace is CMakeWorkspace && done.compareAndSet(false, true)) {
          connection.disconnect()
          block()
        }
      }
    })
    if (project.isCMakeWorkspaceInitialized && done.compareAndSet(false, true)) {
      connection.disconnect()
      block()
    }
  }
}

/** Runs a block once the CMake workspace has loaded (now, when it already has). */
internal class CMakeWorkspaceReadyWaiter(private val project: Project) {
  fun waitForInitialization(disposable: Disposable, block: () -> Unit) {
    val done = AtomicBoolean()
    val connection = project.messageBus.connect(disposable)
    connection.subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) {
        // A canceled load, or one that leaves the workspace not ready, keeps the subscription
        // waiting for the next load.
        if (!canceled && project.isCMakeWorkspaceReady && done.compareAndSet(false, true)) {
          connection.disconnect()
          block()
        }
      }
    })
    if (CidrWorkspaceManager.getInstance(project).getState(CMakeWorkspace.getInstance(project)).isReady() && done.compareAndSet(false, true)) {
      connection.disconnect()
      block()
    }
  }
}
