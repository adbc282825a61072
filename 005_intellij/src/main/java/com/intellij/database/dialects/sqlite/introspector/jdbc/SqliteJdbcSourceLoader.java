/*
 * Provides the SQL used to read SQLite object source. View text is the sql column of the
 * sqlite_master row of type 'view' with that name. Procedure source is reported as unsupported.
 */
package com.intellij.database.dialects.sqlite.introspector.jdbc;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcSourceLoader;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class SqliteJdbcSourceLoader extends JdbcSourceLoader {
  public SqliteJdbcSourceLoader(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // The name keeps its case and its single quotes are doubled so it fits inside the string
    // literal, for example "O'V" becomes 'O''V'.
    String sql = "select sql as s from sqlite_master " +
                 "where tbl_name = '" + element.getName().replace("'", "''") + "' and type = 'view'";
    return Pair.create(sql, DbImplUtilCore.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    // SQLite has no stored procedures, so callers must check this before calling
    // sqlProcedureDefinition, which always throws.
    return false;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // The message names the DBMS by its display name.
    throw new UnsupportedOperationException(DatabaseBundle.message("ddl.error.procedure.definition", myDbms.getDisplayName()));
  }

}
