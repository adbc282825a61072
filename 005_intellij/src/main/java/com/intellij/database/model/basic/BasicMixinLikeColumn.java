package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * Mixed into columns; the default casts this to BasicElement.
 */
public interface BasicMixinLikeColumn {
  /**
   * @return the table (or table-like object) that owns this column, or null when its parent is none
   */
  @Nullable
  default BasicLikeTable getLikeTable() {
    BasicElement parentElement = ((BasicElement)this).getParent();
    return parentElement instanceof BasicLikeTable ? (BasicLikeTable)parentElement : null;
  }
}
