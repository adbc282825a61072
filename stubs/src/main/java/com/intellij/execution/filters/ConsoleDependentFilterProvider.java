// Stand-in for the platform's ConsoleDependentFilterProvider (EP com.intellij.consoleFilterProvider): console filters
// chosen by the kind of console.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public abstract class ConsoleDependentFilterProvider {
  public static final com.intellij.openapi.extensions.ExtensionPointName<ConsoleDependentFilterProvider> EP_NAME =
    new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.consoleFilterProvider");

  public abstract Filter[] getDefaultFilters(ConsoleView consoleView, Project project, GlobalSearchScope scope);
}
