// Stand-in for the platform's ProjectKeys: the keys of the external project model's common nodes.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.ProjectData;

public final class ProjectKeys {
  private ProjectKeys() { }

  public static final Key<ProjectData> PROJECT = Key.create(ProjectData.class, 50);
}
