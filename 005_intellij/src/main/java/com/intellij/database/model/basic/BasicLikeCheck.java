package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * A check: a predicate its rows must meet.
 */
public interface BasicLikeCheck extends BasicElement {
  @Nullable String getPredicate();
}
