// Stand-in for the JDBA library's ResultLayout: what the rows of a query's result become, of type R.
package com.intellij.database.remote.jdba.core;

import java.util.List;

public abstract class ResultLayout<R> {
  public enum Kind { EXISTENCE, SINGLE_ROW, ARRAY, LIST, MAP }

  public final Kind kind;
  public final RowLayout<?> row;

  protected ResultLayout(Kind kind, RowLayout<?> row) {
    this.kind = kind;
    this.row = row;
  }

  public Kind getKind() { return kind; }

  /** Whether the result takes one row at most. */
  public boolean isSingleRow() { return kind == Kind.EXISTENCE || kind == Kind.SINGLE_ROW; }

  /** The result made of the rows read by {@link #row}: all of them, or the first one for a single-row result. */
  public abstract R make(List<?> rows);
}
