package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * The clause naming the tables a table copies its columns from.
 */
public interface SqlLikeTableClause extends SqlClause {
  @Nullable SqlReferenceExpression getTableReference();
  List<SqlReferenceExpression> getTableReferences();
}
