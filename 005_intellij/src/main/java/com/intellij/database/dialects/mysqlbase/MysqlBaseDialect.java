/*
 * Shared base for MySQL-family dialects. It installs the MySQL type helper and renders MySQL-style
 * SQL: a "use" statement for the search path, 0x-prefixed hex binary literals and single-level
 * qualified names. It also loads metadata over a live connection: table status, the current
 * database and the database list. getDB decides which model object counts as the "database" of an
 * object; getDBName, qualifiedIdentifier and tryToLoadTableInfo all rely on it.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.extractors.ObjectFormatterUtil;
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
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FastUtilHashingStrategies;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenCustomHashMap;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MysqlBaseDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  public MysqlBaseDialect() { super(new TypeHelper.MySQLTypeHelper()); }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(builder, procedure, true);
  }

  @Override
  public boolean supportsTableInfo() {return true;}

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    final ObjectPath current = path.getCurrent();
    // Only a schema can become the current path; for any other kind, null is returned and no
    // statement is produced.
    if (current.kind != ObjectKind.SCHEMA) {
      return null;
    }
    // The name is rendered through the naming service using the code style's quote priority, so
    // schema shop becomes "use shop", quoted if the style calls for it.
    final String schema = getNamingService().catToScript(current.getDisplayName(), current.kind, getCodeStyle().getQuotesPriority());
    final String statement = String.format("use %s", schema);
    return statement;
  }

  @Override
  public boolean supportsInsertInto() {
    return super.supportsInsertInto();
  }

  public static @NotNull String getDBName(@NotNull DasObject qualifier) {
    return DasUtil.getName(getDB(qualifier));
  }

  private static @Nullable DasObject getDB(@NotNull DasObject qualifier) {
    final DasObject schema = DasUtil.getSchemaObject(qualifier);
    // The schema is used when it has a name; otherwise the catalog is used. So an object whose
    // schema name is empty is qualified by its catalog.
    return schema == null || StringUtil.isEmpty(schema.getName()) ? DasUtil.getCatalogObject(qualifier) : schema;
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    DasObject db = getDB(qualifier);
    // The single resolved database is passed as the only qualifier level, and its name is read
    // with DasUtil.getName.
    return builder.qualifiedRef(object, identifier, db, DasUtil.getName(db), null, null, null, null);
  }

  @Override
  public @NotNull String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // Two input bytes yield "0x" followed by four hex digits.
    return "0x" + ObjectFormatterUtil.toHexString(binaryData);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public boolean similarTo(@NotNull DatabaseDialect dialect) {
    // Any subclass of this base counts as similar, so all MySQL-family dialects match one another.
    return dialect instanceof MysqlBaseDialect;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnectionCore connection) throws Exception {
    // Backquotes in the database name are doubled to fit inside the backquoted identifier, and the
    // table name is escaped for the quoted LIKE string.
    Map<String, Object> res =
      DbImplUtilCore.resultRowAsMap(connection, String.format("show table status from `%s` like '%s'", getDBName(element).replace("`", "``"),
                                                              DbImplUtilCore.escapeStr(element.getName())));

    // Keys are matched ignoring case, and both spellings, such as TABLE_ROWS and rows, are kept.
    Set<String> set = CollectionFactory.createCaseInsensitiveStringSet();
    ContainerUtil.addAll(set, "TABLE_ROWS", "rows", "engine", "TABLE_COLLATION", "collation", "CREATE_TIME", "created", "data_length", "index_length");
    // The linked map keeps the column order of the result row and looks up keys ignoring case.
    Map<String, Object> filtered = new Object2ObjectLinkedOpenCustomHashMap<>(FastUtilHashingStrategies.getCaseInsensitiveStringStrategy());
    for (Map.Entry<String, Object> entry : res.entrySet()) {
      String key = entry.getKey();
      if (!set.contains(key)) continue;
      Object value = entry.getValue();
      // Size columns are turned into readable file sizes; a zero size is dropped entirely rather
      // than shown.
      if (value instanceof Number && (key.equalsIgnoreCase("data_length") || key.equalsIgnoreCase("index_length"))) {
        long v = ((Number)value).longValue();
        if (v == 0) continue;
        value = StringUtil.formatFileSize(v);
      }
      filtered.put(key, value);
    }
    return filtered;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseConnectionCore connection) throws SQLException {
    Dbms dbms = connection.getDbms();
    // The server reports the current database; when no database is selected, the empty result
    // yields a null search path.
    String schemaName = DbImplUtilCore.concatStringResults(connection, dbms, "select database()", 1, DbImplUtilCore.ConcatenationProps.NO_CONCAT);
    return StringUtil.isEmpty(schemaName) ? null : SearchPath.of(ObjectPath.create(schemaName, ObjectKind.SCHEMA));
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnectionCore connection) throws SQLException {
    // Each row of SHOW DATABASES becomes one string in the list, as read by RS_AS_STRING_LIST.
    return DbImplUtilCore.executeAndGetResult(connection, "SHOW DATABASES", DbImplUtilCore.RS_AS_STRING_LIST);
  }
}
