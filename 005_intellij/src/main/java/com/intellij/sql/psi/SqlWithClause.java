package com.intellij.sql.psi;

/**
 * A with clause.
 */
public interface SqlWithClause extends SqlClause {
  boolean isRecursive();
}
