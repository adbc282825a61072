package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.Nullable;

/**
 * One run of a query: its parameters bound, then its result read whole ({@link #runOnce()}) or, after {@link #start()},
 * in packs of rows ({@link #nextPack()}).
 */
public interface DBQueryRunner<R> extends AutoCloseable {
  DBQueryRunner<R> withParams(Object... parameters);

  /** The most rows a pack takes (all of them when it is not positive). */
  DBQueryRunner<R> packBy(int packSize);

  /** Executes the query. */
  void start();

  /** The next pack of rows as the layout makes it, or null when no rows are left. */
  @Nullable R nextPack();

  /** Executes the query and gives its whole result. */
  R runOnce();

  @Override
  void close();
}
