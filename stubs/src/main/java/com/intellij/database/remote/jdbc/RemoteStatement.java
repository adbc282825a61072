// Stand-in for the database connection layer's RemoteStatement: a JDBC statement seen from the IDE (members as java.sql.Statement).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

public interface RemoteStatement extends RemoteCloseable {
  boolean execute(String sql) throws RemoteException, SQLException;

  RemoteResultSet executeQuery(String sql) throws RemoteException, SQLException;

  int executeUpdate(String sql) throws RemoteException, SQLException;

  RemoteResultSet getResultSet() throws RemoteException, SQLException;

  int getUpdateCount() throws RemoteException, SQLException;

  boolean getMoreResults() throws RemoteException, SQLException;

  void addBatch(String sql) throws RemoteException, SQLException;

  void clearBatch() throws RemoteException, SQLException;

  int[] executeBatch() throws RemoteException, SQLException;

  void cancel() throws RemoteException, SQLException;

  void setFetchSize(int rows) throws RemoteException, SQLException;

  void setMaxRows(int max) throws RemoteException, SQLException;

  void setEscapeProcessing(boolean enable) throws RemoteException, SQLException;

  /** The warnings of the statement, all of the chain. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;
}
