package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * One part of an object's name: the name as written, whether it is quoted, and the identity that tells apart
 * objects of one name (an overload, an object id), if any.
 */
public class ObjectNamePart {
  public final @NotNull String name;
  public final boolean quoted;
  public final @Nullable String identity;

  public ObjectNamePart(@NotNull String name, boolean quoted, @Nullable String identity) {
    this.name = name;
    this.quoted = quoted;
    this.identity = identity;
  }

  public @NotNull String getName() {
    return name;
  }

  public boolean isQuoted() {
    return quoted;
  }

  public @Nullable String getIdentity() {
    return identity;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || o.getClass() != getClass()) return false;
    ObjectNamePart p = (ObjectNamePart)o;
    return quoted == p.quoted && name.equals(p.name) && Objects.equals(identity, p.identity);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, quoted, identity);
  }
}
