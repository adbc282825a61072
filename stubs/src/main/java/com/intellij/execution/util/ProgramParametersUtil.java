// Stand-in for the platform's ProgramParametersUtil: expands $MACRO$ references of the project in a path.
package com.intellij.execution.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public final class ProgramParametersUtil {
  private ProgramParametersUtil() { }

  public static String expandPathAndMacros(String path, Module module, Project project) {
    if (path == null) return null;
    String basePath = project == null ? null : project.getBasePath();
    return basePath == null ? path : path.replace("$ProjectFileDir$", basePath);
  }
}
