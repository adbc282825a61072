// Stand-in for the database connection layer's RemoteCloseable: a JDBC-side object that can be closed from the IDE.
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteCloseable {
  void close() throws RemoteException, SQLException;

  boolean isClosed() throws RemoteException, SQLException;
}
