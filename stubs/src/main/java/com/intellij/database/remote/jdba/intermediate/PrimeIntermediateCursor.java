// Stand-in for the JDBA library's PrimeIntermediateCursor: the rows of a result read in portions.
package com.intellij.database.remote.jdba.intermediate;

public interface PrimeIntermediateCursor<T> {
  T fetch();

  boolean hasRows();

  String[] getColumnNames();

  void setCollectLimit(int limit);

  void close();
}
