// Stand-in for the JDBA library's PrimeIntermediateFacade: the facade a layered query layer is built over.
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

public interface PrimeIntermediateFacade {
  void connect();

  void reconnect();

  boolean isConnected();

  void detachFromDB();

  void disconnect();

  ConnectionInfo getConnectionInfo();

  PrimeIntermediateSession openSession();

  /** A service of the facade by its name, or null when it has none of that name. */
  <I> I getSpecificService(Class<I> serviceClass, String serviceName);
}
