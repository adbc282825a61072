/*
 * Produces source text for SQL Server objects. Views, routines and triggers get their text from
 * object_definition through one reused parameterized statement. Tables get a CREATE TABLE script
 * rebuilt from INFORMATION_SCHEMA and sys catalog queries. fetchSources gives each object either
 * that text or the error it raised to the consumer. The table path runs its queries in a fixed
 * order (primary key columns, column rows, foreign key names, each key's column pairs, then
 * indexes), and all of them append to one DdlBuilder. The Dbms given to the constructor selects
 * the naming service and dialect used on each call.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.EitherKt;
import com.intellij.database.dataSource.connection.statements.ClosableResultsProducer;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementDecoration;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactory;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseDialogsHelperCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MsDefinitionProvider extends TsqlDefinitionProviderBase {
  /**
   * Looked up again on every call to get the naming service and the dialect; it is never
   * reassigned.
   */
  private final Dbms myDbms;
  public MsDefinitionProvider(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    // Only these four kinds are handled; for any other kind the provider reports no support.
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.VIEW || kind == ObjectKind.ROUTINE
           || kind == ObjectKind.TRIGGER || kind == ObjectKind.TABLE;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnectionCore connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) {
    // One prepared statement serves every non-table object in the loop. Try-with-resources closes
    // it after the loop, including when a consumer call throws.
    try (ReusableSmartStatement<ParameterizedStatementDecoration> statement =
           SmartStatementFactoryService.getInstance().poweredBy(connection).parameterized()
             .reuse("select object_definition(object_id(?))")) {
      NamingService namingService = NamingServices.getNamingService(myDbms);
      for (DasObject obj : objects) {
        // Table errors are caught and passed to the consumer as the value, so one failing table
        // does not stop the remaining objects.
        if (obj.getKind() == ObjectKind.TABLE && obj instanceof DasTable) {
          try {
            consumer.consume(obj, tryToLoadTableDefinition((DasTable)obj, connection));
          } catch (Throwable th) {
            consumer.consume(obj, th);
          }
          continue;
        }

        // Schema and name are enquoted separately and joined by a dot, so a view v in schema s
        // becomes the two quoted parts around one dot. The result goes in as a bind parameter for
        // object_id, not as SQL text.
        String name = namingService.enquote(DasUtil.getSchema(obj), ObjectKind.SCHEMA) + "."
                      + namingService.enquote(obj.getName(), obj.getKind());
        ParameterizedStatementDecoration data = new StatementParameters().text(name).asDecoration();
        // FIRST_STRING reads the single definition column of the first row, and that outcome is
        // handed to the consumer through EitherKt.any.
        consumer.consume(obj, EitherKt.any(statement.execute(data, StandardResultsProcessors.FIRST_STRING)));
      }
    }
  }

  @Override
  protected @Nullable String getCurrentDb(@NotNull DatabaseConnectionCore connection) throws SQLException {
    // Reads the current database from the dialect's search path. Returns null when no entry is
    // marked current.
    DatabaseDialectEx dialect = DbImplUtilCore.getDatabaseDialect(myDbms);
    SearchPath searchPath = dialect.tryToLoadSearchPath(connection);
    final ObjectPath current = SearchPath.getCurrent(searchPath);
    return current == null ? null : current.getName();
  }


  /**
   * Builds a CREATE TABLE statement with inline or table-level keys, then separate CREATE INDEX
   * statements, all in one string. Any query failure propagates to fetchSources.
   */
  private @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnectionCore connection) throws Exception {
    // The cast gives access to getTypeWithSubstitution. It throws ClassCastException if the
    // dialect for myDbms is not an AbstractDatabaseDialect.
    AbstractDatabaseDialect dialect = (AbstractDatabaseDialect)DbImplUtilCore.getDatabaseDialect(myDbms);

    // Single quotes are doubled so the names can sit inside the N'...' literals below; O'Neil
    // becomes O''Neil.
    String tableName = table.getName().replace("'", "''");
    String tableSchema = DasUtil.getSchema(table).replace("'", "''");
    String tableCatalog = DasUtil.getCatalog(table).replace("'", "''");

    // The join matches on name, schema and catalog, so a same-named table in another schema is
    // excluded. The order of these rows sets the column order in the script.
    String columns = String.format("SELECT * FROM INFORMATION_SCHEMA.TABLES AS T INNER JOIN " +
                                   "    INFORMATION_SCHEMA.COLUMNS AS C ON \n" +
                                   "                                    T.TABLE_NAME = C.TABLE_NAME" +
                                   "                                    AND T.TABLE_SCHEMA = C.TABLE_SCHEMA" +
                                   "                                    AND T.TABLE_CATALOG = C.TABLE_CATALOG " +
                                   " WHERE " +
                                   "     T.TABLE_NAME = N'%s' " + " AND T.TABLE_SCHEMA = N'%s' " + " AND T.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);

    String pkColumnsQuery = String.format("SELECT U.COLUMN_NAME FROM " +
                                          " INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C " +
                                          " INNER JOIN " +
                                          " INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE AS U ON U.CONSTRAINT_NAME = C.CONSTRAINT_NAME " +
                                          " WHERE C.CONSTRAINT_TYPE = 'PRIMARY KEY' " +
                                          " AND C.TABLE_NAME = N'%s' " +
                                          " AND C.TABLE_SCHEMA = N'%s' " +
                                          " AND C.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);

    SmartStatementFactory statements = SmartStatementFactoryService.getInstance().poweredBy(connection);
    // Returns an empty list when the table has no primary key, in which case no key clause is
    // written.
    List<String> pkColumns = statements.simple().noisy().execute(pkColumnsQuery, StandardExecutionMode.QUERY,
                                                                 StandardResultsProcessors.listOfStrings("column_name"));

    // With exactly one key column the key is written inline on that column. With two or more, a
    // table-level clause follows the columns.
    boolean isSinglePk = pkColumns.size() == 1;

    DdlBuilder ddl;
    // Indentation width for each column and constraint line inside the parentheses.
    int spaces = 2;
    // Tables that are DbElements get their builder from the dialog helper; any other table gets a
    // plain builder bound to the dialect.
    ddl = table instanceof DbElement ? DatabaseDialogsHelperCore.createDdlBuilder((DbElement)table, false)
                                     : new DdlBuilder().withDialect(dialect);
    ddl.keywords("create", "table").space().qualifiedRef(table).space().symbol("(");

    statements.simple().noisy().execute(columns, StandardExecutionMode.QUERY, StandardResultsProcessors.results(rs -> {
      // The flag puts a comma before every column except the first, so three columns produce two
      // commas.
      boolean f = true;
      while (rs.next()) {
        if (f) f = false;
        else ddl.symbol(",");
        // Any of these reads may yield null. A null name or type is replaced below by a
        // placeholder.
        String name = JdbcNativeUtil.computeSafe(() -> rs.getString("column_name"));
        String defaults = JdbcNativeUtil.computeSafe(() -> rs.getString("column_default"));
        String type = JdbcNativeUtil.computeSafe(() -> rs.getString("data_type"));
        String length = JdbcNativeUtil.computeSafe(() -> rs.getString("character_maximum_length"));
        String precision = JdbcNativeUtil.computeSafe(() -> rs.getString("numeric_precision"));
        String scale = JdbcNativeUtil.computeSafe(() -> rs.getString("numeric_scale"));
        String isNullableStr = JdbcNativeUtil.computeSafe(() -> rs.getString("is_nullable"));

        // Only an explicit "NO" adds NOT NULL; "YES" or null adds nothing.
        boolean isNotNull = "NO".equals(isNullableStr);
        length = isMax(type, length) ? String.valueOf(Integer.MAX_VALUE) : length;  // a length of -1 stands for (max)
        // parseInt falls back to -1 for null or unparseable values. Example: nvarchar with length
        // "-1" becomes 2147483647 before substitution, while ntext with "-1" keeps -1.
        String substitution = dialect.getTypeWithSubstitution(type != null ? type : "<type>",
                                                              StringUtil.parseInt(length, -1),
                                                              StringUtil.parseInt(precision, -1),
                                                              StringUtil.parseInt(scale, -1));

        ddl.newLine().space(spaces).columnRef(name != null ? name : "<name>").space().type(substitution);
        // Compares the sole key column with this row's name; a null name never matches.
        if (isSinglePk && pkColumns.iterator().next().equals(name)) {
          ddl.space().keywords("primary", "key");
        }
        if (defaults != null) {
          // column_default is written as one literal exactly as the catalog returned it.
          ddl.space().keywords("default").space().literal(defaults);
        }
        if (isNotNull) {
          ddl.space().keywords("not", "null");
        }
      }
    }));
    // Key columns a and b produce a comma, a new indented line and "primary key (a, b)".
    if (pkColumns.size() > 1) {
      ddl.symbol(",").newLine().space(spaces)
        .keywords("primary", "key").space().symbol("(");
      boolean f = true;
      for (String pk : pkColumns) {
        if (f) f = false;
        else ddl.symbol(",").space();
        ddl.identifier(pk);
      }
      ddl.symbol(")");
    }

    // Collects the names of this table's foreign key constraints; each one is expanded by its own
    // query below.
    String fkQuery = String.format("SELECT C.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C " +
                                   "WHERE " +
                                   "     C.CONSTRAINT_TYPE = 'FOREIGN KEY' " +
                                   " AND C.TABLE_NAME = N'%s' " +
                                   " AND C.TABLE_SCHEMA = N'%s' " +
                                   " AND C.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);
    // Gathers constraint_name from every row, with an empty list given as the fallback value.
    List<String> fkNames = statements.simple().noisy().execute(fkQuery, StandardExecutionMode.QUERY,
                                                               StandardResultsProcessors.throwableResultsTransformer(rs -> {
                                                                 List<String> result = new SmartList<>();
                                                                 while (rs.next()) {
                                                                   result.add(rs.getString("constraint_name"));
                                                                 }
                                                                 return result;
                                                               }, ContainerUtil.emptyList()));
    for (String fkName : fkNames) {
      // The query filters on the constraint name alone. R leads to the referenced unique
      // constraint, and K lists that constraint's columns.
      String fkCols = String.format("SELECT\n" +
                                    "    U.COLUMN_NAME AS FROM_COL," +
                                    "    K.TABLE_NAME," +
                                    "    K.COLUMN_NAME" +
                                    "  FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C" +
                                    "   INNER JOIN INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE AS U ON U.CONSTRAINT_NAME = C.CONSTRAINT_NAME" +
                                    "  INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R ON R.CONSTRAINT_NAME = C.CONSTRAINT_NAME" +
                                    "  INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME" +
                                    "  WHERE C.CONSTRAINT_NAME = '%s'", fkName.replace("'", "''"));
      // The joins pair each referencing column with each referenced column, so a two-column key
      // returns four rows. The linked sets cut this back to two names each, in first-seen order.
      Set<String> fromCols = new LinkedHashSet<>();
      Set<String> toCols = new LinkedHashSet<>();
      // Kept as a placeholder if no rows come back; otherwise it holds the table_name of the last
      // row read.
      String refTableName = "<ref_table>";
      try (ClosableResultsProducer producer = statements.simple().noisy().execute(fkCols, StandardExecutionMode.QUERY)) {
        // Only the first result set is read; rs stays null when the producer has none.
        RemoteResultSet rs = producer.advance() ? producer.processCurrent(StandardResultsProcessors.RESULT_SET) : null;
        if (rs != null) {
          while (rs.next()) {
            refTableName = rs.getString("table_name");
            ContainerUtil.addIfNotNull(fromCols, rs.getString("from_col"));
            ContainerUtil.addIfNotNull(toCols, rs.getString("column_name"));
          }
        }
      }

      ddl.symbol(",").newLine().space(spaces)
        .keywords("foreign", "key").space().symbol("(");
      DialectUtils.appendStringList(ddl, fromCols);
      ddl.symbol(")");
      ddl.space().keyword("references").space().identifier(refTableName).space().symbol("(");
      DialectUtils.appendStringList(ddl, toCols);
      ddl.symbol(")");
    }
    // Closes the CREATE TABLE after all key clauses; index statements follow as separate
    // statements.
    ddl.newLine().symbol(")").symbol(";");

    // Skips primary-key indexes, which were already written as constraints, and tables flagged as
    // shipped. The filter uses name and schema only, because sys views describe the current
    // database.
    String indices = String.format(
      "select  ind.name as index_name," +
      "  t.name as table_name," +
      "  col.name as col_name," +
      "  ind.is_unique from sys.indexes ind " +
      " inner join sys.index_columns ic on ind.object_id = ic.object_id and ind.index_id = ic.index_id " +
      " inner join sys.columns col on ic.object_id = col.object_id and ic.column_id = col.column_id " +
      " inner join sys.tables t on ind.object_id = t.object_id where ind.is_primary_key = 0 and t.is_ms_shipped = 0 " +
      " and t.name = N'%s' and schema_name(t.schema_id) = N'%s'", tableName, tableSchema);

    // The MultiMap keeps each index's columns in row order. Both maps are filled from the same
    // rows, so every index name has a uniqueness entry.
    MultiMap<String /*index_name*/, String /*column*/> indexColumns = new MultiMap<>();
    Map<String /*index_name*/, Boolean /*isUnique*/> indexUnique = new HashMap<>();
    try (ClosableResultsProducer producer = statements.simple().noisy().execute(indices, StandardExecutionMode.QUERY)) {
      RemoteResultSet rs = producer.advance() ? producer.processCurrent(StandardResultsProcessors.RESULT_SET) : null;
      if (rs != null) {
        while (rs.next()) {
          String indexName = rs.getString("index_name");
          String columnName = rs.getString("col_name");
          boolean isUnique = rs.getBoolean("is_unique");
          indexColumns.putValue(indexName, columnName);
          indexUnique.put(indexName, isUnique);
        }
      }
    }

    // Each index becomes "create [unique] index name on table (c1, c2);" on a new line. The
    // unboxing of isUnique relies on both maps sharing the same keys.
    for (String i : indexColumns.keySet()) {
      Collection<String> colNames = indexColumns.get(i);
      Boolean isUnique = indexUnique.get(i);

      ddl.newLine().keywords("create").space();
      if (isUnique) ddl.keyword("unique").space();
      ddl.keyword("index").space()
        .identifier(i).space()
        .keyword("on").space()
        .identifier(table.getName()).space()
        .symbol("(");
      boolean first = true;
      for (String col : colNames) {
        if (first) first = false;
        else ddl.symbol(",").space();
        ddl.identifier(col);
      }
      ddl.symbol(")").symbol(";");
    }
    String statement = ddl.getStatement();
    return statement;
  }

  /**
   * True only for a non-null type whose length is exactly "-1" and which is not one of the large
   * types. Example: varchar with -1 is true, text with -1 is false.
   */
  private static boolean isMax(@Nullable String type, @Nullable String length) {
    return type != null && length != null && StringUtil.equals("-1", length) && !isLargeType(type);
  }

  private static boolean isLargeType(@Nullable String type) {
    // Matches type against the listed names, ignoring case.
    return StringUtil.findIgnoreCase(type, "xml", "image", "text", "ntext");
  }
}
