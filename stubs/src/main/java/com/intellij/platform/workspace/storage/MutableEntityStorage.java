// Stand-in for the platform's workspace-model MutableEntityStorage: the entities being built (workspace entities in
// its entity store; the module roots builder's entries in a list).
package com.intellij.platform.workspace.storage;

import com.intellij.platform.workspace.jps.entities.ContentRootEntity;
import com.intellij.platform.workspace.storage.impl.EntityStore;
import java.util.ArrayList;
import java.util.List;

public class MutableEntityStorage extends EntityStore {
  /** An empty storage to fill. */
  public static MutableEntityStorage create() { return new MutableEntityStorage(); }

  /** A storage to change, starting from the entities of [storage]. */
  public static MutableEntityStorage from(ImmutableEntityStorage storage) {
    MutableEntityStorage result = new MutableEntityStorage();
    result.copyFrom((EntityStore)storage);
    return result;
  }

  private final List<Object> entities = new ArrayList<>();

  public ContentRootEntity.Builder addEntity(ContentRootEntity.Builder entity) {
    entities.add(entity);
    return entity;
  }

  public List<Object> getEntities() { return entities; }
}
