// Stand-in for the platform's ProjectModelBuildTask: a task that builds one element of the project model.
package com.intellij.task;

import com.intellij.openapi.roots.ProjectModelBuildableElement;

public interface ProjectModelBuildTask<T extends ProjectModelBuildableElement> extends ProjectTask {
  T getBuildableElement();

  boolean isIncrementalBuild();
}
