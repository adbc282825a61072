package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;

/**
 * The products of the MySQL family that its dialect's classes tell apart beyond those {@link Dbms} names.
 */
public final class MysqlBaseDbms {
  public static final Dbms TIDB = Dbms.create("TIDB");
  public static final Dbms GITBASE = Dbms.create("GITBASE");

  private MysqlBaseDbms() {
  }
}
