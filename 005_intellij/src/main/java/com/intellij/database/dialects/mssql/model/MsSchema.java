/*
 * Narrows the generic schema contract for SQL Server: the parent is an MsDatabase, and it exposes
 * tables and alias types as naming families.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's schema as its callers use it.
 */
public interface MsSchema extends BasicModSchema, BasicModIdentifiedElement, MsExtendedPropertiesHolder, MsGrantsHolder {
  /**
   * Covariant override; the parent may still be null.
   */
  @Override
  @Nullable MsDatabase getParent();

  /**
   * Naming family of MsTable; never null.
   */
  @NotNull ModNamingFamily<? extends MsTable> getTables();

  @NotNull ModNamingFamily<? extends MsAliasType> getAliasTypes();
}
