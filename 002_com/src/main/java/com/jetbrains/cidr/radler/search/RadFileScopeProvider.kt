/*
 * Decides whether a file counts as project or library source, lies outside, or is unknown. Both
 * entry points first run a cheap check against the project file index. They ask the backend
 * project model's `isInProjectModel` only when that check returns UNKNOWN. The blocking variant
 * returns UNKNOWN if the solution is not yet loaded or synced. The suspending variant instead
 * waits for loading and sync, then asks.
 */
package com.jetbrains.cidr.radler.search

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.lang.daemon.ProjectSourceLocationKind
import com.jetbrains.cidr.lang.search.scopes.OCExplicitSourcesSearchScope
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tries to guess if file is in project sources by checking it out in a cheap way on the frontend.
 * If that is not conclusive, follows up with an `isInProjectModel` call to the backend project model.
 */
class RadFileScopeProvider : OCFileScopeProvider {
  @RequiresReadLock
  override fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    // A conclusive frontend answer returns at once, so the backend call is reached only for
    // UNKNOWN.
    run {
      val result = tryGuessOnFrontend(project, file)
      if (result != ProjectSourceLocationKind.UNKNOWN) return result
    }

    return run {
      val solution = project.solution
      // This variant never waits for loading; an unloaded solution yields UNKNOWN rather than
      // blocking.
      if (!solution.isLoaded.hasTrueValue) return ProjectSourceLocationKind.UNKNOWN

      val model = solution.radProjectModel
      val projectModelHost = RadProjectModelHost.getInstance(project)
      // although solution is loaded, we still need to wait for the project to be synced. Otherwise, changes will not be visible as in-project files.
      if (!projectModelHost.isProjectSynced()) return ProjectSourceLocationKind.UNKNOWN
      // The backend answer is binary, so UNKNOWN can only come from the earlier early-return
      // steps.
      return if (model.isInProjectModel.callWithCancellation(file.path)) ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE else ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
    }
  }

  override suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    run {
      // The frontend check requires the read lock, so here it runs inside `readAction`.
      val result = readAction { tryGuessOnFrontend(project, file) }
      if (result != ProjectSourceLocationKind.UNKNOWN) return result
    }

    return run {
      val solution = project.solution
      val model = solution.radProjectModel
      // Suspends on the EDT dispatcher until `isLoaded` next becomes true.
      withContext(Dispatchers.EDT) {
        solution.isLoaded.nextTrueValue()
      }
      val projectModelHost = RadProjectModelHost.getInstance(project)
      // The block's result becomes the return value once the project is synced.
      projectModelHost.withSyncedProject {
        if (model.isInProjectModel.startSuspending(file.path)) ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
        else ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
      }
    }
  }

  @RequiresReadLock
  private fun tryGuessOnFrontend(project: Project, file: VirtualFile): ProjectSourceLocationKind {
    // Checks run in this order: library, then explicit sources, then content. For example, a
    // content file outside explicit sources gives UNKNOWN and defers to the backend, while a file
    // outside both content and libraries is OUT_OF_PROJECT_OR_LIBRARY_SOURCE.
    val index = ProjectRootManager.getInstance(project).fileIndex
    if (index.isInLibrary(file)) return ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
    if (OCExplicitSourcesSearchScope.isInExplicitProjectSources(index, file)) return ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
    if (index.isInContent(file)) return ProjectSourceLocationKind.UNKNOWN
    else return ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
  }
}
