// Stand-in for the platform's TextConsoleBuilderImpl: builds the project's plain console, with the builder's filters.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

public class TextConsoleBuilderImpl extends TextConsoleBuilder {
  private final Project myProject;

  public TextConsoleBuilderImpl(Project project) { myProject = project; }

  @Override
  public ConsoleView getConsole() {
    ConsoleView console = createConsole();
    getFilters().forEach(console::addMessageFilter);
    return console;
  }

  protected ConsoleView createConsole() { return new ConsoleViewImpl(myProject, true); }
}
