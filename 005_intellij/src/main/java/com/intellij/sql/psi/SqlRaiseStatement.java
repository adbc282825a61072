package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A raise statement.
 */
public interface SqlRaiseStatement extends SqlStatement {
  @Nullable SqlSetClause getOptionsClause();
  /** The error it raises; null when it names none. */
  @Nullable SqlErrorSpec getErrorSpec();

  boolean isReraise();
}
