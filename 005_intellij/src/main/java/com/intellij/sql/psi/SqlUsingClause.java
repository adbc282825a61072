package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * The USING clause of a join.
 */
public interface SqlUsingClause extends SqlClause {
  @Nullable SqlReferenceList getReferenceList();
}
