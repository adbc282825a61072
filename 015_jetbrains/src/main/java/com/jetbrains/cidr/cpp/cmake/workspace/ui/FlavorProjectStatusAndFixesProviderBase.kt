/*
 * Decides, for the one CMake flavor passed to the constructor, what the project status widget
 * shows and which fixes the project popup offers. Both paths share isLoadedAsFlavor: the CMake
 * workspace must be initialized and the project's current flavor must equal this one. Subclasses
 * supply the warning text and the actions. The load and configure actions are suspend calls that
 * may return null, and listOfNotNull then drops them, leaving an empty fix list.
 */
package com.jetbrains.cidr.cpp.cmake.workspace.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.actions.base.LoadFlavorProjectActionBase
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.widget.DefaultWidgetStatus
import com.jetbrains.cidr.project.ui.widget.Scope
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatus
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider
import org.jetbrains.annotations.Nls

/**
 * The project status and fixes of one CMake flavor. While no CMake project is loaded: the flavor's load fix for a
 * selected CMakeLists.txt, else its configure fix. Once the flavor's project is loaded: a warning while it needs a
 * reload, and the add-to-project fix for a C/C++ file outside the project.
 */
abstract class FlavorProjectStatusAndFixesProviderBase(private val flavor: CMakeFlavor) : WidgetStatusProvider, ProjectFixesProvider {
  /**
   * Text of the warning status shown while this flavor's loaded project is waiting for a reload.
   */
  abstract val projectNeedsToBeReloadedText: @Nls String

  /**
   * Offered only for a project-aware file that the project's source scope does not already
   * include.
   */
  abstract fun getAddFileToProjectAction(file: VirtualFile): AnAction

  /**
   * A null result gives no fix, because collectFixes drops nulls.
   */
  abstract suspend fun getLoadProjectAction(project: Project): AnAction?

  abstract suspend fun getConfigureProjectAction(project: Project): AnAction?

  private fun isLoadedAsFlavor(project: Project): Boolean =
    CMakeWorkspace.getInstance(project).isInitialized && CMakeProjectFlavorService.getInstance(project).getFlavor() == flavor

  /**
   * Null, meaning no status from this provider, unless the project is loaded as this flavor and
   * the reload service reports a reload is needed.
   */
  override suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus? =
    if (isLoadedAsFlavor(project) && CMakeReloadStatusService.getInstance(project).isReloadNeeded)
      DefaultWidgetStatus(Status.Warning, Scope.Project, projectNeedsToBeReloadedText, "project.needs.to.be.reloaded")
    else null

  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> = listOfNotNull(
    when {
      // With no CMake project loaded, the choice turns only on whether the file is a
      // CMakeLists.txt: load that file, else offer to configure one.
      !CMakeWorkspace.getInstance(project).isInitialized ->
        if (LoadFlavorProjectActionBase.isCMakeLists(file)) getLoadProjectAction(project) else getConfigureProjectAction(project)
      // Past this branch the file is non-null, the project is this flavor's, and the file is
      // project-aware; the awareness check runs inside a read action.
      file == null || !isLoadedAsFlavor(project) || !readAction { file.isProjectAwareFile(project) } -> null
      // This call waits for the file's source location kind, and a file already in the project
      // gets no fix.
      OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file).isInProject -> null
      else -> getAddFileToProjectAction(file)
    }
  )
}
