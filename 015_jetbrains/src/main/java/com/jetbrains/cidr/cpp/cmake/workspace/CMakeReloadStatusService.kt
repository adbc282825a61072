/*
 * Project-level service holding two thread-safe flags: whether a CMake reload is running and
 * whether one is needed. Setting the needed flag also refreshes the UI, either through the
 * auto-import tracker when it is enabled or through editor notifications and a workspace
 * state-change event.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorNotifications
import com.jetbrains.cidr.project.workspace.CidrWorkspaceInstantaneousStateChangeListener
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.PROJECT)
class CMakeReloadStatusService(private val project: Project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): CMakeReloadStatusService {
      return project.service()
    }
  }

  private val myIsReloading = AtomicBoolean(false)

  private val myIsReloadNeeded = AtomicBoolean(false)

  var isReloading: Boolean
    get() = myIsReloading.get()
    /**
     * Only code in this module can set this flag, as `CMakeReloadStatusListener` does.
     */
    internal set(value) {
      myIsReloading.set(value)
    }

  var isReloadNeeded: Boolean
    get() = myIsReloadNeeded.get()
    set(value) {
      myIsReloadNeeded.set(value)
      updateNotifications(value)
    }

  private fun updateNotifications(value: Boolean) {
    if (CMakeProjectsAware.isEnabled()) {
      // Only `true` notifies the tracker; setting `false` clears the flag without any tracker
      // call.
      if (value) {
        CMakeProjectsAware.notify(project)
      }
    } else {
      // In this branch notifications refresh on every change, for both `true` and `false`.
      EditorNotifications.getInstance(project).updateAllNotifications()
      project.messageBus.syncPublisher(CidrWorkspaceInstantaneousStateChangeListener.TOPIC).workspaceInstantaneousStateChanged()
    }
  }
}
