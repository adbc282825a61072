/*
 * Static helpers for the SQL support layer. They work out which SQL dialect or language applies to
 * a PSI element, data source, file or DBMS, and pick the data sources a file should resolve
 * against. They also build name-matching conditions, render Java strings as quoted SQL or Mongo
 * literals with optional LIKE/regex escaping, and split text into queries through a throwaway
 * in-memory file. A per-file resolve mode is kept in a VFS attribute, and editor qualification
 * settings are mapped from object kinds. The many getSqlDialect overloads dispatch to each other
 * by runtime type and fall back to the generic dialect when nothing specific is found.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsoleCore;
import com.intellij.database.console.JdbcConsoleProviderCore;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.script.MongoJSLanguage;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlFileResolveMode;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class DbSqlUtilCore {

  /**
   * Protected, so only subclasses and same-package code can instantiate it; every member shown is
   * static.
   */
  protected DbSqlUtilCore() {
  }


  @SuppressWarnings("UnusedDeclaration")
  public static boolean stringsAreEscapedWithSlash(@NotNull Dbms dbms) {
    // DBMS whose string literals treat backslash as an escape character; toStringLiteralInner and
    // SqlRegexDecorator.decorateInner switch their quoting and backslash handling on this.
    return dbms.isClickHouse() ||
           dbms.isHive() ||
           dbms.isMysql() ||
           dbms.isRedshift() ||
           dbms.isSnowflake() ||
           dbms.isMongo() ||
           dbms.isBigQuery();
  }

  public static boolean supportsEscapeStringLiterals(@NotNull Dbms dbms) {
    // DBMS that accept e'...' escape-string literals; toStringLiteralInner prefixes "e" for these
    // when the value holds a tab or line break. POSTGRES is compared by identity, so only that
    // exact constant qualifies, not every Postgres-like value.
    return dbms.isGreenplum() ||
           dbms == Dbms.POSTGRES ||
           dbms.isVertica();
  }

  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    // Tries, in order: the SQL language of an enclosing SqlFile, the language of a DummyHolder,
    // the data source of a DbElement, and finally the language registered for the element's
    // virtual file. A non-SQL language yields null.
    if (element == null) return null;

    Language language;
    PsiFile file = element.getContainingFile();
    if (file instanceof SqlFile) {
      language = ((SqlFile)file).getSqlLanguage();
    }
    else if (file instanceof DummyHolder) {
      language = file.getLanguage();
    }
    else if (element instanceof DbElement) {
      // The cast selects the DbElement overload, which never returns null and falls back to the
      // generic dialect.
      return getSqlDialect((DbElement)element);
    }
    else {
      VirtualFile vFile = PsiUtilCore.getVirtualFile(element);
      language = LanguageUtil.getLanguageForPsi(element.getProject(), vFile);
    }

    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DbElement element) {
    // Uses the data source's query language only if it is an SQL dialect; a non-SQL query
    // language, a missing data source or a null element all give the generic dialect.
    DbDataSource dataSource = element == null ? null : element.getDataSource();
    SqlLanguageDialect language = dataSource == null ? null : ObjectUtils.tryCast(dataSource.getQueryLanguage(), SqlLanguageDialect.class);
    return ObjectUtils.notNull(language, SqlDialects.getGenericDialect());
  }

  @NotNull
  public static Language getLanguage(@Nullable DbElement element) {
    // Unlike getSqlDialect, the query language is returned as is, so it may be a non-SQL language;
    // only a missing data source maps to the generic dialect.
    DbDataSource dataSource = element == null ? null : element.getDataSource();
    return dataSource == null ? SqlDialects.getGenericDialect() : dataSource.getQueryLanguage();
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @NotNull DasDataSource databaseSystem) {
    // Known implementations are handled directly; any other kind is looked up among the project's
    // registered data sources by unique id.
    if (databaseSystem instanceof DbDataSource) return getSqlDialect((DbDataSource)databaseSystem);
    if (databaseSystem instanceof LocalDataSource) return getSqlDialect((LocalDataSource)databaseSystem);

    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(databaseSystem.getUniqueId());
    return dataSource == null ? SqlDialects.getGenericDialect() : getSqlDialect(dataSource);
  }

  @NotNull
  public static <T> JBIterable.SFun<T, T> checkCancelled(final int every) {
    // Returns an identity mapping for JBIterable pipelines that calls
    // ProgressManager.checkCanceled on every "every"-th element, e.g. elements 100, 200, … for
    // every = 100. "every" must be non-zero, since zero makes the modulo throw ArithmeticException
    // on the first element.
    return new JBIterable.SFun<T, T>() {
      // The counter lives in the returned instance, so reusing one instance across several
      // iterations continues the count rather than restarting it.
      int cnt = 0;

      @Override
      public T fun(T t) {
        if (++cnt % every == 0) ProgressManager.checkCanceled();
        return t;
      }
    };
  }

  /**
   * The function receives a tracker that stores a new value and returns the previously stored one.
   */
  @NotNull
  public static <E, T, U> JBIterable.SFun<E, U> track(@Nullable final T init,
                                                      @SuppressWarnings("NullableProblems") @NotNull
                                                      final PairFunction<Function.Mono<T>, ? super E, ? extends U> fun) {
    return new JBIterable.SFun<E, U>() {
      // Last value handed to the tracker; starts as init.
      T prev = init;

      // Swap: stores t and returns what was stored before. With init = null, calls with a then b
      // return null, then a.
      private T track(T t) {
        T tmp = prev;
        prev = t;
        return tmp;
      }

      @Override
      public U fun(E o) {
        // The tracker is passed as a method reference, so fun sees the previous element's value
        // while supplying the current one.
        return fun.fun(this::track, o);
      }
    };
  }

  public static boolean isQuoted(@Nullable DasObject object) {
    // A DbElement is judged by its delegate; a delegate that is not a DasObject becomes null and
    // ends in the final branch.
    if (object instanceof DbElement) {
      return isQuoted(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    if (object instanceof SqlDefinition) {
      return ((SqlDefinition)object).isNameQuoted();
    }
    if (object instanceof SqlNameElement) return isQuoted((SqlNameElement)object);
    if (object instanceof BasicElement) {
      return BasicPaths.isQuoted((BasicElement)object);
    }
    // Any other object, including null, counts as quoted.
    return true;
  }

  public static boolean isQuoted(@Nullable SqlNameElement element) {
    // A null name element counts as unquoted, unlike the DasObject overload above.
    return element != null && element.isQuotedIdentifier();
  }

  @Nullable
  public static DasObject getDasObject(@NotNull DasNamed named) {
    // DasObject passes through, a DasSymbol yields its backing object, and anything else gives
    // null.
    return named instanceof DasObject ? (DasObject)named : named instanceof DasSymbol ? ((DasSymbol)named).getDasObject() : null;
  }

  @Nullable
  public static PsiElement getPsiDelegate(@Nullable DasObject info) {
    // For a DbElement, the wrapped delegate is inspected instead of the wrapper itself.
    Object delegate = info instanceof DbElement ? ((DbElement)info).getDelegate() : info;
    return delegate instanceof PsiElement ? (PsiElement)delegate : null;
  }

  public static boolean isSqlObject(@Nullable DasObject object) {
    // True for objects defined in SQL source (SqlElement) or basic model elements whose name was
    // scripted, after unwrapping a DbElement delegate.
    if (object instanceof DbElement) {
      return isSqlObject(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    if (object instanceof SqlElement) return true;
    if (object instanceof BasicNamedElement) return ((BasicNamedElement)object).isNameScripted();
    return false;
  }

  @NotNull
  public static <C extends DasNamed> Condition<C> byName(@Nullable String name,
                                                         boolean quoted,
                                                         @Nullable String id,
                                                         @NotNull CasingProvider provider) {
    // A null name yields a condition that matches nothing.
    if (name == null) return Conditions.alwaysFalse();
    // One NameChecker is built up front and shared by every evaluation of the returned condition.
    final NameChecker checker = new NameChecker(name, quoted, provider, null);
    return named -> {
      DasObject obj = getDasObject(named);
      // When an id is given, it must equal the object's identity ignoring case; a named value with
      // no DasObject then never matches. The name must also pass the casing-aware checker.
      return ((id == null || obj != null && id.equalsIgnoreCase(ObjectPaths.getIdentity(obj))) &&
              checker.checkName(named, null));
    };
  }

  @NotNull
  public static JBIterable<DbDataSource> getDataSourcesForResolve(@NotNull PsiFile sqlFile) {
    // Resolution mode: data sources that contain the file win, and otherwise only dialect-matching
    // sources are returned.
    return getAppropriateDataSources(sqlFile, true, true);
  }

  @NotNull
  public static JBIterable<DbDataSource> getAppropriateDataSources(@NotNull PsiFile sqlFile, boolean forResolve, boolean matchingOnly) {
    DatabaseDialect dialect;
    // JavaScript-based files (including Mongo shell) are matched against the Mongo database
    // dialect, or the generic one if no Mongo dialect is registered.
    if (isJSLanguage(sqlFile.getLanguage())) {
      dialect = ObjectUtils.notNull(DatabaseDialect.EP.forDbms(Dbms.MONGO), SqlDialects.getGenericDialect().getDatabaseDialect());
    }
    else {
      // getSqlDialect(PsiElement) returns null for non-SQL files, so the generic dialect stands
      // in.
      SqlLanguageDialect sqlDialect = ObjectUtils.notNull(getSqlDialect(sqlFile), SqlDialects.getGenericDialect());
      dialect = sqlDialect.getDatabaseDialect();
    }

    return getAppropriateDataSources(dialect, PsiUtilCore.getVirtualFile(sqlFile), sqlFile.getProject(), forResolve, matchingOnly);
  }

  @NotNull
  public static JBIterable<DbDataSource> getAppropriateDataSources(@NotNull DatabaseDialect databaseDialect,
                                                                   @Nullable VirtualFile virtualFile,
                                                                   @NotNull Project project,
                                                                   boolean forResolve,
                                                                   boolean matchingOnly) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // In-memory read-only files, such as those from createTemporaryFile, never resolve against
    // SQL-file-backed data sources.
    boolean isReadonly = virtualFile instanceof ReadOnlyLightVirtualFile;
    JBIterable<DbDataSource> resultAll = JBIterable.from(facade.getDataSources())
      .filter(ds -> !isReadonly || !(ds.getDelegate() instanceof SqlDataSource))
      .filter(DbElement::isValid);
    // Sources whose database dialect is similar to the requested one; this and resultAll stay lazy
    // until iterated.
    JBIterable<DbDataSource> resultSelected =
      resultAll.filter(ds -> DbImplUtilCore.getDatabaseDialect(ds).similarTo(databaseDialect));
    // For a real SQL file being resolved, SQL data sources that contain the file take priority
    // over dialect matching.
    if (!isReadonly && forResolve && virtualFile != null &&
        FileTypeRegistry.getInstance().isFileOfType(virtualFile, SqlFileType.INSTANCE)) {
      // collect() gathers the matches into a list, so the emptiness check and the returned value
      // use the same results.
      JBIterable<DbDataSource> sqlDataSources = resultAll
        .filterMap(ds -> ds.getDelegate() instanceof SqlDataSource ? ds : null)
        .filter(ds -> ((SqlDataSource)ds.getDelegate()).containsFile(virtualFile))
        .collect();
      if (!sqlDataSources.isEmpty()) return sqlDataSources;
    }
    // With matchingOnly false and no dialect match, every valid source is offered; with
    // matchingOnly true, the possibly empty matching set is returned.
    return !matchingOnly && resultSelected.isEmpty() ? resultAll : resultSelected;
  }

  public static boolean isJSLanguage(@Nullable Language language) {
    // Other languages count as JavaScript if any language in their base-language chain has the id
    // "JavaScript".
    if (language == MongoJSLanguage.INSTANCE) return true;
    while (language != null) {
      if (language.getID().equals("JavaScript")) return true;
      language = language.getBaseLanguage();
    }
    return false;
  }

  public static ObjectName getName(@Nullable DasObject object) {
    // A null object gives a null name, not an empty one.
    return object == null ? null : new ObjectName(object.getName(), isQuoted(object));
  }

  public static ObjectName getName(@NotNull SqlReferenceExpression expression) {
    return new ObjectName(expression.getName(), expression.isQuoted());
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@NotNull DatabaseDialect dialect) {
    return findSqlDialect(dialect.getDbms());
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@NotNull Dbms dbms) {
    return SqlLanguageDialect.EP.forDbms(dbms);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable LocalDataSource dataSource) {
    SqlLanguageDialect dialect = findSqlDialect(dataSource);
    return ObjectUtils.notNull(dialect, SqlDialects.getGenericDialect());
  }

  @SuppressWarnings("UnusedDeclaration")
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DbDataSource dataSource) {
    return getSqlDialect((DbElement)dataSource);
  }

  @NotNull
  public static @Unmodifiable List<PsiElement> resolveToColumnList(@NotNull SqlReferenceExpression ref) {
    String text = StringUtil.notNullize(ref.getText());
    // Star references such as "*" or "t.*" expand to every column element of the referenced table
    // type; any other type yields an empty list.
    if ("*".equals(text) || text.endsWith(".*")) {
      SqlTableType type = ObjectUtils.tryCast(ref.getDasType(), SqlTableType.class);
      if (type == null) return Collections.emptyList();

      List<PsiElement> res = new ArrayList<>(type.getColumnCount());
      for (int i = 0; i < type.getColumnCount(); ++i) {
        res.add(type.getColumnElement(i));
      }
      return res;
    }

    // Plain references resolve to at most one element; an unresolved reference gives an empty
    // list.
    PsiElement resolve = ref.getReference().resolve();
    return ContainerUtil.createMaybeSingletonList(resolve);
  }

  @NotNull
  public static Language getLanguage(@Nullable DbDataSource dataSource) {
    return getLanguage((DbElement)dataSource);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DasDataSource dataSource) {
    // Handled in order: wrapped model elements, local sources, and SQL-file sources registered in
    // the project. Anything else is mapped by its DBMS, and null gives the generic dialect.
    if (dataSource instanceof DbElement) return getSqlDialect((DbElement)dataSource);
    if (dataSource instanceof LocalDataSource) return getSqlDialect((LocalDataSource)dataSource);
    if (dataSource instanceof SqlDataSource) {
      DbDataSource dbDs = DbPsiFacade.getInstance(((SqlDataSource)dataSource).getProject()).findDataSource(dataSource.getUniqueId());
      if (dbDs != null) return getSqlDialect(dbDs);
    }

    SqlLanguageDialect dialect = dataSource == null ? null : findSqlDialect(dataSource.getDbms());
    return ObjectUtils.notNull(dialect, SqlDialects.getGenericDialect());
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@Nullable LocalDataSource dataSource) {
    if (dataSource == null) return null;
    // An explicitly configured default dialect id wins; if it is empty or unknown, the dialect is
    // guessed from the connection settings.
    String defaultDialect = dataSource.getDefaultDialect();
    SqlLanguageDialect result = StringUtil.isEmpty(defaultDialect) ? null : SqlDialects.findDialectById(defaultDialect);
    return result != null ? result : guessSqlDialect(dataSource);
  }

  @Nullable
  public static SqlLanguageDialect guessSqlDialect(@Nullable RawConnectionConfig connectionInfo) {
    // The database dialect is guessed from the connection config and then mapped to its SQL
    // language dialect by DBMS; either step may yield null.
    DatabaseDialectEx dbDialect = connectionInfo == null ? null : DbImplUtilCore.guessDatabaseDialect(connectionInfo);
    return dbDialect == null ? null : findSqlDialect(dbDialect);
  }

  @NotNull
  public static Dbms getDbms(@Nullable Language language) {
    // SQL dialects report their own DBMS, JavaScript-based languages map to MONGO, and everything
    // else is UNKNOWN.
    return language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms() :
           isJSLanguage(language) ? Dbms.MONGO :
           Dbms.UNKNOWN;
  }

  @NotNull
  public static <C extends DasObject> Condition<C> byName(@Nullable DasObject obj, @Nullable String id, @NotNull
  CasingProvider provider) {

    // Reads name and quoting from obj; a null obj gives a null name, so the condition matches
    // nothing.
    return byName(obj == null ? null : obj.getName(), isQuoted(obj), id, provider);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Dbms dbms) {
    return ObjectUtils.notNull(findSqlDialect(dbms), SqlDialects.getGenericDialect());
  }

  @NotNull
  public static Language getLanguage(@Nullable LocalDataSource dataSource) {
    Language language = findLanguage(dataSource);
    return ObjectUtils.notNull(language, SqlDialects.getGenericDialect());
  }

  @Nullable
  public static Language findLanguage(@Nullable LocalDataSource dataSource) {
    if (dataSource != null) {
      String defaultDialect = dataSource.getDefaultDialect();
      // Mongo shell language is chosen when it is the configured default dialect or the DBMS is
      // Mongo; otherwise the SQL dialect lookup applies, which may return null.
      if (MongoJSLanguage.INSTANCE.getID().equals(defaultDialect) || dataSource.getDbms() == Dbms.MONGO) {
        return MongoJSLanguage.INSTANCE;
      }
    }
    return findSqlDialect(dataSource);
  }

  @Contract("!null, _, _, _, _, _, _ -> !null")
  @Nullable
  public static String toStringLiteral(@Nullable final String value,
                                       @NotNull Dbms dbms,
                                       final boolean escapeSqlRegexSymbols,
                                       @Nullable String prefix,
                                       @Nullable String suffix,
                                       boolean multiline,
                                       @NotNull JdbcHelper helper) {
    // Null input gives null, matching the @Contract; any non-null value produces a non-null
    // literal.
    if (value == null) return null;

    // With regex escaping, the ESCAPE-clause variant is used only when the helper supports it;
    // without regex escaping nothing is decorated.
    SqlRegexDecorator sqlRegexDecorator = escapeSqlRegexSymbols && helper.supportsEscape() ? SqlRegexDecorator.WITH_ESCAPE_CLAUSE :
                                          escapeSqlRegexSymbols ? SqlRegexDecorator.DEFAULT :
                                          SqlRegexDecorator.NONE;

    // For Mongo, a caller-supplied prefix or suffix is discarded: regex matching with none given
    // gets the anchors "^" and "$", and every other case gets "". Other DBMS keep the caller's
    // values.
    prefix = dbms.isMongo() ? prefix == null && escapeSqlRegexSymbols ? "^" : "" : prefix;
    suffix = dbms.isMongo() ? suffix == null && escapeSqlRegexSymbols ? "$" : "" : suffix;
    return toStringLiteralInner(value, dbms, sqlRegexDecorator, StringUtil.notNullize(prefix), StringUtil.notNullize(suffix), multiline);
  }

  /**
   * Two flags: whether the value's regex/LIKE metacharacters are escaped, and whether an ESCAPE
   * clause is appended after the closing quote.
   */
  public enum SqlRegexDecorator {
    NONE(false, false),
    DEFAULT(true, false),
    WITH_ESCAPE_CLAUSE(true, true);

    private final boolean escapeSqlRegex;
    private final boolean appendEscapeClause;

    SqlRegexDecorator(boolean escapeSqlRegex, boolean appendEscapeClause) {
      this.escapeSqlRegex = escapeSqlRegex;
      this.appendEscapeClause = appendEscapeClause;
    }

    @NotNull
    String decorateInner(@NotNull String value, @NotNull Dbms dbms) {
      // Backslashes are doubled first only when the DBMS neither treats backslash as a string
      // escape nor has ESCAPE-clause support; then the helper escapes the metacharacters.
      if (!escapeSqlRegex) return value;
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      if (!stringsAreEscapedWithSlash(dbms) && !helper.supportsEscape()) {
        value = StringUtil.escapeBackSlashes(value);
      }
      return helper.escapeSqlRegex(value, true);
    }

    @NotNull
    String decorateOuter(@NotNull String value, @NotNull Dbms dbms) {
      // The clause is appended only when the finished literal actually contains the helper's
      // escape character.
      if (!appendEscapeClause) return value;
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      if (value.indexOf(helper.getEscapeChar()) == -1) return value;
      return value + getTail(dbms);
    }

    @NotNull
    public String getTail(@NotNull Dbms dbms) {
      // For escape character c this yields " ESCAPE 'c'", and "" for decorators without the
      // clause.
      if (!appendEscapeClause) return "";
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      return " ESCAPE '" + helper.getEscapeChar() + "'";
    }
  }

  @NotNull
  private static String toStringLiteralInner(@NotNull final String value,
                                             @NotNull Dbms dbms,
                                             @NotNull SqlRegexDecorator sqlRegexDecorator,
                                             @NotNull String prefix,
                                             @NotNull String suffix,
                                             boolean multiline) {
    String result = value;

    // Mongo literals use double quotes; every other DBMS uses single quotes.
    final char quote = dbms.isMongo() ? '"' : '\'';
    // Values with a tab, CR or LF on a DBMS that understands backslash escapes take this branch,
    // so control characters can be written as escapes.
    if ((value.contains("\n") || value.contains("\t") || value.contains("\r")) && (stringsAreEscapedWithSlash(dbms) || supportsEscapeStringLiterals(dbms))) {
      // Backslashes are doubled before regex decoration, so escapes added by the decorator are not
      // doubled again.
      result = StringUtil.escapeBackSlashes(result);
      result = sqlRegexDecorator.decorateInner(result, dbms);
      result = StringUtil.escapeChar(result, quote);
      // When not multiline, line breaks and tabs become escape sequences; when multiline, they
      // stay raw inside the quotes.
      result = multiline ? result : StringUtil.escapeLineBreak(result);
      result = multiline ? result : StringUtil.replace(result, "\t", "\\t");
      result = quote + prefix + result + suffix + quote;
      // Escape-string DBMS need the e prefix for the backslash escapes to be read as escapes.
      result = supportsEscapeStringLiterals(dbms) ? "e" + result : result;
    }
    else {
      // Decoration runs before backslash doubling here, so backslashes the decorator adds are
      // doubled too on backslash-escaping DBMS.
      result = sqlRegexDecorator.decorateInner(result, dbms);
      String escapeChar = stringsAreEscapedWithSlash(dbms) ? "\\" : "'";
      if (stringsAreEscapedWithSlash(dbms)) result = StringUtil.escapeBackSlashes(result);
      // Embedded quotes are backslash-escaped or doubled. Example: it's on POSTGRES gives 'it''s',
      // and on MySQL gives 'it\'s'.
      result = StringUtil.replace(result, String.valueOf(quote), escapeChar + quote);
      result = quote + prefix + result + suffix + quote;
      // MSSQL-like DBMS get the N prefix, marking a Unicode literal.
      result = dbms.in(Dbms.MSSQL_LIKE) ? "N" + result : result;
    }
    // The ESCAPE clause, if any, goes after the closing quote.
    return sqlRegexDecorator.decorateOuter(result, dbms);
  }

  @Nullable
  @SuppressWarnings("DeprecatedIsStillUsed")
  public static SqlResultSetExpression parseSqlQueryResultSetExpression(@NotNull Project project,
                                                                        @NotNull SqlLanguageDialect language,
                                                                        @NotNull String queryText,
                                                                        @Nullable Language hostLanguage) {
    // Parsing is delegated to the dialect's evaluation helper; any result that is not a result-set
    // expression gives null.
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(language);
    PsiElement resultSetExpression = helper.parseQueryResultSetExpression(project, language, queryText, hostLanguage);
    return resultSetExpression instanceof SqlResultSetExpression ? (SqlResultSetExpression)resultSetExpression : null;
  }

  @Nullable
  public static <T> T getSqlFileAttributeAt(@NotNull PsiFile file, @NotNull final Key<T> attr, int offset) {
    // Only SqlFile carries offset-dependent attributes; other files give null.
    SqlFile sqlFile = ObjectUtils.tryCast(file, SqlFile.class);
    return sqlFile != null ? sqlFile.getAttributeAt(attr, offset) : null;
  }

  @NotNull
  public static String getDelimiterAt(@Nullable PsiFile file, int offset) {
    // Falls back to ";" when there is no file, the file is not SQL, or no delimiter is set at the
    // offset.
    return StringUtil.notNullize(file == null ? null : getSqlFileAttributeAt(file, SqlFileAttributes.DELIMITER, offset), ";");
  }

  public static boolean delimiterNeedsSpacing(@NotNull String delim) {
    // Only the standard ";" delimiter can sit directly after a statement; any custom delimiter is
    // reported as needing a separating space.
    return !delim.equals(";");
  }

  @NotNull
  public static List<String> getQueries(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    // The text is parsed in a temporary PSI file and split by the script model into statements.
    ScriptModel<?> model = facade.createScriptModel(createTemporaryFile(text, project, language));
    try {
      return model.statements().transform(ScriptModelUtilCore.TO_QUERY).toList();
    }
    finally {
      // The model is disposed even if collecting the queries throws.
      Disposer.dispose(model);
    }
  }

  @ApiStatus.Internal
  public static @NotNull PsiFile createTemporaryFile(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    // A read-only light file, so getAppropriateDataSources never resolves it against SQL-file data
    // sources.
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile("a", language, text);
    // Disables the size limit so long scripts still get a PSI tree.
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);
    FileViewProvider viewProvider = new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    PsiFile psi = viewProvider.getPsi(language);
    // A language with no PSI for this view provider is treated as a programming error.
    if (psi == null) throw new AssertionError("language: " + language.getID() + "; text length: " + text.length());
    return psi;
  }

  @NotNull
  public static JBIterable<DasObject> findObjects(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    // Plain pass-through to the data source's lookup by path.
    return dbDataSource.findObjects(path);
  }

  public static boolean referencesTarget(@NotNull DasObject candidate, @NotNull DasObject target, @NotNull ObjectKind targetKind) {
    // Whether candidate points at target depends on target's kind. For a table, a foreign key must
    // reference it. For a column, the column must appear in a constraint's or index's columns, or
    // in a foreign key's referenced columns. For any other kind, a synonym must resolve to the
    // very same instance.
    if (targetKind == ObjectKind.TABLE) {
      if (candidate instanceof DasForeignKey) {
        DasTable refTable = ((DasForeignKey)candidate).getRefTable();
        if (target.equals(refTable)) return true;
      }
    }
    else if (targetKind == ObjectKind.COLUMN) {
      if (candidate instanceof DasConstraint) {
        if (ContainerUtil.find(((DasConstraint)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
        if (candidate instanceof DasForeignKey) {
          if (ContainerUtil.find(((DasForeignKey)candidate).getRefColumns().resolveObjects(), target) != null) return true;
        }
      }
      else if (candidate instanceof DasIndex) {
        if (ContainerUtil.find(((DasIndex)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
      }
    }
    else {
      if (candidate instanceof DasSynonym) {
        if (((DasSynonym)candidate).resolveTarget() == target) return true;
      }
    }

    // Whatever the kind, basic model elements also count when target is among the candidate's
    // predecessors.
    if (candidate instanceof BasicElement && target instanceof BasicElement) {
      if (Iterables.contains(((BasicElement)candidate).getPredecessors(), target)) return true;
    }
    return false;
  }

  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull DasDataSource dataSource) {
    // Non-Db data sources are looked up in the project by unique id and may not be found.
    if (dataSource instanceof DbDataSource) return (DbDataSource)dataSource;
    return DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
  }

  @Nullable
  public static DbElement findElement(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    return dbDataSource.findElement(path);
  }

  /**
   * Persistent per-file VFS attribute holding the serialized SqlFileResolveMode.
   */
  private static final FileAttribute ourResolveModeAttribute = new FileAttribute("sql.file.resolve.mode");

  @Nullable
  private static PsiFile getFileForResolveMode(@NotNull PsiElement element) {
    // A code fragment takes its mode from the file of its context, so fragments follow their host
    // file; a fragment without context keeps itself.
    PsiFile file = element.getContainingFile();
    if (file instanceof SqlCodeFragment) {
      PsiElement context = file.getContext();
      if (context != null) file = context.getContainingFile();
    }
    return file;
  }

  @NotNull
  public static SqlFileResolveMode getDefaultFileResolveMode(@NotNull PsiElement element) {
    PsiFile file = getFileForResolveMode(element);
    // Files with no console and elements with no file resolve as SCRIPT; console files use the
    // configured console default.
    if (file == null) return SqlFileResolveMode.SCRIPT;
    VirtualFile vFile = file.getVirtualFile();
    JdbcConsoleCore console = vFile != null ? JdbcConsoleProviderCore.getConsole(file.getProject(), vFile) : null;
    return console != null ? DatabaseSettings.getSettings().defaultConsoleResolveMode : SqlFileResolveMode.SCRIPT;
  }

  @NotNull
  public static SqlFileResolveMode getFileResolveMode(@NotNull PsiElement element) {
    PsiFile file = getFileForResolveMode(element);
    VirtualFile vFile = file == null ? null : file.getVirtualFile();
    if (vFile != null) {
      // A stored value that deserializes to a mode wins; anything else falls back to the default.
      String value = DbImplUtilCore.readVFSAttributeSafe(vFile, ourResolveModeAttribute);
      SqlFileResolveMode mode = SqlFileResolveMode.deserialize(value);
      if (mode != null) return mode;
    }
    return getDefaultFileResolveMode(element);
  }

  public static void setFileResolveMode(@NotNull PsiElement element, @NotNull SqlFileResolveMode mode) {
    PsiFile file = getFileForResolveMode(element);
    // Silently does nothing for elements with no file or only an in-memory PSI file without a
    // virtual file.
    if (file == null) return;
    VirtualFile vFile = file.getVirtualFile();
    if (vFile == null) return;

    DbImplUtilCore.writeVFSAttributeSafe(file.getVirtualFile(), ourResolveModeAttribute, mode.serialize());
    // Reparsing makes existing PSI pick up the new mode.
    FileContentUtilCore.reparseFiles(vFile);
  }

  @NotNull
  public static SqlEditorOptions.QualificationType getQualificationByParentKind(@NotNull ObjectKind kind) {
    SqlEditorOptions options = SqlEditorOptions.getInstance();
    // Aliases, tables/views, schemas and databases each map to their own editor option; any other
    // kind is never qualified.
    if (kind == SqlDbElementType.LOCAL_ALIAS) {
      return options.getAliasQualification();
    }
    else if (ModelConsts.TABLE_OR_VIEW_KINDS.contains(kind)) {
      return options.getTableQualification();
    }
    else if (kind == ObjectKind.SCHEMA) {
      return options.getSchemaQualification();
    }
    else if (kind == ObjectKind.DATABASE) {
      return options.getDatabaseQualification();
    }
    else {
      return SqlEditorOptions.QualificationType.NOT_QUALIFY;
    }
  }

  @NotNull
  public static SqlEditorOptions.QualificationType getQualification(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
    // Qualification depends on the first parent kind the DBMS's meta model declares for kind; a
    // kind with no parent is not qualified.
    ObjectKind parentKind = DbImplUtilCore.getMetaModel(dbms).getParentKinds(kind).first();
    return parentKind != null ? getQualificationByParentKind(parentKind) : SqlEditorOptions.QualificationType.NOT_QUALIFY;
  }
}
