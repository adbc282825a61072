/*
 * Describes a table index over named columns: unique, function-based and clustering flags, the
 * column names marked reverse, and an optional condition.
 */
package com.intellij.database.model.basic;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index of a table.
 */
public interface BasicIndex extends BasicNamedElement, BasicColumniation, BasicDetailElement, BasicMixinIndex {
  boolean isUnique();

  boolean isFunctionBased();

  boolean isClustering();

  @NotNull Set<String> getReverseColNames();

  @Nullable String getCondition();
}
