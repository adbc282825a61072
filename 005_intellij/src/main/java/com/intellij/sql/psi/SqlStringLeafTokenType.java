package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;

/**
 * A token whose text is quoted: a string literal or a delimited identifier.
 */
public class SqlStringLeafTokenType extends SqlTokenType {
  public SqlStringLeafTokenType(@NonNls String debugName) {
    super(debugName);
  }
}
