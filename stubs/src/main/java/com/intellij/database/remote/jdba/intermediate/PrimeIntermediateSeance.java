// Stand-in for the JDBA library's PrimeIntermediateSeance: one statement with its parameters, execution and cursors.
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ResultLayout;

public interface PrimeIntermediateSeance {
  void setInParameters(Object[] parameters);

  void setPackLimit(int packLimit);

  void execute();

  int getAffectedRowsCount();

  <R> PrimeIntermediateCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout);

  void close();

  <I> I getSpecificService(Class<I> serviceClass, String serviceName);
}
