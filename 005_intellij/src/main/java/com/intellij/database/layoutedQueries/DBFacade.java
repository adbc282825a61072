package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/**
 * The queries' side of a database connection: it opens sessions and tells what the connection is.
 */
public interface DBFacade {
  void connect();

  void disconnect();

  /** Lets the connection go without closing it: its owner closes it. */
  void detachFromDB();

  @NotNull ConnectionInfo getConnectionInfo();

  /** Runs the block in a new session, closed after it. */
  <T> T inSession(@NotNull Function<? super DBSession, ? extends T> block);
}
