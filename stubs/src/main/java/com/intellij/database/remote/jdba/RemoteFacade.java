// Stand-in for the JDBA library's RemoteFacade: the query side of a JDBC connection, which opens sessions on it.
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

public interface RemoteFacade {
  void connect();

  void reconnect();

  boolean isConnected();

  /** Lets the connection go without closing it: its owner closes it. */
  void detachFromDB();

  void disconnect();

  ConnectionInfo getConnectionInfo();

  RemoteSession openSession();
}
