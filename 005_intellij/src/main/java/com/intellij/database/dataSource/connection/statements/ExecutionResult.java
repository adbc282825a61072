package com.intellij.database.dataSource.connection.statements;

import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What running a statement gave: its first result set or its update count, and the out parameters to read back
 * from it after the results.
 */
public interface ExecutionResult {
  boolean hasResultSet();

  @Nullable RemoteResultSet getResultSet() throws RemoteException, SQLException;

  /** The number of rows changed, or -1 when the statement gave a result set. */
  int getUpdateCount() throws RemoteException, SQLException;

  @NotNull List<OutParameter<?>> getOutParameters();

  /** Adds the out parameters to read back; returns this result. */
  @NotNull ExecutionResult parametrize(@NotNull List<OutParameter<?>> outParameters);
}
