package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * A statement that makes a database or schema the current one.
 */
public interface SqlUseDatabaseStatement extends SqlStatement {
  boolean isInclusive();
  @Nullable List<SqlReferenceExpression> getUseReferences();
}
