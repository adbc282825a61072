/*
 * Picks console filters per console. In projects not initialized for west, only CMake consoles get
 * a WestSuggesterConsoleFilter built from the console's profile info. In initialized projects,
 * CMake and build text consoles get a WestConsoleFilter. Each call creates new instances, so
 * WestConsoleFilter's line-to-line flags are never shared between consoles.
 */
package com.intellij.clion.west.console

import com.intellij.build.BuildTextConsoleView
import com.intellij.clion.west.isInitializedWestProject
import com.intellij.execution.filters.ConsoleDependentFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl

class WestConsoleFilterProvider : ConsoleDependentFilterProvider() {
  override fun getDefaultFilters(consoleView: ConsoleView, project: Project, scope: GlobalSearchScope): Array<Filter> {
    if (!isInitializedWestProject(project)) {
      if (consoleView is CMakeConsoleViewImpl) {
        return arrayOf(WestSuggesterConsoleFilter(project, consoleView.profileInfo))
      }

      return arrayOf()
    }

    return when (consoleView) {
      is CMakeConsoleViewImpl, is BuildTextConsoleView -> arrayOf(WestConsoleFilter(project))
      else -> arrayOf()
    }
  }
}
