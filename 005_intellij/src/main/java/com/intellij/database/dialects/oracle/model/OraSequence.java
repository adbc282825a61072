/*
 * Models an Oracle sequence with two flags, belonging to a column and ordered, and a derived
 * lookup of the table column that uses it. getHostTableColumn walks the owning schema's tables and
 * their columns. It matches each column's sequence against this instance by identity.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Sequence as its implementation and callers use it.
 */
public interface OraSequence extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModSequence, OraCatalogObject {
  /**
   * BelongsToColumn gates getHostTableColumn below: while it is false, that lookup returns null
   * without scanning.
   */
  BasicMetaPropertyId<Boolean> BELONGS_TO_COLUMN = BasicMetaPropertyId.create("BelongsToColumn", PropertyConverter.T_BOOLEAN, "property.BelongsToColumn.title");
  BasicMetaPropertyId<Boolean> ORDERED = BasicMetaPropertyId.create("Ordered", PropertyConverter.T_BOOLEAN, "property.Ordered.title");
  boolean isBelongsToColumn();

  void setBelongsToColumn(boolean belongsToColumn);

  boolean isOrdered();

  void setOrdered(boolean ordered);

  @Override
  @Nullable OraSchema getParent();

  default @Nullable OraSchema getSchema() { return getParent(); }

  /** The identity column this sequence belongs to: the column of its schema's tables that names it as its sequence. */
  default @Nullable OraTableColumn getHostTableColumn() {
    OraSchema schema = getSchema();
    // Returns null at once when the flag is unset or the sequence has no schema. Without a schema
    // there are no tables to search.
    if (!isBelongsToColumn() || schema == null) return null;
    // Scans every table's columns in family order and returns the first match. For a schema of 10
    // tables with 20 columns each, that is up to 200 getSequence calls.
    for (OraTable table : schema.getTables()) {
      for (OraTableColumn column : table.getColumns()) {
        // Compares with == rather than equals, so only a column whose resolved sequence is this
        // very instance matches.
        if (column.getSequence() == this) return column;
      }
    }
    // Also null when the flag is set but no column of the schema's tables resolves to this
    // sequence.
    return null;
  }
}
