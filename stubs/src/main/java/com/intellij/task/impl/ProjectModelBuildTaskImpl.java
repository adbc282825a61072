// Stand-in for the platform's ProjectModelBuildTaskImpl.
package com.intellij.task.impl;

import com.intellij.openapi.roots.ProjectModelBuildableElement;
import com.intellij.task.ProjectModelBuildTask;

public class ProjectModelBuildTaskImpl<T extends ProjectModelBuildableElement> implements ProjectModelBuildTask<T> {
  private final T element;
  private final boolean incremental;

  public ProjectModelBuildTaskImpl(T element, boolean isIncrementalBuild) {
    this.element = element;
    this.incremental = isIncrementalBuild;
  }

  @Override public T getBuildableElement() { return element; }

  @Override public boolean isIncrementalBuild() { return incremental; }

  @Override public String getPresentableName() { return "Build " + element; }
}
