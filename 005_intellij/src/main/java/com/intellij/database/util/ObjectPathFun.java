package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers over object paths: the database a path lies in, and a part's name as the catalog keeps it.
 */
public final class ObjectPathFun {
  private ObjectPathFun() {
  }

  /** The path of the database the path lies in (the path itself when it names one), or null. */
  public static @Nullable ObjectPath getDatabase(@Nullable ObjectPath path) {
    for (ObjectPath p = path; p != null; p = p.parent) {
      if (p.kind == ObjectKind.DATABASE) return p;
    }
    return null;
  }

  public static @Nullable String getDatabaseName(@Nullable ObjectPath path) {
    ObjectPath database = getDatabase(path);
    return database == null ? null : database.name;
  }

  /** The part's name in the letter case the catalog keeps it in: the casing's case for a plain or a quoted name. */
  public static @NotNull String toCatalogName(@NotNull ObjectPart part, @NotNull Casing casing) {
    return casing.choose(!part.isQuoted()).apply(part.name);
  }
}
