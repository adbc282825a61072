// Stand-in for the JDBA library's SqlQuery: the text of an SQL query whose result has the type S, and the layout that makes it.
package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;

import java.util.function.Function;

public class SqlQuery<S> {
  private final String myText;
  private final ResultLayout<S> myLayout;

  public SqlQuery(String text) { this(text, null); }

  public SqlQuery(String text, ResultLayout<S> layout) {
    myText = text;
    myLayout = layout;
  }

  public String getText() { return myText; }

  public String getSourceText() { return myText; }

  /** The name of the query in logs: its first line. */
  public String getDisplayName() { return myText.strip().lines().findFirst().orElse(""); }

  public ResultLayout<S> getLayout() { return myLayout; }

  /** The same query with its text rewritten, e.g. by a preprocessor. */
  public SqlQuery<S> rewrite(Function<? super String, String> rewriter) { return new SqlQuery<>(rewriter.apply(myText), myLayout); }

  @Override public String toString() { return myText; }
}
