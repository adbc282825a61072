// Stand-in for the database connection layer's RemoteClob (members as java.sql.Clob).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteClob {
  long length() throws RemoteException, SQLException;

  String getSubString(long position, int length) throws RemoteException, SQLException;
}
