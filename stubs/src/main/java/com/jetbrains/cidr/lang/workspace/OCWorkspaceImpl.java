// Stand-in for the C/C++ language engine's OCWorkspaceImpl: a workspace that keeps its state in a file (the host's
// workspace keeps its state in memory and is not one).
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

public abstract class OCWorkspaceImpl extends OCWorkspace {
  protected OCWorkspaceImpl(Project project) { super(project); }

  public abstract Path getStateFile();

  /** The project's workspace: the host's, which keeps no file. */
  public static OCWorkspace getInstanceImpl(Project project) { return OCWorkspace.getInstance(project); }
}
