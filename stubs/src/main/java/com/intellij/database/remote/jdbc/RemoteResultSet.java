// Stand-in for the database connection layer's RemoteResultSet (members as java.sql.ResultSet, plus reading rows in pages).
package com.intellij.database.remote.jdbc;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

public interface RemoteResultSet extends RemoteCloseable {
  boolean next() throws RemoteException, SQLException;

  RemoteResultSetMetaData getMetaData() throws RemoteException, SQLException;

  String getString(int column) throws RemoteException, SQLException;

  String getString(String column) throws RemoteException, SQLException;

  int getInt(int column) throws RemoteException, SQLException;

  int getInt(String column) throws RemoteException, SQLException;

  long getLong(int column) throws RemoteException, SQLException;

  long getLong(String column) throws RemoteException, SQLException;

  double getDouble(int column) throws RemoteException, SQLException;

  double getDouble(String column) throws RemoteException, SQLException;

  boolean getBoolean(int column) throws RemoteException, SQLException;

  boolean getBoolean(String column) throws RemoteException, SQLException;

  BigDecimal getBigDecimal(int column) throws RemoteException, SQLException;

  BigDecimal getBigDecimal(String column) throws RemoteException, SQLException;

  Object getObject(int column) throws RemoteException, SQLException;

  Object getObject(String column) throws RemoteException, SQLException;

  <T> T getObject(int column, Class<T> type) throws RemoteException, SQLException;

  boolean wasNull() throws RemoteException, SQLException;

  /** Reads the next rows, as many as the options allow; an empty list when the set is exhausted. */
  List<Object[]> getObjects(DataRetrievingOptions options) throws RemoteException, SQLException;

  /** The warnings of the result set, all of the chain. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;

  /** How many rows and bytes one call of {@link #getObjects} reads. */
  final class DataRetrievingOptions implements java.io.Serializable {
    public final int maxRows;
    public final int maxBytes;
    public final boolean readLobs;

    public DataRetrievingOptions(int maxRows, int maxBytes, boolean readLobs) {
      this.maxRows = maxRows;
      this.maxBytes = maxBytes;
      this.readLobs = readLobs;
    }
  }
}
