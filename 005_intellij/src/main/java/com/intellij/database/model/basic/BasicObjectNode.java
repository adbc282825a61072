/*
 * A node with typed access: a parent node that may be null, the meta object describing its kind,
 * and the element extracted from it.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type-safe {@link BasicNode}.
 *
 * @see com.intellij.database.model.meta.BasicMetaObject
 */
public interface BasicObjectNode extends BasicNode {
  @Nullable BasicObjectNode getParent();
  @NotNull BasicMetaObject<?> getMetaObject();
  @NotNull BasicElement extractObject();
}
