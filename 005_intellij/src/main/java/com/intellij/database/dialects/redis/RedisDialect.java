/*
 * Describes the Redis dialect: which SQL features may be assumed, how the current schema is read
 * from and set on the connection, and how identifiers are qualified. A schema switch is a SELECT
 * command built from the schema's display name. The current schema is read from the JDBC
 * connection's schema, and identifiers are never prefixed by a schema.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDmlStatement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  private RedisDialect() {
    // The type helper returns null for every combination of code, length, precision and scale.
    super(new TypeHelper() {
      @Override
      public String getTypeName(int code, int length, int precision, int scale) {
        return null;
      }
    });
  }

  @Override
  public @NotNull Dbms getDbms() {
    return RedisDbms.REDIS;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Redis";
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema can be switched to as the current path element; any other kind returns null
    // instead of a statement.
    if (current.kind != ObjectKind.SCHEMA) return null;
    // For example, a current schema displayed as 3 produces "SELECT 3".
    return String.format("SELECT %s", current.getDisplayName());
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseConnectionCore connection) {
    RemoteConnection remoteConnection = connection.getRemoteConnection();
    String schema = JdbcNativeUtil.computeSafe(remoteConnection::getSchema);
    // A null schema from the connection yields no search path. Otherwise that schema becomes the
    // single current entry of the path.
    return schema == null ? null : SearchPath.of(ObjectPath.create(StringUtil.notNullize(schema), ObjectKind.SCHEMA));
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return false;
  }

  @Override
  public boolean supportsInsertInto() {
    return false;
  }

  @Override
  public boolean triggersIntrospection(@NotNull PsiElement element) {
    // DML statements trigger introspection in addition to whatever the base dialect already
    // counts.
    return element instanceof SqlDmlStatement || super.triggersIntrospection(element);
  }

  @Override
  public boolean supportsQualificationBySchema() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    // The qualifier is ignored, matching supportsQualificationBySchema returning false, so only
    // the object's own identifier is written.
    return builder.identifier(object, identifier);
  }
}
