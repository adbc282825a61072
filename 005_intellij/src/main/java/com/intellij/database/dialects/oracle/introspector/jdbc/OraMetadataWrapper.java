/*
 * Lists Oracle schemas and filters the tables and routines returned by the generic JDBC metadata
 * wrapper. Schemas come from a direct query on sys.all_users, and the generic listing is used when
 * that query gives nothing. Table and routine iterators from the base class are passed through
 * name checks. In the sys schema any name containing '$' is rejected. In other schemas a name is
 * rejected if it starts with one of BAD_PREFIXES. The nested Factory builds this wrapper for a
 * connection.
 */
package com.intellij.database.dialects.oracle.introspector.jdbc;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraMetadataWrapper extends DatabaseMetaDataWrapper {
  /**
   * Prefixes are matched case-insensitively at the start of a name only, and only outside the sys
   * schema.
   */
  public static final List<String> BAD_PREFIXES = List.of("BIN$", "CREATE$", "JAVA$", "DR$", "XDB$", "DRV$", "RUPD$", "MLOG$");

  OraMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData meta) { super(connection, meta); }

  @Override
  public ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String schemaPattern) {
    // The base schema listing sits behind a supplier, so it runs only as the fallback for an empty
    // Oracle result.
    return ClosableIt.lazyAppendIfEmpty(
      oracleSchemas(this),
      () -> super.schemas(catalogs, schemaPattern));
  }

  @NotNull
  private static ClosableIt<Schema> oracleSchemas(@NotNull final DatabaseMetaDataWrapper meta) {
    // Returns users that own at least one object in all_objects, plus the session user and the
    // current schema even when they own nothing.
    String query = """
      select username                                                       
      from sys.all_users U                                                  
      where exists (select 1 from sys.all_objects where owner = U.username) 
         or username = user                                                 
         or username = sys_context('userenv','current_schema')              
      """;
    RemoteStatement statement = JdbcNativeUtil.computeSafe(() -> meta.getConnection().getRemoteConnection().createStatement());
    // If the statement cannot be created, an empty iterator is returned, which lets schemas() fall
    // back to the base listing.
    if (statement == null) return ClosableIt.empty();
    // The guard closes the statement when the block exits, unless it is released first.
    try (ClosableIt.AutoCloseableGuard<?> guard = ClosableIt.AutoCloseableGuard.guarded(statement::close)) {
      ClosableIt<Schema> result = meta.setUp(new ClosableIt.ResultSetDelegateIt<Schema>(JdbcNativeUtil.computeRemote(() -> statement.executeQuery(query)), guard.get()) {
        @Override
        protected Schema calcValue() throws SQLException {
          return new Schema(DbUtil.intern(myRs.getString("USERNAME", 1)), null);
        }
      });
      // Releasing hands the statement's close over to the result iterator through guard.get(). If
      // executeQuery or setUp throws, the guard still closes the statement.
      guard.release();
      return result;
    }
    catch (SQLException e) {
      // A failed query is logged only at debug level, and an empty result is returned.
      LOG.debug(e);
    }
    return ClosableIt.empty();
  }

  @NotNull
  @Override
  public ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String tableNamePattern, String @Nullable [] types)
    throws SQLException {
    ClosableIt<? extends Table> tableIt = super.tables(schema, tableNamePattern, types);
    tableIt.filter(OraMetadataWrapper::isValidTable);
    return tableIt;
  }

  @Override
  public @NotNull ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String name) throws SQLException {
    ClosableIt<Routine> routineIt = super.routines(schema, pkg, name);
    routineIt.filter(OraMetadataWrapper::isValidRoutine);
    return routineIt;
  }

  @Override
  protected boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    // ORA-00904 counts as unimplemented only on coarse version 10 in unit test mode. In every
    // other case the base class decides.
    if (getConnection().getVersion().eqCoarse(10) &&
        message != null && message.contains("ORA-00904") &&
        ApplicationManager.getApplication().isUnitTestMode()) {
      LOG.warn(e);
      return true;
    }
    return super.isUnimplemented(e);
  }

  private static boolean startsWithBadPrefix(@Nullable String s) {
    if (s != null) {
      for (String prefix : BAD_PREFIXES) {
        if (StringUtil.startsWithIgnoreCase(s, prefix)) return true;
      }
    }
    return false;
  }

  private static boolean isSys(@NotNull Schema schema) {
    // Matches "sys" in any letter case, so "SYS" and "Sys" both count.
    return Comparing.equal("sys", schema.schema, false) || Comparing.equal("sys", schema.schema, true);
  }

  private static boolean isValidSysName(@Nullable String s) {
    // Only sys names are checked this way: "OBJ$" fails, "DBMS_X" passes, and null passes.
    return s == null || !s.contains("$");
  }

  private static boolean isValidRoutine(@NotNull Routine routine) {
    // Both the package and the routine name must pass, and a null package passes. Outside sys,
    // "MY$PKG" passes because '$' is not part of a listed prefix.
    if (isSys(routine.schema)) return isValidSysName(routine.pkg) && isValidSysName(routine.name);
    return !startsWithBadPrefix(routine.pkg) && !startsWithBadPrefix(routine.name);
  }

  private static boolean isValidTable(@NotNull Table table) {
    if (isSys(table.schema)) return isValidSysName(table.name);
    return !startsWithBadPrefix(table.name);
  }

  public static final class Factory extends MDFactory {
    @Override
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection,
                                                   @NotNull RemoteDatabaseMetaData metaData) {
      return new OraMetadataWrapper(connection, metaData);
    }
  }
}
