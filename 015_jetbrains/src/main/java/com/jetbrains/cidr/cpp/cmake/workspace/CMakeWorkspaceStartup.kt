package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

/** Starts the CMake workspace's watcher and loads the CMake project when a folder with a CMakeLists.txt is opened. */
class CMakeWorkspaceStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    val workspace = CMakeWorkspace.getInstance(project)
    CMakeWorkspace.getSettingsConfiguratorInTests()?.accept(workspace.settings)
    workspace.initialize()
    if (!workspace.isInitialized) return
    CMakeProjectsAware.initialize(workspace, project)
    // The workspace is initialized before it loads, so what waits for that (the open wizard's CMake step) decides now.
    val manager = CidrWorkspaceManager.getInstance(project)
    if (!manager.getState(workspace).passedInitializationState) manager.markInitialized(workspace)
    val dependencies = startLoadDependencies(project)
    val allDone = CompletableFuture.allOf(*dependencies.toTypedArray())
    // With a display the first load waits for its dependencies (the open wizard's CMake step is answered first, West's
    // configuration is read). Without one the open wizard is never shown, so its step is never answered: the project
    // loads now, and the strongest reload the dependencies ask for runs once every one of them is done.
    val headless = ApplicationManager.getApplication().isHeadlessEnvironment
    if (!headless) allDone.await()
    if (CMakeWorkspace.getSkipReloadOnProjectOpenInTests()) return
    val model = workspace.load(CMakeWorkspaceReloadTask.force())
    println("[cmake] loaded ${project.name}: " +
            (model?.targets?.joinToString { target -> target.name + target.buildConfigurations.map { it.profileName } } ?: "no model"))
    if (!headless) return
    reloadWhenDone(workspace, dependencies)
  }

  companion object {
    /** What a project load waits for (the open wizard's CMake step, West's configuration...). */
    private val LOAD_DEPENDENCY_EP = ExtensionPointName<FutureProvider<ReloadFlag>>("com.intellij.cmake.loadDependency")

    @JvmStatic
    fun startLoadDependencies(project: Project): List<CompletableFuture<ReloadFlag>> = LOAD_DEPENDENCY_EP.extensionList.map { it.getFuture(project) }

    /** Once every dependency is done, the workspace reloads as the strongest of them asks. */
    @JvmStatic
    fun reloadWhenDone(workspace: CMakeWorkspace, dependencies: List<CompletableFuture<ReloadFlag>>) {
      CompletableFuture.allOf(*dependencies.toTypedArray()).thenAccept {
        when (dependencies.minOfOrNull { it.join() }) {
          ReloadFlag.FORCE_RELOAD -> workspace.scheduleReload(CMakeWorkspaceReloadTask.force())
          ReloadFlag.RELOAD_ONLY_WHEN_CHANGED -> workspace.scheduleReload(CMakeWorkspaceReloadTask())
          else -> {}
        }
      }
    }
  }
}
