package com.intellij.database.dataSource.connection.statements;

import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteStatement;

import java.rmi.RemoteException;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

/**
 * How a statement is run: which JDBC call executes it (a query, an update, or either) and how its outcome reads.
 */
public interface ExecutionMode {
  @NotNull ExecutionResult execute(@NotNull String sql, @NotNull RemoteStatement statement) throws RemoteException, SQLException;

  @NotNull ExecutionResult execute(@NotNull RemotePreparedStatement statement) throws RemoteException, SQLException;
}
