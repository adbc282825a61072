package com.intellij.database.introspection.query;

import com.intellij.database.remote.jdba.sql.SqlQuery;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Rewrites the text of an SQL statement before it runs and collects the values to bind to its JDBC parameters.
 */
public interface Preprocessor extends Function<String, String> {
  @NotNull <X> PreprocessedQuery<X> preprocess(@NotNull SqlQuery<X> query);

  @Override
  @NotNull String apply(@NotNull String text);

  /** The values for the JDBC parameters of the last statement, in their order in its text. */
  Object @NotNull [] getBindableParameters();
}
