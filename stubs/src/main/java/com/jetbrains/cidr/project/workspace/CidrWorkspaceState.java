// Stand-in for the C/C++ project model's CidrWorkspaceState: how far a workspace has come.
package com.jetbrains.cidr.project.workspace;

public enum CidrWorkspaceState {
  NotLoaded, Initialized, Loaded;

  public boolean getPassedInitializationState() { return this != NotLoaded; }

  public boolean isReady() { return this == Loaded; }
}
