package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Walks over database objects. Its members come in with the files that call them.
 */
public final class DasUtil {
  private DasUtil() {
  }

  /**
   * The nearest object of the kind above the given one, or the object itself when not strict.
   */
  public static @Nullable DasObject getParentOfKind(@Nullable DasObject object, @NotNull ObjectKind kind, boolean strict) {
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (o.getKind() == kind) return o;
    }
    return null;
  }

  /** The schema the object is in, or the object itself when it is a schema. */
  public static @Nullable DasObject getSchemaObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.SCHEMA, false);
  }
}
