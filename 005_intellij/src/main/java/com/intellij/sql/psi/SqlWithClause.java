/*
 * WITH clause with a recursive flag and a non-null list of query definitions.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * A with clause.
 */
public interface SqlWithClause extends SqlClause {
  boolean isRecursive();
  @NotNull List<SqlAsExpression> getQueryDefinitions();
}
