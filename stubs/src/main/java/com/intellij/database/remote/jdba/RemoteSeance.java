// Stand-in for the JDBA library's RemoteSeance: one statement, its parameters, its execution and the cursors over its results.
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;

public interface RemoteSeance {
  RemoteStatement getStatement();

  void setInParameters(Object[] parameters);

  /** The number of rows a fetch reads from the server at once. */
  void setPackLimit(int packLimit);

  void execute();

  int getAffectedRowsCount();

  /** The statement's result set after {@link #execute()}, or null when it gave none. */
  RemoteResultSet getDefaultResultSet();

  /** A cursor over the default result set (position 0) or over the result set of the out parameter at the position. */
  <R> RemoteCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout);

  void close();
}
