/*
 * Adapts JDBC metadata reading to SQLite. The Factory creates the wrapper for a connection. The
 * table iterator relabels SQLite's automatic index entries as indexes. Schemas come from an
 * introspection query run in a session on one leased connection instead of from the JDBC catalogs.
 */
package com.intellij.database.dialects.sqlite.introspector.jdbc;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.DBFacadeProvider;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ResultSetWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.TableIt;
import com.intellij.database.dialects.sqlite.introspector.SqliteIntroQueries;
import com.intellij.database.layoutedQueries.DBFacade;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;

import com.intellij.util.containers.JBIterable;

import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteMetadataWrapper extends DatabaseMetaDataWrapper {
  SqliteMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    super(connection, data);
  }

  /**
   * Creates an SqliteMetadataWrapper over the given connection and metadata.
   */
  public static final class Factory extends DatabaseMetaDataWrapper.MDFactory {
    @Override
    @NotNull
    public DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
      return new SqliteMetadataWrapper(connection, metaData);
    }
  }

  @Override
  protected @NotNull TableIt createTableIt(@NotNull Schema schema, ResultSetWrapper rs, boolean hasNext) {
    return new TableIt(rs, hasNext, schema) {
      @Override
      protected boolean fillValue(Table res) throws SQLException {
        // A false result from the base class means no row was filled, so nothing is relabelled.
        if (!super.fillValue(res)) return false;
        // SQLite's automatic indexes are reported as tables
        if (res.name.startsWith("sqlite_autoindex_")) {
          // For example, "sqlite_autoindex_users_1" becomes an INDEX entry instead of a table.
          res.type = "INDEX";
        }
        return true;
      }
    };
  }

  /** The schemas are the databases of the connection, as {@code pragma database_list} names them (main, temp, the attached ones). */
  @Override
  protected ClosableIt<Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current) {
    // The facade leases this wrapper's connection, so every query it runs goes through that one
    // connection.
    DBFacade facade = DBFacadeProvider.createFacadeWithSingleLeasedConnection(myConnection);
    try {
      List<SqliteIntroQueries.SchemaInfo> schemas = facade.inSession(SqliteIntroQueries.INSTANCE::retrieveSchemas);
      // Every schema gets a null catalog, and the list is already fully read, so the iterator does
      // not need the connection after it is detached.
      return ClosableIt.from(JBIterable.from(schemas).map(info -> new Schema(info.name, null)).iterator());
    }
    finally {
      // Detaching in finally releases the leased connection even if the query throws.
      facade.detachFromDB();
    }
  }
}
