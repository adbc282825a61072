// Stand-in for the platform's module manager: a project here has no modules (parts use their own project models).
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public final class ModuleManager {
  private ModuleManager() { }

  public static ModuleManager getInstance(Project project) { return new ModuleManager(); }

  public Module[] getModules() { return new Module[0]; }
}
