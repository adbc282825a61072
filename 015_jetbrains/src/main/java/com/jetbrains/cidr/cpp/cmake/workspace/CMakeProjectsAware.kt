/*
 * Connects the CMake workspace to the platform's external-system auto-import tracker, gated by an
 * advanced setting. `initialize` registers one aware instance with the project's tracker and
 * activates it. Later, `notify` defers work to the EDT, re-checks the setting and workspace state,
 * marks that project id dirty and asks the tracker to process changes. A fresh instance in
 * `notify` still addresses the registered project, because `projectId` is built only from
 * `CMAKE_ID` and the workspace's project path. Reloads that the tracker requests reach the
 * workspace only when they are explicit.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectAware
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectId
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectListener
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.options.advanced.AdvancedSettingsImpl
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import org.jetbrains.annotations.TestOnly

/**
 * System id for CMake projects; together with the workspace path it forms every `projectId` the
 * tracker sees.
 */
val CMAKE_ID = ProjectSystemId("CMake", CLionCMakeBundle.message("cmake"))

private const val ADVANCED_SETTINGS_ID = "cmake.floating.toolbar.reload.notification"

class CMakeProjectsAware(private val workspace: CMakeWorkspace) : ExternalSystemProjectAware {
  companion object {
    @JvmStatic
    fun isEnabled(): Boolean {
      // The setting is read on each call and not cached, so toggling it affects the next check at
      // once.
      return AdvancedSettings.getBoolean(ADVANCED_SETTINGS_ID)
    }

    /**
     * Turns the setting off until the given disposable is disposed; the cast is needed because
     * `setSetting` with a disposable is called on `AdvancedSettingsImpl`.
     */
    @JvmStatic
    @TestOnly
    fun setDisabled(disposable: Disposable) {
      (AdvancedSettings.getInstance() as AdvancedSettingsImpl).setSetting(ADVANCED_SETTINGS_ID, false, disposable)
    }

    @JvmStatic
    fun initialize(workspace: CMakeWorkspace, parentDisposable: Disposable) {
      // When the setting is off at startup, nothing is registered with the tracker.
      if (!isEnabled()) {
        return
      }

      val projectAware = CMakeProjectsAware(workspace)
      val projectTracker = ExternalSystemProjectTracker.getInstance(workspace.project)
      // Registration ends when `parentDisposable` is disposed; activation must follow
      // registration, since it refers to the registered id.
      projectTracker.register(projectAware, parentDisposable)
      projectTracker.activate(projectAware.projectId)
    }

    @JvmStatic
    fun notify(project: Project) {
      // The actual marking is deferred through `runTask`, so callers on any thread return at once.
      runTask(project) { workspace ->
        val projectAware = CMakeProjectsAware(workspace)
        val projectTracker = ExternalSystemProjectTracker.getInstance(workspace.project)
        projectTracker.markDirty(projectAware.projectId)
        // Marking dirty only records the change; `scheduleChangeProcessing` makes the tracker act
        // on it, so the order matters.
        projectTracker.scheduleChangeProcessing()
      }
    }

    private fun runTask(project: Project, block: (workspace: CMakeWorkspace) -> Unit) {
      // The task is skipped if the project is disposed before the EDT runs it.
      ApplicationManager.getApplication().invokeLater(
        {
          // Re-checked at run time because the setting may change between scheduling and
          // execution.
          if (!isEnabled()) {
            return@invokeLater
          }
          val workspace = CMakeWorkspace.getInstance(project)
          // Before the workspace is initialized, the notification is dropped rather than queued.
          if (!workspace.isInitialized) {
            return@invokeLater
          }
          block.invoke(workspace)
        },
        project.disposed
      )
    }
  }

  override val projectId: ExternalSystemProjectId =
    ExternalSystemProjectId(CMAKE_ID, workspace.projectPath.toString())

  /**
   * No settings files are declared, so the tracker watches no files for this project; changes
   * arrive only via `notify` and the `subscribe` listener.
   */
  override val settingsFiles: Set<String> = emptySet()

  override fun subscribe(listener: ExternalSystemProjectListener, parentDisposable: Disposable) {
    // The connection is disposed together with `parentDisposable`, which detaches the listener.
    val connection = workspace.project.messageBus.connect(parentDisposable)
    connection.subscribe(CMakeWorkspaceListener.TOPIC, CMakeProjectsAwareSubscribeClosure(listener))
  }

  override fun reloadProject(context: ExternalSystemProjectReloadContext) {
    if (!workspace.isInitialized) {
      return
    }
    // Non-explicit reload requests from the tracker are ignored; an explicit one schedules a
    // forced reload that is flagged as explicit.
    if (context.isExplicitReload) {
      workspace.scheduleReload(CMakeWorkspaceReloadTask.force().withExplicit(true))
    }
  }
}
