package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import java.util.concurrent.CompletableFuture

/** Starts the CMake workspace's watcher and loads the CMake project when a folder with a CMakeLists.txt is opened. */
class CMakeWorkspaceStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.initialize()
    if (!workspace.isInitialized) return
    CMakeProjectsAware.initialize(workspace, project)
    val dependencies = LOAD_DEPENDENCY_EP.extensionList.map { it.getFuture(project) }
    val model = workspace.load(CMakeWorkspaceReloadTask.force())
    println("[cmake] loaded ${project.name}: " +
            (model?.targets?.joinToString { target -> target.name + target.buildConfigurations.map { it.profileName } } ?: "no model"))
    // Once every load dependency is done, the strongest reload any of them asks for runs.
    CompletableFuture.allOf(*dependencies.toTypedArray()).thenAccept {
      when (dependencies.minOfOrNull { it.join() }) {
        ReloadFlag.FORCE_RELOAD -> workspace.scheduleReload(CMakeWorkspaceReloadTask.force())
        ReloadFlag.RELOAD_ONLY_WHEN_CHANGED -> workspace.scheduleReload(CMakeWorkspaceReloadTask())
        else -> {}
      }
    }
  }

  private companion object {
    /** What a project load waits for (the open wizard's CMake step, West's configuration...). */
    val LOAD_DEPENDENCY_EP = ExtensionPointName<FutureProvider<ReloadFlag>>("com.intellij.cmake.loadDependency")
  }
}
