// Stand-in for the database connection layer's RemoteCallableStatement (members as java.sql.CallableStatement).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteCallableStatement extends RemotePreparedStatement {
  void registerOutParameter(int index, int sqlType) throws RemoteException, SQLException;

  void registerOutParameter(int index, int sqlType, int scale) throws RemoteException, SQLException;

  boolean wasNull() throws RemoteException, SQLException;

  String getString(int index) throws RemoteException, SQLException;

  int getInt(int index) throws RemoteException, SQLException;

  long getLong(int index) throws RemoteException, SQLException;

  short getShort(int index) throws RemoteException, SQLException;

  byte getByte(int index) throws RemoteException, SQLException;

  Object getObject(int index) throws RemoteException, SQLException;
}
