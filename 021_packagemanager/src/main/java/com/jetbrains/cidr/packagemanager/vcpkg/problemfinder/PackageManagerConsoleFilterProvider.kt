/*
 * Plugs a package-problem filter into consoles. A CMake console gets a new filter bound to the
 * project and that console on each call; any other console gets none.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.execution.filters.ConsoleDependentFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl

/** Gives each CMake console the filter that finds packages missing from its output. */
class PackageManagerConsoleFilterProvider : ConsoleDependentFilterProvider() {
  override fun getDefaultFilters(consoleView: ConsoleView, project: Project, scope: GlobalSearchScope): Array<Filter> =
    if (consoleView is CMakeConsoleViewImpl) arrayOf(PackageManagerConsoleFilter(project, consoleView)) else Filter.EMPTY_ARRAY
}
