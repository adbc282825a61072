package com.intellij.sql.psi;

import com.intellij.database.model.DasTable;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * A create index statement.
 */
public interface SqlCreateIndexStatement extends SqlCreateStatement, SqlIndexDefinition, SqlTargetContextProvider {
  String getTableName();
  @Nullable SqlReferenceList getColumnsList();
  List<SqlReferenceExpression> getColumnReferences();
  @Nullable DasTable getTable();
  /** The table the index is created on. */
  @Nullable SqlReferenceExpression getTargetReference();
}
