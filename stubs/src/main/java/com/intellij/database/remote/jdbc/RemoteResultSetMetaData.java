// Stand-in for the database connection layer's RemoteResultSetMetaData (members as java.sql.ResultSetMetaData).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteResultSetMetaData {
  int getColumnCount() throws RemoteException, SQLException;

  String getColumnName(int column) throws RemoteException, SQLException;

  String getColumnLabel(int column) throws RemoteException, SQLException;

  int getColumnType(int column) throws RemoteException, SQLException;

  String getColumnTypeName(int column) throws RemoteException, SQLException;

  String getColumnClassName(int column) throws RemoteException, SQLException;

  int getPrecision(int column) throws RemoteException, SQLException;

  int getScale(int column) throws RemoteException, SQLException;

  String getCatalogName(int column) throws RemoteException, SQLException;

  String getSchemaName(int column) throws RemoteException, SQLException;

  String getTableName(int column) throws RemoteException, SQLException;
}
