package com.intellij.database.dialects.oracle;

import com.intellij.database.Dbms;

/**
 * The Oracle-family DBMSs that the Oracle dialect's classes name beyond {@link Dbms#ORACLE}.
 */
public final class OracleDbms {
  public static final Dbms NETSUITE = Dbms.create("NETSUITE");

  private OracleDbms() {
  }
}
