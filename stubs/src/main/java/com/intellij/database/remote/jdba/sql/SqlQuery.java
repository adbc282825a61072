// Stand-in for the JDBA library's SqlQuery: the text of an SQL query whose result has the type S.
package com.intellij.database.remote.jdba.sql;

import java.util.function.Function;

public class SqlQuery<S> {
  private final String myText;

  public SqlQuery(String text) { myText = text; }

  public String getText() { return myText; }

  /** The same query with its text rewritten, e.g. by a preprocessor. */
  public SqlQuery<S> rewrite(Function<? super String, String> rewriter) { return new SqlQuery<>(rewriter.apply(myText)); }

  @Override public String toString() { return myText; }
}
