// Stand-in for the JDBA library's RemoteSession: a run of statements on one connection.
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ParameterDef;

public interface RemoteSession {
  /** A statement of the given text, with its out parameters when it is a call. */
  RemoteSeance openSeance(String statementText, ParameterDef[] outParameters);

  boolean isClosed();

  void close();
}
