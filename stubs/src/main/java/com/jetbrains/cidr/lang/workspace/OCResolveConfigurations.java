// Stand-in for the C/C++ language engine's resolve configuration helpers: the configuration a file is resolved in.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public final class OCResolveConfigurations {
  private OCResolveConfigurations() { }

  /** The first configuration of the list (nothing is preselected here); the flag tells whether it was a guess. */
  public static Pair<OCResolveConfiguration, Boolean> findPreselectedOrSuitableConfiguration(Project project,
                                                                                              List<? extends OCResolveConfiguration> configurations) {
    return Pair.create(configurations.isEmpty() ? null : configurations.get(0), configurations.size() > 1);
  }

  /** The first configuration of the workspace that compiles [file]. */
  public static OCResolveConfiguration getPreselectedConfiguration(VirtualFile file, Project project) {
    for (OCResolveConfiguration c : OCWorkspace.getInstance(project).getConfigurations()) {
      if (c.getDeclaredLanguageKind(file) != null) return c;
    }
    return null;
  }

  /** Every configuration of the workspace that compiles [file]. */
  public static List<OCResolveConfiguration> getAllBuildConfigurationsOfTargetsOfFile(VirtualFile file, Project project) {
    return List.copyOf(OCWorkspace.getInstance(project).getConfigurationsForFile(file));
  }
}
