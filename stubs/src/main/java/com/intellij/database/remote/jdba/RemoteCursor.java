// Stand-in for the JDBA library's RemoteCursor: the rows of a result read in portions, each made into a value by the layout.
package com.intellij.database.remote.jdba;

public interface RemoteCursor<T> {
  /** The next portion of rows (one row for a single-row layout), as the layout makes it. */
  T fetch();

  boolean hasRows();

  String[] getColumnNames();

  /** The most rows one fetch reads. */
  void setCollectLimit(int limit);

  void close();
}
