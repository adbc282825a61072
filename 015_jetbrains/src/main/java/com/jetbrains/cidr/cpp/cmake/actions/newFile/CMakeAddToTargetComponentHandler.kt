/*
 * Connects the add-to-target components to the CMake workspace. Through the base class it owns a
 * CMakeAddToTargetComponentsManager built by createManager. collectTargetsAndUpdateComponents
 * gathers targets, a default CMake list file and preselected targets on a background thread, then
 * writes them into the manager's properties on the EDT. filesAddedCallback asks the workspace to
 * reload.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.AddToTargetComponentsHandlerBase
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CMakeAddToTargetComponentHandler(
  project: Project
) : AddToTargetComponentsHandlerBase<CMakeAddToTargetComponentsManager>(project) {

  override fun createManager(): CMakeAddToTargetComponentsManager {
    return CMakeAddToTargetComponentsManager(project)
  }

  override suspend fun filesAddedCallback() {
    // Queues a reload task on the workspace rather than reloading inline.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask())
  }

  /**
   * All collection runs on the calling background thread; only the property writes below move to
   * the EDT.
   */
  @RequiresBackgroundThread
  suspend fun collectTargetsAndUpdateComponents(sampleFile: PsiFile?, currentPath: String?, addToTargetEnabled: Boolean) {
    val targets = collectTargets(project, CMakeWorkspace.getInstance(project))
    val bestCMakeList = collectBestFile(project, CMakeWorkspace.getInstance(project))
    val bestTargets = collectBestTargets(
      targetEntries = targets,
      file = sampleFile,
      virtualFilePath = currentPath,
      workspace = OCWorkspace.getInstance(project),
      projectSettings = CMakeWorkspace.getInstance(project)
    )
    // ModalityState.any() lets this block run on the EDT even while a modal dialog is open, which
    // would otherwise hold it back.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The dialog can close while targets are still being collected; returning here avoids
      // writing to disposed components.
      if (isDisposed) return@withContext
      componentManager.targets.set(targets)
      componentManager.selectedTargets.set(bestTargets)
      componentManager.defaultPsiFile.set(bestCMakeList)
      // With an empty target list, focusedTarget keeps its previous value instead of first()
      // throwing.
      if (targets.isNotEmpty()) {
        componentManager.focusedTarget.set(targets.first())
      }
      // Names go into a set, so duplicate target names collapse to one entry.
      componentManager.existingTargetNames.set(targets.map { it.name }.toSet())
      componentManager.addToTarget.set(addToTargetEnabled)
    }
  }
}
