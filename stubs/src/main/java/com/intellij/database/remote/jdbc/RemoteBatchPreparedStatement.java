// Stand-in for the database connection layer's RemoteBatchPreparedStatement: a prepared INSERT run in batches.
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteBatchPreparedStatement extends RemotePreparedStatement {
  /** Adds one row of parameter values to the batch. */
  void addBatch(Object[] values) throws RemoteException, SQLException;

  int getInsertedLinesCount() throws RemoteException, SQLException;
}
