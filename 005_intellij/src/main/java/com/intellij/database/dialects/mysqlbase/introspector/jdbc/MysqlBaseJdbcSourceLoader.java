/*
 * Loads source text for MySQL-family routines and views. Routine and view bodies are read from
 * information_schema, filtered by the quoted object name and the database name from getDBName.
 * tryToLoadProcedureDefinition instead runs SHOW CREATE for the routine kind. It returns a drop
 * statement followed by the server's create text, as a script ready to replay.
 */
package com.intellij.database.dialects.mysqlbase.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcSourceLoader;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlBaseJdbcSourceLoader extends JdbcSourceLoader {
  public MysqlBaseJdbcSourceLoader(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  protected boolean loadRoutine(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection) throws Exception {
    // Only routine_definition is read, matched by routine name and by the schema or catalog name,
    // both quoted through str.
    String src = DbImplUtilCore.concatStringResults(connection, myDbms,
                                                    "select routine_definition from information_schema.routines where routine_name = " +
                                                    str(object.getName()) + "   and routine_schema = " + str(getDBName(object)), 0,
                                                    DbImplUtilCore.ConcatenationProps.NO_CONCAT);

    // A null or empty result reports failure and leaves the object's source untouched.
    if (StringUtil.isEmpty(src)) return false;
    applySourceText(object, src, false);
    return true;
  }

  @Override
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Same lookup shape as the routine query, but against information_schema.views by table_name
    // and table_schema.
    return Pair.create("SELECT view_definition FROM information_schema.views WHERE table_name = " +
                       str(element.getName()) + " AND table_schema = " + str(getDBName(element)), DbImplUtilCore.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtilCore.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    return Pair.create("SELECT routine_definition FROM information_schema.routines WHERE routine_name = " +
                       str(element.getName()) + " AND routine_schema = " + str(getDBName(element)), DbImplUtilCore.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @NotNull
  public static String getDBName(@NotNull DasObject qualifier) {
    // The database name comes from getDB, so a schema-less object is resolved through its catalog.
    return DasUtil.getName(getDB(qualifier));
  }

  private static @Nullable DasObject getDB(@NotNull DasObject qualifier) {
    final DasObject schema = DasUtil.getSchemaObject(qualifier);
    // A schema counts only if it has a non-empty name; an object whose schema is unnamed but whose
    // catalog is "shop" resolves to "shop".
    return schema == null || StringUtil.isEmpty(schema.getName()) ? DasUtil.getCatalogObject(qualifier) : schema;
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine procedure,
                                                      @NotNull DatabaseConnectionCore connection) throws Exception {
    final Dbms dbms = connection.getDbms();
    DatabaseDialectEx dialect = DbImplUtilCore.getDatabaseDialect(dbms);
    // The routine kind's enum name becomes the SHOW CREATE keyword, so a kind named PROCEDURE
    // gives "SHOW CREATE PROCEDURE" plus the qualified name.
    String type = procedure.getRoutineKind().name();
    String query = new DdlBuilder().withDialect(dialect).qualifyReferences(true)
      .keywords("SHOW", "CREATE", type).space().qualifiedRef(procedure).getStatement();
    String definition = SmartStatementFactoryService.getInstance().poweredBy(connection).simple().noisy()
      .execute(query, StandardExecutionMode.QUERY, StandardResultsProcessors.throwableResultsTransformer(
        resultSet -> {
          // With no row, a SQL comment is returned instead of an error.
          if (!resultSet.next()) return "-- failed to load definition";
          DdlBuilder builder = new DdlBuilder().withDialect(dialect).qualifyReferences(true).splitStatements(true);
          // Column 3 of a MySQL SHOW CREATE routine row holds the create text; it is placed after
          // the drop as a separate statement because splitStatements is on.
          dialect.sqlDropProcedure(builder, procedure).newStatement().plain(resultSet.getString(3));
          // The drop and create statements are joined into one script string.
          return DialectUtils.sqlConcat(builder.getStatements());
        }, ""));
    return definition;
  }
}
