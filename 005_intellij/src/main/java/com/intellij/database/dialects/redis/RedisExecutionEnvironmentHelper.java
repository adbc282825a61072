/*
 * Supplies Redis-specific commands to the shared execution environment: ECHO stands in for a
 * select of a value, PING serves as the keep-alive query, and a key's type name read from a result
 * set becomes an object kind.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.SqlElement;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class RedisExecutionEnvironmentHelper extends BaseExecutionEnvironmentHelper {
  @Override
  protected @NotNull String generateSelectStatement(@NotNull String text, @NotNull SqlElement sqlElement) {
    // The text follows ECHO as given, with no quoting added.
    return String.format("ECHO %s", text);
  }

  @Override
  public @NotNull String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return "PING";
  }

  @Override
  public @NotNull ObjectKind getTableKind(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException {
    // Only the first row is read; an empty result or a null value is raised as an AssertionError,
    // not as an SQLException.
    if (!resultSet.next()) {
      throw new AssertionError("Incorrect table kind query!");
    }

    String kind = resultSet.getString(1);
    if (kind == null) {
      throw new AssertionError("Empty table kind!");
    }

    // Lowercasing with a fixed English locale keeps matching independent of the default locale, so
    // "ZSET" still matches "zset".
    switch (kind.toLowerCase(Locale.ENGLISH)) {
      case "string": return ObjectKind.STRING;
      case "list": return ObjectKind.LIST;
      case "set": return ObjectKind.SET;
      case "zset": return ObjectKind.SORTED_SET;
      case "hash": return ObjectKind.HASH_TABLE;
      case "stream": return ObjectKind.STREAM;
      case "rejson-rl": return ObjectKind.JSON_DOCUMENT;
      // "none" and any unlisted kind become SQLExceptions, the second carrying the unmatched kind
      // in its message.
      case "none": throw new SQLException(DatabaseBundle.message("error.message.redis.the.key.does.not.exist"));
      default: throw new SQLException(String.format(DatabaseBundle.message("error.message.redis.the.key.cannot.be.represented.as.a.table", kind)));
    }
  }
}
