// Temporary stand-in for 002's RiderProjectModelWaiter (left out with the backend-connection layer): waits until the
// frontend's project model is ready. The layers the real waiter polls (solution lifecycle, source generators, file
// system tracker, VFS watch roots, workspace-model updater) do not run in this host, so nothing is pending.
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rider.protocol.ProtocolManager

object RiderProjectModelWaiter {
  suspend fun waitForProjectModelReadySuspending(project: Project, timeoutTracker: TimeoutTracker, log: ((String) -> Unit)? = null) {
    if (ProtocolManager.isResharperBackendDisabled()) return
    log?.invoke("Wait for Project model...")
    log?.invoke("Project model ready in ${timeoutTracker.delta.toMillis()} ms")
  }
}
