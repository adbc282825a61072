// Stand-in for the JDBA library's Scriptum: a set of named SQL queries (e.g. a DBMS's catalog queries from its script resource).
package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;

public interface Scriptum {
  /** The query of the given name, its result made by the layout. */
  <S> SqlQuery<S> query(String name, ResultLayout<S> layout);
}
