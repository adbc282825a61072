/*
 * Registers a recovery step that clears the CMake cache and reloads the project, returning a
 * future that completes only after that reload ends. The step applies only to project scopes whose
 * CMake workspace is initialized. During perform, a one-off message-bus listener is connected
 * before the reload is scheduled, and the listener completes the future.
 */
package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.ide.actions.cache.AsyncRecoveryResult
import com.intellij.ide.actions.cache.ProjectRecoveryScope
import com.intellij.ide.actions.cache.RecoveryAction
import com.intellij.ide.actions.cache.RecoveryScope
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import java.util.concurrent.CompletableFuture

internal class ClearCMakeCacheRecoveryAction : RecoveryAction {
  override val performanceRate: Int = 10000

  override val presentableName: String
    get() = CLionCMakeBundle.message("cmake.recovery.action.dropCacheAndReload")

  override val actionKey: String
    get() = "clear-cmake-cache-and-reload"

  override fun canBeApplied(recoveryScope: RecoveryScope): Boolean {
    // Non-project scopes and uninitialized workspaces are excluded, so perform is offered only
    // where a reload can actually start.
    return recoveryScope is ProjectRecoveryScope && CMakeWorkspace.getInstance(recoveryScope.project).isInitialized
  }

  override fun perform(recoveryScope: RecoveryScope): CompletableFuture<AsyncRecoveryResult> {
    val project = recoveryScope.project
    val result = CompletableFuture<AsyncRecoveryResult>()
    val workspace = CMakeWorkspace.getInstance(project)
    // The workspace state is checked again here because perform can run some time after
    // canBeApplied; if it is uninitialized, the future fails at once rather than waiting on a
    // reload that never starts.
    if (!workspace.isInitialized) {
      result.completeExceptionally(IllegalStateException("CMakeWorkspace isn't initialized"))
      return result
    }
    // The listener is subscribed before scheduleReload, so the reloadingFinished event cannot fire
    // before anyone is listening.
    val connection = project.getMessageBus().connect()
    connection.subscribe<CMakeWorkspaceListener>(
      CMakeWorkspaceListener.TOPIC,
      // Completes the recovery once the reload triggered below is done
      object : CMakeWorkspaceListener {
        // The future completes with an empty problem list even when canceled is true.
        override fun reloadingFinished(canceled: Boolean) {
          // Disconnecting first ensures the future is completed by only one reload event.
          connection.disconnect()
          result.complete(AsyncRecoveryResult(recoveryScope, emptyList()))
        }
      }
    )
    workspace.scheduleReload(CMakeWorkspaceReloadTask.clearCache().withExplicit(true))
    return result
  }
}
