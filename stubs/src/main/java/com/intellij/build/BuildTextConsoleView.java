// Stand-in for the platform's BuildTextConsoleView: the text console of a build in the Build tool window.
package com.intellij.build;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.project.Project;

public class BuildTextConsoleView extends ConsoleViewImpl {
  public BuildTextConsoleView(Project project, boolean viewer) { super(project, viewer); }
}
