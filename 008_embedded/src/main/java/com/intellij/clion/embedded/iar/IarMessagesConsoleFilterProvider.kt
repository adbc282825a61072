/*
 * Adds IAR diagnostic filtering to consoles: for each console, one new filter is built with the
 * project and the global colour scheme current at that moment.
 */
package com.intellij.clion.embedded.iar

import com.intellij.execution.filters.ConsoleDependentFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

/** Gives each console the filter that links and colours the IAR compiler's diagnostics. */
class IarMessagesConsoleFilterProvider : ConsoleDependentFilterProvider() {
  override fun getDefaultFilters(consoleView: ConsoleView, project: Project, scope: GlobalSearchScope): Array<Filter> =
    arrayOf(IarMessagesConsoleFilter(project, EditorColorsManager.getInstance().globalScheme))
}
