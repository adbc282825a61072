// Stand-in for the platform's project-aware file: a file that tells which projects it belongs to.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ProjectAwareVirtualFile {
  boolean isInProject(@NotNull Project project);
}
