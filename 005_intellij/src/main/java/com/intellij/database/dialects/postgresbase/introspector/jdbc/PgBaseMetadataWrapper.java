/*
 * Adapts JDBC metadata access for PostgreSQL-family servers. Catalog names come from a direct
 * query on pg_database, and the inherited lookup is used if that query raises an SQL error. Table
 * listings are filtered to drop entries whose type is INDEX. On Cockroach, errors that mention
 * pg_function_is_visible count as unimplemented features. The nested Factory creates this wrapper.
 */
package com.intellij.database.dialects.postgresbase.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgBaseMetadataWrapper extends DatabaseMetaDataWrapper {
  PgBaseMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    super(connection, data);
  }

  @Override
  protected ClosableIt<String> catalogs() throws SQLException {
    try {
      RemoteStatement statement = JdbcNativeUtil.computeRemote(() -> getConnection().getRemoteConnection().createStatement());
      // A null statement yields an empty catalog list instead of an error.
      if (statement == null) return ClosableIt.empty();

      // If building the iterator throws, the guard closes the statement. release hands ownership
      // to the iterator, which received the close action through g.get().
      try (ClosableIt.AutoCloseableGuard<?> g = ClosableIt.AutoCloseableGuard.guarded(statement::close)) {
        RemoteResultSet rs = JdbcNativeUtil.computeRemote(() -> statement.executeQuery("select datname as name from pg_catalog.pg_database"));
        ClosableIt<String> res = setUp(new ClosableIt.ResultSetDelegateIt<String>(rs, g.get()) {
          @Override
          protected String calcValue() throws SQLException {
            return myRs.getString("name", 1);
          }
        });
        g.release();
        return res;
      }
    }
    catch (SQLException e) {
      LOG.debug(e);
      // An SQL error while querying pg_database falls back to the standard metadata catalogs.
      return super.catalogs();
    }
  }

  @Override
  public @NotNull ClosableIt<? extends Table> tables(@NotNull Schema schema, @Nullable String name, String @Nullable [] types) throws SQLException {
    ClosableIt<? extends Table> tableIt = super.tables(schema, name, types);
    // Passes the iterator a predicate that rejects rows whose type is INDEX, then returns that
    // same iterator.
    tableIt.filter(obj -> !"INDEX".equals(obj.type));
    return tableIt;
  }

  @Override
  protected boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    // On Cockroach, an error message mentioning pg_function_is_visible is treated as
    // unimplemented; every other case defers to the base rule.
    if (getDbms() == Dbms.COCKROACH && message != null && message.contains("pg_function_is_visible")) return true;
    return super.isUnimplemented(e);
  }

  public static final class Factory extends MDFactory {

    @Override
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
      return new PgBaseMetadataWrapper(connection, metaData);
    }
  }
}
