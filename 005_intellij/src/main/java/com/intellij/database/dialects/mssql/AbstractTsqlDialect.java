/*
 * Implements the T-SQL rules shared by SQL Server dialects, where the current database plays the
 * role of the search path. The current database is read by querying db_name() and switched by
 * emitting a "use" statement with the quoted database name. Binary values are written as hex
 * literals, and table info and database list loading are reported as supported.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.extractors.ObjectFormatterUtil;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;

import java.sql.SQLException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractTsqlDialect extends AbstractDatabaseDialect implements DatabaseDialect {

  protected AbstractTsqlDialect(TypeHelper helper) {
    super(helper);
  }

  @Override
  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean longMode) {
    DialectUtils.sqlParameter(builder, parameter, longMode, 2, false);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public ObjectKind getSearchPathObjectKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath path1 = path.getCurrent();
    // Only a database-kind entry can be switched with "use"; any other kind yields null, so no
    // statement is produced.
    if (path1.kind != ObjectKind.DATABASE) return null;
    // The name is quoted by the naming service according to the code style's quote priority before
    // it is put into the statement.
    String s = getNamingService().catToScript(path1.getName(), path1.kind, getCodeStyle().getQuotesPriority());
    return String.format("use %s", s);
  }

  @Override
  public boolean supportsInsertInto() {
    return super.supportsInsertInto();
  }

  @Override
  public @NotNull String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // The hex digits are prefixed with "0x", the form T-SQL reads as a binary constant.
    return "0x" + ObjectFormatterUtil.toHexString(binaryData);
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseConnectionCore core) throws SQLException {
    // The single column is aliased "a" so that the map lookup below can find it by that key.
    Map<String, Object> stringObjectMap = DbImplUtilCore.resultRowAsMap(core, "select db_name() as a");
    Object db = stringObjectMap.get("a");
    // A null database name gives no search path at all rather than an empty one.
    return db == null ? null : SearchPath.of(ObjectPath.create(db.toString(), ObjectKind.DATABASE));
  }
}
