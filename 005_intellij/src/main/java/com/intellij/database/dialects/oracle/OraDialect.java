/*
 * A general Oracle dialect built on `AbstractDatabaseDialect` with the Oracle type helper. It maps
 * several native type names to JDBC types and qualifies identifiers with their schema and, for
 * package routines, the package. It sets and reads the current schema through session SQL and
 * loads basic table statistics from SYS.all_tables. `NetSuiteDialect` extends it and overrides the
 * DBMS, the display name and search-path handling.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  /**
   * Protected, so instances come from subclasses or from this package.
   */
  protected OraDialect() {
    super(new TypeHelper.OraTypeHelper());
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.ORACLE;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Oracle";
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    // Matching is case-insensitive through lowercasing. Any name starting with "timestamp", such
    // as "TIMESTAMP(6) WITH TIME ZONE", maps to TIMESTAMP, and other names go to the superclass.
    if (StringUtil.toLowerCase(nativeColumnTypeName).equals("nvarchar2")) return Types.NVARCHAR;
    if (StringUtil.toLowerCase(nativeColumnTypeName).equals("nchar")) return Types.NCHAR;
    if (StringUtil.toLowerCase(nativeColumnTypeName).equals("nclob")) return Types.NCLOB;
    if (StringUtil.toLowerCase(nativeColumnTypeName).startsWith("timestamp")) return Types.TIMESTAMP;
    return super.getJavaTypeForNativeType(nativeColumnTypeName);
  }

  @Override
  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean longMode) {
    DialectUtils.sqlParameter(builder, parameter, longMode, 1, true);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema as the current path entry produces SQL; any other kind yields null. For
    // example, schema HR gives "alter session set current_schema = HR", with quoting decided by
    // the naming service.
    if (current.kind != ObjectKind.SCHEMA) return null;
    String schema = getNamingService().catToScript(current.getDisplayName(), current.kind, getCodeStyle().getQuotesPriority());
    return String.format("alter session set current_schema = %s", schema);
  }

  @Override
  public boolean supportsInsertInto() {
    return super.supportsInsertInto();
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    // The package parts are filled only when the qualifier is a routine that reports a package
    // name; its parent is then passed as the package object.
    String pkgName = qualifier instanceof DasRoutine ? ((DasRoutine)qualifier).getPackageName() : null;
    DasObject pkg = pkgName == null ? null : qualifier.getDasParent();
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, pkg, pkgName);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnectionCore connection) throws Exception {
    Dbms dbms = connection.getDbms();
    // Schema and table names are escaped and matched with LIKE ... ESCAPE '#'. The quoted aliases
    // "rows", "tablespace" and "analyzed on" become the keys of the returned map.
    return DbImplUtilCore.resultRowAsMap(
      connection,
      String.format(
        "SELECT NUM_ROWS as \"rows\", " +
        " TABLESPACE_NAME as \"tablespace\", " +
        " LAST_ANALYZED as \"analyzed on\"" +
        " FROM SYS.all_tables WHERE owner LIKE '%s' ESCAPE '#' AND table_name LIKE '%s' ESCAPE '#'",
        DbImplUtilCore.escapeSql(DasUtil.getSchema(element), true, dbms),
        DbImplUtilCore.escapeSql(element.getName(), true, dbms)
      )
    );
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseConnectionCore connection) throws SQLException {
    Dbms dbms = connection.getDbms();
    // Reads the session's current schema as one string; a null or empty result gives a null search
    // path instead of an empty one.
    String s = DbImplUtilCore.concatStringResults(connection, dbms, "select sys_context('userenv', 'current_schema') x from dual", 1, DbImplUtilCore.ConcatenationProps.NO_CONCAT);
    return StringUtil.isEmpty(s) ? null : SearchPath.of(ObjectPath.create(s, ObjectKind.SCHEMA));
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }
}
