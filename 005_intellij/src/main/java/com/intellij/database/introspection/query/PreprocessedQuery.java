package com.intellij.database.introspection.query;

import com.intellij.database.remote.jdba.sql.SqlQuery;

import org.jetbrains.annotations.NotNull;

/**
 * A query after preprocessing, with the values to bind to its JDBC parameters.
 */
public final class PreprocessedQuery<X> {
  private final SqlQuery<X> myQuery;
  private final Object[] myParameters;

  public PreprocessedQuery(@NotNull SqlQuery<X> query, Object @NotNull [] parameters) {
    myQuery = query;
    myParameters = parameters;
  }

  public @NotNull SqlQuery<X> getQuery() {
    return myQuery;
  }

  public Object @NotNull [] getBindableParameters() {
    return myParameters;
  }
}
