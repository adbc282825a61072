package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A raise statement.
 */
public interface SqlRaiseStatement extends SqlStatement {
  @Nullable SqlSetClause getOptionsClause();
  boolean isReraise();
}
