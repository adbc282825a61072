/*
 * A table definition that also serves as a model table, with an optional defining query and system
 * and temporary flags.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

/**
 * A table definition.
 */
public interface SqlTableDefinition extends SqlDefinition, DasTable {
  @Nullable SqlExpression getQueryExpression();
  boolean isSystem();
  boolean isTemporary();
  Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c);
}
