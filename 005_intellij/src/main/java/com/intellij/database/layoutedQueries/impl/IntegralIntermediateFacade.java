package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.core.ResultLayout;
import org.jetbrains.annotations.NotNull;

/**
 * A facade whose sessions run a statement in one step: its text, parameters and layout in, a result to read out.
 */
public interface IntegralIntermediateFacade {
  void connect();

  void disconnect();

  void detachFromDB();

  @NotNull ConnectionInfo getConnectionInfo();

  @NotNull Session openSession();

  interface Session {
    /** Executes the statement with its parameters; its rows are read through the layout. */
    <R> @NotNull Execution<R> execute(@NotNull String text, Object @NotNull [] parameters, ResultLayout<R> layout, int packLimit);

    void close();
  }

  interface Execution<R> {
    /** Whether rows are left to read. */
    boolean hasRows();

    /** The next rows, at most {@code limit} of them (all when it is not positive), as the layout makes them. */
    R fetch(int limit);

    void close();
  }
}
