// Stand-in for the database connection layer's RemotePreparedStatement (members as java.sql.PreparedStatement).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemotePreparedStatement extends RemoteStatement {
  boolean execute() throws RemoteException, SQLException;

  RemoteResultSet executeQuery() throws RemoteException, SQLException;

  int executeUpdate() throws RemoteException, SQLException;

  void addBatch() throws RemoteException, SQLException;

  void setObject(int index, Object value) throws RemoteException, SQLException;

  /**
   * Sets parameter {@code index} from a value described by {@code info}; returns what the caller must close
   * after the execution (a LOB made for the value), or null.
   */
  RemoteCloseable setObject(Object value, ColumnInfo info, boolean needsEscaping, int index) throws RemoteException, SQLException;
}
