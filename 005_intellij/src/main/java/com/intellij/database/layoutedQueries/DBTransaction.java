package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.sql.SqlQuery;
import org.jetbrains.annotations.NotNull;

/**
 * Queries run on one open session of a database facade.
 */
public interface DBTransaction {
  /** A runner of the query, its result made by the query's layout. */
  <R> @NotNull DBQueryRunner<R> query(@NotNull SqlQuery<R> query);
}
