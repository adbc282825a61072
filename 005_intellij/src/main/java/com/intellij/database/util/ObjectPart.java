package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One part of an object's name with the kind of object it names.
 */
public class ObjectPart extends ObjectNamePart {
  public final @NotNull ObjectKind kind;

  public ObjectPart(@NotNull String name, @NotNull ObjectKind kind, boolean quoted, @Nullable String identity) {
    super(name, quoted, identity);
    this.kind = kind;
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o) && kind == ((ObjectPart)o).kind;
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + kind.hashCode();
  }
}
