package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;

/**
 * A token of raw input that is passed on as it is written, such as the data lines of a COPY FROM STDIN.
 */
public class SqlRawLeafTokenType extends SqlTokenType {
  public SqlRawLeafTokenType(@NonNls String debugName) {
    super(debugName);
  }
}
