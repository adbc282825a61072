/*
 * Loads the source text of database objects (package specs and bodies, routines and views) over a
 * JDBC connection and stores it on each object. loadSources runs loadSource for every object,
 * rethrows cancellation, and on any other failure clears that object's text and moves on, then
 * writes a single warning. loadSource chooses a loader from the object's kind and its parent's
 * kind. Subclasses registered per DBMS through EP supply the SQL and declare which kinds they
 * support. Whenever nothing is loaded, the source text is set to null.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JdbcSourceLoader {
  public static final DbmsExtension<JdbcSourceLoader> EP = new DbmsExtension<>("com.intellij.database.jdbcSourceLoader");
  private static final Logger LOG = Logger.getInstance(JdbcSourceLoader.class);

  protected final @NotNull Dbms myDbms;

  protected JdbcSourceLoader(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  public void loadSources(@NotNull Iterable<BasicModSourceAware> objects, @NotNull DatabaseConnectionCore connection) {
    Exception first = null;
    Exception last = null;
    int count = 0;
    // An empty iterable returns here without logging. Because getFirst and the loop each start an
    // iteration, objects must be iterable more than once.
    BasicModSourceAware any = Iterables.getFirst(objects, null);
    if (any == null) return;
    for (BasicModSourceAware object : objects) {
      try {
        loadSource(object, connection);
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        object.setSourceText(null);
        // last is filled only from the second failure on. With exactly one failure, the warning
        // shows just the first exception.
        if (first == null) {
          first = e;
        } else {
          last = e;
        }
        count++;
      }
    }
    // Failures are collected into one warning rather than one per object, e.g. 'Failed to load: 3
    // sources.' followed by the first and last stack traces.
    if (count != 0) {
      LOG.warn("Failed to load: " + count + " sources.\n" +
               "First exception:\n" + ExceptionUtil.getUserStackTrace(first, LOG) +
               (last == null ? "" : "Last exception:\n" + ExceptionUtil.getUserStackTrace(last, LOG)));
    }
  }

  /**
   * The order of checks matters: a BODY whose parent is a PACKAGE is tested before a plain
   * PACKAGE. Sybase also accepts routines nested in packages. Any kind that matches no branch, or
   * a loader that returns false, leaves the text null.
   */
  public void loadSource(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection) throws Exception {
    Dbms dbms = connection.getDbms();
    ObjectKind k = object.getKind();
    ObjectKind p = DasUtil.getKind(object.getParent());
    boolean wasSet = false;
    if (p == ObjectKind.PACKAGE && k == ObjectKind.BODY) {
      wasSet = loadPackage(object, connection, true);
    }
    else if (k == ObjectKind.PACKAGE) {
      wasSet = loadPackage(object, connection, false);
    }
    else if ((p == ObjectKind.SCHEMA || (dbms.isSybase() && p == ObjectKind.PACKAGE)) && k == ObjectKind.ROUTINE) {
      wasSet = loadRoutine(object, connection);
    }
    else if (p == ObjectKind.SCHEMA && k == ObjectKind.VIEW) {
      wasSet = loadView(object, connection);
    }
    if (!wasSet) {
      applySourceText(object, null, false);
    }
  }

  protected boolean loadView(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection) throws SQLException {
    // Returns false, so the caller nulls the text, when the subclass has no view query or the
    // object is not a table-like object.
    if (!supportsViewDefinition() || !(object instanceof DasTable)) return false;
    Dbms dbms = connection.getDbms();
    Pair<String, DbImplUtilCore.ConcatenationProps> query = sqlViewDefinition(object);
    if (query == null) return false;
    StringBuilder res = new StringBuilder();
    DbImplUtilCore.concatStringResults(connection, dbms, 0, query.first, res, query.second);
    // An empty result means the query returned no definition, so the object is not touched here.
    if (res.isEmpty()) return false;
    // The format flag is true only for MySQL, H2, HSQLDB and PostgreSQL, and it selects the text
    // kind that applySourceText stores.
    applySourceText(object, res, dbms.isMysql() || dbms.isH2() || dbms.isHsqldb() || dbms.isPostgres());
    return true;
  }

  public abstract boolean supportsViewDefinition();
  @Nullable
  public abstract Pair<String, DbImplUtilCore.ConcatenationProps> sqlViewDefinition(@NotNull DasObject object);

  protected boolean loadRoutine(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection) throws Exception {
    if (!supportsProcedureDefinition() || !(object instanceof DasRoutine)) return false;
    Dbms dbms = connection.getDbms();
    // A subclass may fetch the definition directly first. The default returns an empty string,
    // which falls through to the SQL query.
    String source = tryToLoadProcedureDefinition((DasRoutine)object, connection);
    if (StringUtil.isNotEmpty(source)) {
      applySourceText(object, source, dbms.isHsqldb());
      return true;
    }
    Pair<String, DbImplUtilCore.ConcatenationProps> query = sqlProcedureDefinition((DasRoutine)object);
    StringBuilder res = new StringBuilder();
    // Comparing the length before and after the call detects whether any rows were appended.
    int length = res.length();
    res = DbImplUtilCore.concatStringResults(connection, dbms, query.first, 0, res, query.second);
    if (res.length() == length) return false;
    applySourceText(object, res, dbms.isHsqldb());
    return true;
  }

  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnectionCore connection) throws Exception {
    return "";
  }

  protected abstract boolean supportsProcedureDefinition();

  private boolean loadPackage(@NotNull BasicModSourceAware object, @NotNull DatabaseConnectionCore connection, boolean body) throws SQLException {
    if (!supportsPackageDefinition()) return false;
    Dbms dbms = connection.getDbms();
    Pair<String, DbImplUtilCore.ConcatenationProps> query = body ? sqlPackageBodyDefinition(object) : sqlPackageDefinition(object);
    // The prefix makes the stored text start with CREATE. The length check discounts it, so a
    // result of only those 7 characters counts as nothing found.
    StringBuilder res = new StringBuilder("CREATE ");
    int length = res.length();
    res = DbImplUtilCore.concatStringResults(connection, dbms, query.first, 0, res, query.second);
    if (length == res.length()) return false;
    applySourceText(object, res, false);
    return true;
  }

  public boolean supportsPackageDefinition() {
    return false;
  }

  /**
   * This throws unless overridden. loadPackage reaches it only after supportsPackageDefinition
   * returns true.
   */
  public @NotNull Pair<String, DbImplUtilCore.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Package body definition is not supported");
  }

  public @NotNull Pair<String, DbImplUtilCore.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Package definition is not supported");
  }

  public abstract @NotNull Pair<String, DbImplUtilCore.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine routine);

  /**
   * Null or empty text clears the source. Otherwise, format picks the kind of CompositeText that
   * is stored.
   */
  protected static void applySourceText(@NotNull BasicModSourceAware object, CharSequence text, boolean format) {
    if (text == null || text.isEmpty()) {
      object.setSourceText(null);
    }
    else {
      CompositeText ct = new SimpleCompositeText(text, format ? CompositeText.Kind.DECOMPILED_TEXT : CompositeText.Kind.ORIGINAL_TEXT);
      object.setSourceText(ct);
    }
  }

  /**
   * Builds an SQL string literal by doubling single quotes, e.g. it's becomes 'it''s', while null
   * becomes the bare keyword NULL.
   */
  public static @NotNull String str(@Nullable String s) {
    return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
  }
}
