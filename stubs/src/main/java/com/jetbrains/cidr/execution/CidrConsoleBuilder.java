// Stand-in for the C/C++ tooling's console builder: a console whose compiler-style paths link to files.
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.file.Path;

public class CidrConsoleBuilder extends TextConsoleBuilder {
  private final Project myProject;
  private final CidrToolEnvironment myEnvironment;
  private final Path myBaseDir;

  public CidrConsoleBuilder(Project project, CidrToolEnvironment environment, Path baseDir, boolean usePty) {
    myProject = project;
    myEnvironment = environment;
    myBaseDir = baseDir;
  }

  public CidrConsoleBuilder(Project project, CidrToolEnvironment environment, Path baseDir) {
    this(project, environment, baseDir, false);
  }

  /** The console its subclass makes, with the path filter. */
  public ConsoleView getConsole() {
    ConsoleView console = createConsole();
    console.addMessageFilter(new CidrPathConsoleFilter(myProject, myEnvironment, myBaseDir));
    return console;
  }

  protected ConsoleView createConsole() {
    return new ConsoleViewImpl(myProject, false);
  }
}
