// Stand-in for the platform's ProjectData: the root data of an external project (owner system, name, paths).
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class ProjectData {
  private final ProjectSystemId myOwner;
  private final String myExternalName;
  private final String myIdeProjectFileDirectoryPath;
  private final String myLinkedExternalProjectPath;

  /**
   * The paths are stored as given here; the platform's ProjectData makes both canonical with
   * ExternalSystemApiUtil.toCanonicalPath.
   */
  public ProjectData(ProjectSystemId owner, String externalName, String ideProjectFileDirectoryPath, String linkedExternalProjectPath) {
    myOwner = owner;
    myExternalName = externalName;
    myIdeProjectFileDirectoryPath = ideProjectFileDirectoryPath;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  public ProjectSystemId getOwner() { return myOwner; }

  public String getExternalName() { return myExternalName; }

  public String getIdeProjectFileDirectoryPath() { return myIdeProjectFileDirectoryPath; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }

  @Override public String toString() { return myOwner + " project " + myExternalName + " at " + myLinkedExternalProjectPath; }
}
