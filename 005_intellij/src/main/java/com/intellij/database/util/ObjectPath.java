package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * The location of a database object: its kind and name, under the path of its parent.
 */
public final class ObjectPath extends ObjectNamePart {
  public final @NotNull ObjectKind kind;
  public final @Nullable ObjectPath parent;

  private ObjectPath(@Nullable ObjectPath parent, @NotNull ObjectKind kind, @NotNull String name, boolean quoted, @Nullable String identity) {
    super(name, quoted, identity);
    this.parent = parent;
    this.kind = kind;
  }

  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(null, kind, name, false, null);
  }

  /** The path of an object named {@code name} (quoted or not, told apart by {@code identity}) under {@code parent}. */
  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind, boolean quoted,
                                           @Nullable String identity, @Nullable ObjectPath parent) {
    return new ObjectPath(parent, kind, name, quoted, identity);
  }

  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind) {
    return new ObjectPath(this, kind, name, false, null);
  }

  public @Nullable ObjectPath getParent() {
    return parent;
  }

  /** Names from the top down joined by dots, e.g. "main.t". */
  public @NotNull String getDisplayName() {
    return parent == null ? name : parent.getDisplayName() + "." + name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObjectPath)) return false;
    ObjectPath p = (ObjectPath)o;
    return super.equals(o) && kind == p.kind && Objects.equals(parent, p.parent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parent, kind, super.hashCode());
  }

  @Override
  public String toString() {
    return (parent == null ? "" : parent + "/") + kind + ":" + name;
  }
}
