// Stand-in for the database connection layer's RemoteConnection: a JDBC connection seen from the IDE (members as java.sql.Connection).
package com.intellij.database.remote.jdbc;

import com.intellij.database.remote.jdba.RemoteFacade;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

public interface RemoteConnection extends RemoteCloseable {
  RemoteStatement createStatement() throws RemoteException, SQLException;

  RemoteStatement createStatement(int resultSetType, int resultSetConcurrency) throws RemoteException, SQLException;

  RemotePreparedStatement prepareStatement(String sql) throws RemoteException, SQLException;

  RemoteCallableStatement prepareCall(String sql) throws RemoteException, SQLException;

  String getCatalog() throws RemoteException, SQLException;

  void setCatalog(String catalog) throws RemoteException, SQLException;

  String getSchema() throws RemoteException, SQLException;

  void setSchema(String schema) throws RemoteException, SQLException;

  /** The warnings of the connection, all of the chain. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;

  String getDetectedDbmsName() throws RemoteException;

  String getDetectedDbmsVersion() throws RemoteException, SQLException;

  String getDriverVersion() throws RemoteException, SQLException;

  /** A parameter the server reports to the driver, e.g. PostgreSQL's session TimeZone; the driver's own member, handed on. */
  String getParameterStatus(String name) throws RemoteException, SQLException;

  /** The query facade over this connection. */
  RemoteFacade jpdaFacade() throws RemoteException;
}
