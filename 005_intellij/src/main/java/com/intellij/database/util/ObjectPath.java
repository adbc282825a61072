package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * The location of a database object: its kind and name, under the path of its parent.
 */
public final class ObjectPath {
  public final @NotNull ObjectKind kind;
  public final @NotNull String name;
  private final @Nullable ObjectPath myParent;

  private ObjectPath(@Nullable ObjectPath parent, @NotNull ObjectKind kind, @NotNull String name) {
    myParent = parent;
    this.kind = kind;
    this.name = name;
  }

  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(null, kind, name);
  }

  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(this, kind, name);
  }

  public @Nullable ObjectPath getParent() {
    return myParent;
  }

  /** Names from the top down joined by dots, e.g. "main.t". */
  public @NotNull String getDisplayName() {
    return myParent == null ? name : myParent.getDisplayName() + "." + name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObjectPath)) return false;
    ObjectPath p = (ObjectPath)o;
    return kind == p.kind && name.equals(p.name) && Objects.equals(myParent, p.myParent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myParent, kind, name);
  }

  @Override
  public String toString() {
    return (myParent == null ? "" : myParent + "/") + kind + ":" + name;
  }
}
