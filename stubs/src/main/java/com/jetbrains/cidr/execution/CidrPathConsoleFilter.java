// Stand-in for the C/C++ tooling's console filter that links compiler diagnostics to files (no console here).
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.file.Path;

public class CidrPathConsoleFilter implements Filter {
  private final Project project;
  private final CidrToolEnvironment environment;
  private final Path baseDir;

  public CidrPathConsoleFilter(Project project, CidrToolEnvironment environment, Path baseDir) {
    this.project = project;
    this.environment = environment;
    this.baseDir = baseDir;
  }

  public Path getBaseDir() { return baseDir; }
}
