// Stand-in for the platform's workspace-model MutableEntityStorage: the entities being built.
package com.intellij.platform.workspace.storage;

import java.util.ArrayList;
import java.util.List;

public class MutableEntityStorage {
  private final List<Object> entities = new ArrayList<>();

  public <T> T addEntity(T entity) {
    entities.add(entity);
    return entity;
  }

  public List<Object> getEntities() { return entities; }
}
