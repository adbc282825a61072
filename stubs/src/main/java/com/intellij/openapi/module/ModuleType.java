// Stand-in for the platform's ModuleType: a kind of module, by id.
package com.intellij.openapi.module;

import javax.swing.Icon;

public abstract class ModuleType<T> {
  private final String id;

  protected ModuleType(String id) { this.id = id; }

  public final String getId() { return id; }

  public abstract String getName();

  public abstract String getDescription();

  public Icon getNodeIcon(boolean isOpened) { return null; }

  @Override public boolean equals(Object o) { return o instanceof ModuleType<?> t && t.id.equals(id); }

  @Override public int hashCode() { return id.hashCode(); }

  @Override public String toString() { return getName(); }
}
