// Stand-in for the platform's module manager: an opened project has its one module (the host's HostModule, as its
// workspace's roots are kept in), the default project none.
package com.intellij.openapi.module;

import com.intellij.idea.HostModule;
import com.intellij.openapi.project.Project;

public final class ModuleManager {
  private final Project project;

  private ModuleManager(Project project) { this.project = project; }

  public static ModuleManager getInstance(Project project) { return new ModuleManager(project); }

  public Module[] getModules() { return project.isDefault() ? new Module[0] : new Module[]{new HostModule(project)}; }
}
