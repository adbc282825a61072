/*
 * Forwards the CMake workspace's reload events to an external-system project listener, so the
 * platform's auto-import tracker sees CMake reloads start and finish.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectListener
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus

/** Tells the auto-import tracker when CMake reloads start and end. */
internal class CMakeProjectsAwareSubscribeClosure(private val listener: ExternalSystemProjectListener) : CMakeWorkspaceListener {
  override fun reloadingStarted() = listener.onProjectReloadStart()

  /**
   * Only the cancel flag reaches this listener, so any reload that was not cancelled is reported
   * with the SUCCESS status.
   */
  override fun reloadingFinished(canceled: Boolean) =
    listener.onProjectReloadFinish(if (canceled) ExternalSystemRefreshStatus.CANCEL else ExternalSystemRefreshStatus.SUCCESS)
}
