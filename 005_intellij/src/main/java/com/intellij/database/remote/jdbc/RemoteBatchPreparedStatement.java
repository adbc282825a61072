package com.intellij.database.remote.jdbc;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import org.jetbrains.annotations.NotNull;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/**
 * A prepared INSERT of an import, run one batch of records at a time.
 */
public interface RemoteBatchPreparedStatement extends RemotePreparedStatement {
  /** Inserts the records with the statement {@code sql}; gives the records that were rejected. */
  @NotNull List<ErrorRecord> addBatch(@NotNull BatchRecords records, @NotNull String sql) throws RemoteException, SQLException;

  long getInsertedLinesCount() throws RemoteException, SQLException;
}
