package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;

/**
 * An open connection to a data source: the JDBC-side connection, what it told of its server and driver, and the
 * audit its statements report to.
 */
public interface DatabaseConnectionCore {
  @NotNull RemoteConnection getRemoteConnection();

  /** The driver's metadata, or null when the driver gives none. */
  @Nullable RemoteDatabaseMetaData getRemoteMetaData() throws SQLException;

  @NotNull DatabaseConnectionPoint getConnectionPoint();

  @NotNull Dbms getDbms();

  /** The server's version. */
  @NotNull Version getVersion();

  /** The driver's version, when known. */
  @Nullable Version getDriverVersion();

  /** The audit of this connection: its statements' events and the warnings the driver gives on them. */
  @NotNull AdvancedAuditService getAuditService();
}
