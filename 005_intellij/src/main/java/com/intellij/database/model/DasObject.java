package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database object as seen from outside its model: a kind, a name, a place among its parent's children.
 * An object that stands alone (a fake or an external one) has no parent, children or comment.
 */
public interface DasObject extends DasNamed {
  @NotNull ObjectKind getKind();

  /** Whether the name is written quoted. */
  boolean isQuoted();

  default @Nullable String getComment() {
    return null;
  }

  default @Nullable DasObject getDasParent() {
    return null;
  }

  /** The children of the given kind, or of every kind for null. */
  default @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return JBIterable.empty();
  }
}
