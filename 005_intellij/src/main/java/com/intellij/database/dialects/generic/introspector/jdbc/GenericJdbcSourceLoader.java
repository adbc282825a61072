/*
 * Loads object sources over JDBC for generic-dialect databases, deferring to the base loader
 * except when the dbms is MONET, where loading is skipped. View and procedure definitions are
 * reported as unsupported: both supports methods return false, and the matching sql methods throw
 * UnsupportedOperationException with a DatabaseBundle message naming the dbms.
 */
package com.intellij.database.dialects.generic.introspector.jdbc;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcSourceLoader;
import com.intellij.database.dialects.generic.GenericDbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

public final class GenericJdbcSourceLoader extends JdbcSourceLoader {
  public GenericJdbcSourceLoader(@NotNull Dbms dbms) {
    super(dbms);
  }

  /**
   * Sources are not loaded for MonetDB.
   */
  @Override
  public void loadSource(@NotNull BasicModSourceAware object,
                         @NotNull DatabaseConnectionCore connection) throws Exception {
    // The dbms is compared by reference against the MONET constant; the early return skips the
    // base loader, so the object is left exactly as it came in.
    if (myDbms == GenericDbms.MONET) {
      return;
    }
    super.loadSource(object, connection);
  }

  @Override
  public boolean supportsViewDefinition() {
    // sqlViewDefinition below always throws, so this false is the signal that view definitions
    // cannot be fetched for this dialect.
    return false;
  }

  @Override
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException(DatabaseBundle.message("ddl.error.view.definition", myDbms.getDisplayName()));
  }

  @Override
  public boolean supportsProcedureDefinition() {
    // Pairs with sqlProcedureDefinition, which always throws, in the same way as the view methods
    // above.
    return false;
  }

  @Override
  public @NotNull Pair<String, DbImplUtilCore.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    throw new UnsupportedOperationException(DatabaseBundle.message("ddl.error.procedure.definition", myDbms.getDisplayName()));
  }
}
