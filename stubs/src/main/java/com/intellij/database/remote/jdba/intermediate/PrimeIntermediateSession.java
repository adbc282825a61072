// Stand-in for the JDBA library's PrimeIntermediateSession: a run of statements on one connection.
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ParameterDef;

public interface PrimeIntermediateSession {
  PrimeIntermediateSeance openSeance(String statementText, ParameterDef[] outParameters);

  boolean isClosed();

  void close();

  <I> I getSpecificService(Class<I> serviceClass, String serviceName);
}
