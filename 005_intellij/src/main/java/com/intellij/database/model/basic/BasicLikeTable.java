package com.intellij.database.model.basic;

import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A table or anything that has columns as a table has.
 */
public interface BasicLikeTable extends BasicNamedElement {
  @NotNull PositioningNamingFamily<@NotNull ? extends BasicLikeColumn> getColumns();
}
