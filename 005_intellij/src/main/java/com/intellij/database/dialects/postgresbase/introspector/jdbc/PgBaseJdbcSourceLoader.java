/*
 * Loads routine and view source for PostgreSQL-family servers from system catalogs during
 * introspection. loadRoutine reads one pg_proc row and fills a PgBaseRoutine's argument, result,
 * language and body fields. tryToLoadProcedureDefinition returns full CREATE text: on 8.4 and
 * later it first tries pg_get_functiondef, and otherwise assembles the text from pg_proc columns.
 * Both pg_proc paths choose their column and join fragments from PgDialectHelper by server
 * version, and PgDialectHelper.SignatureBuilder decodes the signature where the server cannot
 * render it. The view and procedure lookups through information_schema only return query text for
 * the caller to run.
 */
package com.intellij.database.dialects.postgresbase.introspector.jdbc;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcSourceLoader;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class PgBaseJdbcSourceLoader extends JdbcSourceLoader {

  public PgBaseJdbcSourceLoader(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  protected boolean loadRoutine(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection) throws Exception {
    // Objects that are not routines get false before the connection is touched.
    if (!supportsProcedureDefinition() || !(object instanceof DasRoutine)) return false;
    Dbms dbms = connection.getDbms();
    // Only a Postgres connection with a PgBaseRoutine takes the pg_proc path below; every other
    // case uses the inherited loader.
    if (!dbms.isPostgres() || !(object instanceof PgBaseRoutine)) return super.loadRoutine(object, connection);
    PgBaseRoutine routine = (PgBaseRoutine)object;
    Version curVersion = connection.getVersion();
    // From 8.4 the server renders the signature itself through pg_get_function_arguments and
    // pg_get_function_result. Older servers need the helper-generated type columns and joins, and
    // versions before 8.1 need a further variant of them.
    final boolean hasUseful = curVersion.isOrGreater(8, 4);
    final boolean isPre81 = !curVersion.isOrGreater(8, 1);
    // Sets how many argument-type slots the helper selects and joins, with headroom over the known
    // argument count: 3 arguments give max(10, 3) + 5 = 15, and 12 arguments give 17.
    int limit = Math.max(10, routine.getArguments().size()) + 5;
    String query = "select " +
                      (hasUseful ? "       pg_catalog.pg_get_function_arguments(pg_proc.oid) as arguments_def,\n" +
                                   "       pg_catalog.pg_get_function_result(pg_proc.oid) as result_def,\n"
                                 : "       " + PgDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ", " + PgDialectHelper.select(limit, isPre81) +
                                   "       pronargs,\n" +
                                   "       proretset,\n")+
                      "       prosrc,\n" +
                      "       lanname\n" +
                      "from pg_proc join pg_namespace nsp on nsp.oid = pronamespace left join pg_language l on l.oid = prolang\n" +
                      (hasUseful ? "" : PgDialectHelper.joinType("tr", "prorettype", isPre81) + " " + PgDialectHelper.join(limit, isPre81) +"\n") +
                      "where proname = " + str(object.getName()) + " and nsp.nspname = " + str(DasUtil.getSchema(object)) + "\n";

    Boolean res = DbImplUtilCore.executeAndGetResult(connection, query, obj-> {
      RemoteResultSet rs = obj;
      // Only the first matching row is read; if no row matches, the result is false and the
      // routine is left unchanged.
      if (!rs.next()) return false;

      if (hasUseful) {
        routine.setArgumentsDefinition(StringUtil.nullize(rs.getString("arguments_def")));
        routine.setResultsDefinition(StringUtil.nullize(rs.getString("result_def")));
      }
      else {
        PgDialectHelper.SignatureBuilder sigBuilder = new PgDialectHelper.SignatureBuilder(isPre81, rs);
        DdlBuilder builder = new DdlBuilder().withDialect(DbImplUtilCore.getDatabaseDialect(Dbms.POSTGRES));
        routine.setArgumentsDefinition(StringUtil.nullize(sigBuilder.buildArguments(builder).getStatement()));
        // Empties the builder so the return definition is not appended after the argument text it
        // already holds.
        builder.clear();
        routine.setResultsDefinition(StringUtil.nullize(sigBuilder.buildReturn(builder).getStatement()));
      }

      String name = StringUtil.nullize(rs.getString("lanname"));
      // An empty or null language name leaves the language reference unset.
      routine.setLanguageRef(name == null ? null : BasicNameReference.create(name));
      if (dbms.isRedshift()) {
        routine.setVolatilityKind(PgVolatilityKind.VOLATILE);
      }
      routine.setSourceText(new SimpleCompositeText(rs.getString("prosrc"), CompositeText.Kind.ORIGINAL_TEXT));
      return true;
    });
    // A null result counts as not loaded, the same as false.
    return res == Boolean.TRUE;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Only builds the lookup as SQL text, with the schema and name inlined through str; the caller
    // runs it.
    return Pair.create(
      "select view_definition from information_schema.views where table_schema = " + str(DasUtil.getSchema(element)) +
      " and table_name = " + str(element.getName()),
      DbImplUtilCore.ConcatenationProps.NO_CONCAT
    );
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtilCore.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    return Pair.create(
      "select routine_definition from information_schema.routines where routine_schema = " + str(DasUtil.getSchema(element)) +
      " and routine_name = " + str(element.getName()),
      DbImplUtilCore.ConcatenationProps.NO_CONCAT);
  }

  @Override
  @NotNull
  public String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnectionCore connection) throws Exception {
    Dbms dbms = connection.getDbms();
    DatabaseDialectEx dialect = DbImplUtilCore.getDatabaseDialect(dbms);
    Version curVersion = connection.getVersion();
    // Builder for the fallback path; it is asked to qualify references, and each fetched row
    // appends one CREATE statement to it.
    DdlBuilder builder = new DdlBuilder().withDialect(dialect).qualifyReferences(true);


    try {
      // pg_get_functiondef exists from 8.4, and its result is joined line by line and returned as
      // is. Any exception is logged at info level, and the code then falls through to the manual
      // assembly below.
      if (curVersion.isOrGreater(8, 4)) {
        String s = DbImplUtilCore.concatStringResults(
          connection, dbms,
          "SELECT pg_get_functiondef(p.oid) FROM pg_proc p JOIN pg_namespace n ON n.oid=pronamespace WHERE proname = " +
          str(proc.getName()) + " AND nspname = " + str(DasUtil.getSchema(proc)),
          0, DbImplUtilCore.ConcatenationProps.LINES);
        return s;
      }
    }
    catch (Exception e) {
      Logger.getInstance(getClass()).info(e);
    }
    // fall back to assembling the definition from pg_proc columns
    final boolean isPre81 = !curVersion.isOrGreater(8, 1);
    // Uses the same slot formula as loadRoutine, so 4 arguments give max(10, 4) + 5 = 15.
    int limit = Math.max(10, Iterables.size(proc.getArguments())) + 5;

    // Before 8.1 a placeholder column stands where proargmodes and the decoded proargdefaults are
    // selected, which keeps the select list well formed.
    String s = "SELECT proname, proisagg, prosecdef, proisstrict, proretset, provolatile, pronargs, prosrc, probin,\n" +
               "       lanname, \n" + PgDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ",\n" + PgDialectHelper.select(limit, isPre81) + "\n" +
               "       " + (isPre81 ? "null dummy" : "proargmodes, pg_catalog.pg_get_expr(proargdefaults, 0) as proargdefaults") + "\n" +
               "  FROM pg_proc\n" +
               "  JOIN pg_namespace nsp ON nsp.oid=pronamespace\n" +
               "  JOIN pg_language l ON l.oid=prolang\n" +
               PgDialectHelper.joinType("tr", "prorettype", isPre81) + "\n" +
               PgDialectHelper.join(limit, isPre81) +
               "  WHERE proname = " + str(proc.getName()) + " AND nsp.nspname = " + str(DasUtil.getSchema(proc)) + "\n";
    SmartStatementFactoryService.getInstance().poweredBy(connection).simple().noisy()
      .execute(s, StandardExecutionMode.QUERY, StandardResultsProcessors.results(obj -> {
        RemoteResultSet rs = obj;
        // The filter is only name and schema, so every overload found there becomes its own CREATE
        // OR REPLACE FUNCTION statement.
        while (rs.next()) {
          builder.keywords("CREATE", "OR", "REPLACE", "FUNCTION").space().qualifiedRef(proc).symbol("(");

          PgDialectHelper.SignatureBuilder signatureBuilder = new PgDialectHelper.SignatureBuilder(isPre81, rs);
          signatureBuilder.buildArguments(builder);

          builder.symbol(")").newLine().space(2).keyword("RETURNS").space();

          signatureBuilder.buildReturn(builder);

          String language = rs.getString("lanname");
          // A null body becomes an empty string so that trim cannot fail.
          String src = ObjectUtils.notNull(rs.getString("prosrc"), "").trim();
          // For language c the body is written as two quoted strings, probin and then the trimmed
          // prosrc, with no LANGUAGE clause. Every other language has the body enclosed in $BODY$
          // markers and is followed by a LANGUAGE clause.
          if ("c".equals(language)) {
            builder.newLine().keyword("AS").newLine()
              .symbol("'").plain(rs.getString("probin")).symbol("'").symbol(",").space()
              .symbol("'").plain(src).symbol("'");
          }
          else {
            builder.newLine()
              .keyword("AS").newLine().plain("$BODY$").newLine().plain(src).newLine().plain("$BODY$").newLine()
              .keyword("LANGUAGE").space().plain(language).space();
          }
          String provolatile = rs.getString("provolatile");
          if ("v".equals(provolatile)) {
            builder.keyword("VOLATILE");
          }
          else if ("i".equals(provolatile)) {
            builder.keyword("IMMUTABLE");
          }
          else {
            // Any provolatile code other than v or i, including null, is written as STABLE.
            builder.keyword("STABLE");
          }
          if (rs.getBoolean("proisstrict")) {
            builder.space().keyword("STRICT");
          }
          if (rs.getBoolean("prosecdef")) {
            builder.space().keyword("SECURITY DEFINER");
          }
          // Closes this statement so that the next row's definition starts separately.
          builder.newStatement();
        }
      }));
    return builder.getStatement();
  }
}
