// Stand-in for the platform's workspace-model ModuleEntity: a module with its content roots.
package com.intellij.platform.workspace.jps.entities;

import java.util.ArrayList;
import java.util.List;

public class ModuleEntity {
  private final String name;
  private final List<ContentRootEntity> contentRoots = new ArrayList<>();

  public ModuleEntity(String name) { this.name = name; }

  public String getName() { return name; }

  public List<ContentRootEntity> getContentRoots() { return contentRoots; }
}
