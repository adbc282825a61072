/*
 * An Oracle dialect variant that reports the NetSuite DBMS and its own display name, and switches
 * schemas only through JDBC.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.SearchPath;

import org.jetbrains.annotations.NotNull;

public class NetSuiteDialect extends OraDialect {
  @Override
  public @NotNull Dbms getDbms() {
    return OracleDbms.NETSUITE;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Oracle NetSuite";
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    // Returning null means no SQL is produced to change the current schema.
    return null;
  }

  @Override
  public boolean shouldSwitchThroughJdbc(@NotNull ObjectKind kind) {
    return kind == ObjectKind.SCHEMA;
  }
}
