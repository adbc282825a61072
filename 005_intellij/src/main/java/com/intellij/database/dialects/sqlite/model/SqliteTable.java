/*
 * A regular SQLite table narrows its column, key, foreign key, index and check families to SQLite
 * types and adds two boolean table options.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

public interface SqliteTable extends SqliteTableOrView, BasicModTable {
  /**
   * SQLite writes both options after the closing parenthesis of CREATE TABLE; each is stored
   * through the shared boolean converter.
   */
  BasicMetaPropertyId<Boolean> WITHOUT_ROW_ID = BasicMetaPropertyId.create("WithoutRowId", PropertyConverter.T_BOOLEAN, "property.WithoutRowId.title");

  BasicMetaPropertyId<Boolean> STRICT = BasicMetaPropertyId.create("Strict", PropertyConverter.T_BOOLEAN, "property.Strict.title");

  /**
   * Columns keep their position, matching their order in the table body; the other families are
   * keyed by name only.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends SqliteTableColumn> getColumns();

  @Override
  @NotNull ModNamingFamily<? extends SqliteKey> getKeys();

  @Override
  @NotNull ModNamingFamily<? extends SqliteForeignKey> getForeignKeys();

  @Override
  @NotNull ModNamingFamily<? extends SqliteIndex> getIndices();

  @Override
  @NotNull ModNamingFamily<? extends SqliteCheck> getChecks();

  boolean isWithoutRowId();

  void setWithoutRowId(boolean withoutRowId);

  boolean isStrict();

  void setStrict(boolean strict);
}
