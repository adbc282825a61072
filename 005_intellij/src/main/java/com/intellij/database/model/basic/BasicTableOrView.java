/*
 * The shared contract for tables and views. Columns come in a positioning family, so their order
 * is kept, while keys, foreign keys and checks live in naming families and indices in a plain
 * family. None of these accessors returns null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicTableOrView extends BasicMajorSchemaObject, BasicLikeTable, BasicMixinTableOrView {
  @Override
  @NotNull PositioningNamingFamily<@NotNull ? extends BasicTableOrViewColumn> getColumns();

  @NotNull Family<@NotNull ? extends BasicIndex> getIndices();

  @NotNull NamingFamily<@NotNull ? extends BasicKey> getKeys();

  @NotNull NamingFamily<@NotNull ? extends BasicForeignKey> getForeignKeys();

  @NotNull NamingFamily<@NotNull ? extends BasicCheck> getChecks();

  @Override
  boolean isSystem();

  @Override
  boolean isTemporary();
}
