// Stand-in for the C/C++ project model's workspace listener that is told only about workspaces of one class.
package com.jetbrains.cidr.project.workspace;

public abstract class ParameterizedCidrWorkspaceListener<T extends CidrWorkspace> implements CidrWorkspaceListener {
  private final Class<T> myWorkspaceClass;

  protected ParameterizedCidrWorkspaceListener(Class<T> workspaceClass) { myWorkspaceClass = workspaceClass; }

  @Override public final void initialized(CidrWorkspace workspace) {
    if (myWorkspaceClass.isInstance(workspace)) initializedT(myWorkspaceClass.cast(workspace));
  }

  @Override public final void shutdown(CidrWorkspace workspace) {
    if (myWorkspaceClass.isInstance(workspace)) shutdownT(myWorkspaceClass.cast(workspace));
  }

  public void initializedT(T workspace) { }

  public void shutdownT(T workspace) { }
}
