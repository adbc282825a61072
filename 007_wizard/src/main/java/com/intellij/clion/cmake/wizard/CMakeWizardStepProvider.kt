/*
 * Decides whether the open-project wizard shows a CMake settings step, and answers with a future
 * that completes with the step or with null. After CMake initializes, a plain-flavor workspace
 * that needs initial configuration gets the step once all profile load contributors finish, and
 * the step's callback completes the shared load-dependency future with FORCE_RELOAD. Other
 * workspaces record RELOAD_ONLY_WHEN_CHANGED. A workspace that is still NotLoaded when it becomes
 * ready records NO_RELOAD.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeProjectOpenProcessor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import com.jetbrains.cidr.cpp.cmake.workspace.runAfterCMakeInitialized
import com.jetbrains.cidr.cpp.cmake.workspace.runAfterCMakeWorkspaceIsReady
import com.jetbrains.cidr.cpp.wizard.ConfigurableStepAdapter
import com.jetbrains.cidr.cpp.wizard.OpenWizardStepProvider
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.CidrWorkspaceState

import java.util.concurrent.CompletableFuture

class CMakeWizardStepProvider : OpenWizardStepProvider {
  companion object {
    /**
     * Each extension registered here supplies a future that the step waits on before it appears.
     */
    private val EP_NAME = ExtensionPointName.create<FutureProvider<Void>>("com.intellij.cmake.profileLoadContributor")

    private fun isPlainProject(project: Project): Boolean {
      val flavorService = CMakeProjectFlavorService.getInstance(project)
      return flavorService.getFlavor() is CMakePlainProjectFlavor
    }
  }

  override fun getStep(project: Project): CompletableFuture<ConfigurableStepAdapter?> {
    // Untrusted projects opened by the CMake open processor get no step, and this method does not
    // complete the reload-flag future for them.
    if(!TrustedProjects.isProjectTrusted(project) && CMakeProjectOpenProcessor.opened(project)) {
      return CompletableFuture.completedFuture(null)
    }

    val future = CompletableFuture<ConfigurableStepAdapter?>()
    val workspace = CMakeWorkspace.getInstance(project)
    val disposable = workspace.createDisposable()
    project.runAfterCMakeInitialized(disposable) {
      if (workspace.isRequiresInitialConfiguration && isPlainProject(project)) {
        // Show the wizard step only after every profile load contributor has finished
        CompletableFuture.allOf(
          *EP_NAME.extensions.map { it.getFuture(project) }.toTypedArray()
        ).whenComplete { _, _ ->
          future.complete(ConfigurableStepAdapter(CMakeWizardConfigurable(project), 100) {
            project.service<CMakeWizardLoadDependencyService>().future.complete(ReloadFlag.FORCE_RELOAD)
          })
        }
      } else {
        project.service<CMakeWizardLoadDependencyService>().future.complete(ReloadFlag.RELOAD_ONLY_WHEN_CHANGED)
        future.complete(null)
      }
    }
    // This can fire as well as the callback above. Completing a CompletableFuture a second time
    // has no effect, so the first callback to complete the step future decides the result.
    project.runAfterCMakeWorkspaceIsReady(disposable) {
      if (CidrWorkspaceManager.getInstance(project).getState(workspace) == CidrWorkspaceState.NotLoaded) {
        project.service<CMakeWizardLoadDependencyService>().future.complete(ReloadFlag.NO_RELOAD)
        future.complete(null)
      }
    }

    return future
  }
}
