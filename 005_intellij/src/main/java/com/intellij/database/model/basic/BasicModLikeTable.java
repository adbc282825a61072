/*
 * Narrows the columns of a like-table to a modifiable family that finds columns by name and by
 * position, so new columns can be created through it.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicModLikeTable extends BasicLikeTable, BasicModNamedElement {
  @Override
  @NotNull ModPositioningNamingFamily<@NotNull ? extends BasicModLikeColumn> getColumns();
}
