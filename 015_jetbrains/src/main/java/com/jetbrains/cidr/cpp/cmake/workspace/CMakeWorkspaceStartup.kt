package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/** Starts the CMake workspace's watcher and loads the CMake project when a folder with a CMakeLists.txt is opened. */
class CMakeWorkspaceStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.initialize()
    if (!workspace.isInitialized) return
    CMakeProjectsAware.initialize(workspace, project)
    val model = workspace.load(CMakeWorkspaceReloadTask.force())
    println("[cmake] loaded ${project.name}: " +
            (model?.targets?.joinToString { target -> target.name + target.buildConfigurations.map { it.profileName } } ?: "no model"))
  }
}
