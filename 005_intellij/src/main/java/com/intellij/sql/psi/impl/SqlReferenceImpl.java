/*
 * Resolves an SQL reference element to its targets (local definitions, database objects, built-in
 * functions, labels) and works out its DasType. multiResolve settles a few cases directly: dblink
 * wrappers, asterisks and the name element of a definition. Other references go through the
 * platform ResolveCache to resolveInner. resolveInner sets up a scope processor and the expected
 * object kinds, then walks the qualified or unqualified variants. It merges clashing candidates
 * with a per-DBMS policy and orders them by the console search path. Unqualified lookup runs in a
 * fixed order: dialect hook, PSI tree walk, data sources, the miniCat snapshot model, then a
 * context object.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseDataKeysCore;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsoleCore;
import com.intellij.database.console.JdbcConsoleProviderCore;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.NameChecker;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.OrderedSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlReferenceImpl implements SqlReference {


  /**
   * Read from the reference element and from the processor place. When set, a definition's own
   * name element is not short-circuited to the definition, and SqlDataSource-backed sources skip
   * the merged SQL-file roots and go to the caller's predicate.
   */
  public static final Key<Boolean> USE_SQL_DATA_SOURCE_MODEL = Key.create("USE_SQL_DATA_SOURCE_MODEL");
  /**
   * Read from the top-level original file. When true, unqualified lookup skips the data source
   * traversal and the miniCat step, and searches only the data source of the file's DbElement
   * context.
   */
  public static final Key<Boolean> IGNORE_DATA_SOURCES = Key.create("IGNORE_DATA_SOURCES");
  /**
   * Read from the containing file. Lets the miniCat snapshot be consulted even when a local data
   * source was traversed, provided nothing has been accepted yet.
   */
  public static final Key<Boolean> LOOK_AT_MINICAT = Key.create("LOOK_AT_MINICAT");
  public static final Key<Boolean> COMPLETION_MODE = Key.create("COMPLETION_MODE");

  /**
   * The element this reference belongs to; equals and hashCode depend only on it and the concrete
   * class.
   */
  private final SqlElement myElement;

  public SqlReferenceImpl(@NotNull SqlElement element) {
    myElement = element;
  }

  /**
   * Delegates to the abstract getQualifierExpression, so subclasses decide what counts as a
   * qualifier.
   */
  public @Nullable SqlExpression getQualifier() {
    return getQualifierExpression();
  }


  public abstract @Nullable SqlExpression getQualifierExpression();

  public abstract @NotNull String getReferenceName();

  @Override
  public boolean isQuoted() {
    // Only name elements carry quoting, so any other element kind is passed to
    // DbSqlUtilCore.isQuoted as null.
    return DbSqlUtilCore.isQuoted(ObjectUtils.tryCast(getElement(), SqlNameElement.class));
  }

  /**
   * Second-level cache inside the platform ResolveCache. When PlatformUtils.isJetBrainsClient
   * reports that mode, references resolve to an empty array there.
   */
  private final static @NotNull ResolveCache.PolyVariantResolver<SqlReferenceImpl> MY_RESOLVER =

    (r, incompleteCode) -> {
      if (PlatformUtils.isJetBrainsClient()) return ResolveResult.EMPTY_ARRAY;

      PsiFile file = r.getElement().getContainingFile();
      // Only unqualified references inside a SqlFileImpl use the file's SqlResolveCache. Qualified
      // ones, and those in other files, compute resolveInner on every ResolveCache miss.
      if (file instanceof SqlFileImpl && r.getQualifier() == null) {
        SqlResolveCache cache = ((SqlFileImpl)file).getResolveCache();
        ResolveResult[] result = cache.getResult(r);
        if (result != null) {
          return result;
        }
        result = r.resolveInner();
        cache.cacheResult(r, result);
        return result;
      }
      else {
        return r.resolveInner();
      }

    };

  /**
   * Lets ResolveCache store the computed DasType per reference, just as MY_RESOLVER does for
   * resolve results.
   */
  private final static @NotNull ResolveCache.AbstractResolver<SqlReferenceImpl, DasType> MY_TYPE_RESOLVER =
    (r, incompleteCode) -> r.getDasTypeInner();

  public @NotNull DasType getDasType() {
    // Recursion prevention is on, and ResolveCache can then return null for a reentrant call; that
    // null, like any other, becomes DasTypeSystemBase.UNKNOWN.
    DasType type = ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_TYPE_RESOLVER, true, false);
    return type == null ? DasTypeSystemBase.UNKNOWN : type;
  }


  /**
   * Strict mode applies to DROP targets, JOIN ... USING columns and the left side of a SET
   * assignment inside UPDATE. When the parent is not a SET assignment, setAssignment is null and
   * getParentOfType(null, ...) yields null. The && then yields false before getLValue is reached.
   */
  public boolean resolveStrict() {
    if (SqlPsiMiscUtil.isDropTarget(myElement) || SqlPsiMiscUtil.isJoinUsingColumn(myElement)) return true;
    SqlSetAssignment setAssignment = ObjectUtils.tryCast(myElement.getParent(), SqlSetAssignment.class);
    return PsiTreeUtil.getParentOfType(setAssignment, SqlUpdateStatement.class) != null && setAssignment.getLValue() == myElement;
  }

  // looks for concrete meaning for element expression
  private @NotNull DasType getDasTypeInner() {
    // Takes the first usable resolve result and hands its element (null when unresolved) and
    // symbol to the dialect's type system, which chooses the type.
    SqlLanguageDialectEx dialect = getSqlDialect();
    ResolveResult result = resolveSingle();
    PsiElement target = result != null ? result.getElement() : null;
    DasSymbol symbol = DasSymbolUtil.getSymbol(result);
    return dialect.getTypeSystem().getDasType(this, target, symbol);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // A reference carrying a database link defers entirely to its child reference expression, or
    // resolves to nothing when there is none.
    if (SqlImplUtil.isRefWithDblink(myElement)) {
      SqlReferenceExpression ref = PsiTreeUtil.getChildOfType(myElement, SqlReferenceExpression.class);
      return ref != null ? ref.multiResolve(incompleteCode) : ResolveResult.EMPTY_ARRAY;
    }

    SqlExpression qual = getQualifier();
    // An asterisk resolves to one result. Its qualifier target is set only when the qualifier is a
    // reference expression.
    if (SqlImplUtil.isAsteriskRef(myElement)) {
      // qual has to be a reference expression
      PsiElement qualifier = qual instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qual).resolve() : null;

      DasSymbol symbol = DasSymbolUtil.getInlineSymbol(this);
      DasType dasType = getSqlDialect().getTypeSystem().getDasType(this, myElement, symbol);
      // When the asterisk's type is a table type, the immediate target becomes an
      // SqlAsteriskSymbol anchored at that type's element (or at this element when it has none);
      // otherwise the immediate target is this element.
      PsiElement immediateTarget = myElement;
      if (dasType instanceof SqlTableType) {
        SqlTableType aggregate = (SqlTableType)dasType;
        PsiElement context = aggregate.getTypeElement();
        if (context == null) context = myElement;
        immediateTarget = new SqlAsteriskSymbol(context, aggregate);
      }
      return SqlResolveResultImpl.createSingleSqlResults(qualifier, immediateTarget, myElement, symbol);
    }

    PsiElement parent = myElement.getParent();
    // When the parent is a read-only file as judged by SqlPsiElementFactory.isROFile, its context
    // is examined as the parent instead.
    if (SqlPsiElementFactory.isROFile(parent)) parent = parent.getContext();
    // A definition's own name element resolves straight to the definition, without any cache,
    // unless USE_SQL_DATA_SOURCE_MODEL is set on the element.
    if (!USE_SQL_DATA_SOURCE_MODEL.get(getElement(), false) && parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == myElement) {
      return SqlResolveResultImpl.createSingleSqlResults(null, parent, parent, (SqlDefinition)parent);
    }

    // Resolve with caching and recursion prevention; incompleteCode is passed through unchanged.
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  @Override
  public ResolveResult resolveSingle() {
    ResolveResult[] results = multiResolve(false);
    for (ResolveResult result : results) {
      if (isFakeGroup(result) || SqlImplUtil.isMarkedUnresolved(result)) continue;
      return result;
    }
    return results.length == 0 ? null : results[0];
  }

  /**
   * Prefers the immediate target that SqlResolveResult records. Otherwise resolve() runs
   * resolveSingle again, which is served by ResolveCache.
   */
  public @Nullable PsiElement resolveImmediate() {
    ResolveResult result = resolveSingle();
    PsiElement immediate = result instanceof SqlResolveResult ? ((SqlResolveResult)result).getImmediateTarget() : null;
    if (immediate != null) return immediate;
    return resolve();
  }

  /**
   * Checks whether the result's element is a group node as judged by SqlFileImpl.isFakeGroup; such
   * groups are skipped when picking a single result.
   */
  private static boolean isFakeGroup(ResolveResult res) {
    PsiElement e = res.getElement();
    return SqlFileImpl.isFakeGroup(e);
  }

  @Override
  public PsiElement resolve() {
    ResolveResult result = resolveSingle();
    return result == null ? null : result.getElement();
  }

  @Override
  public @NotNull Collection<? extends Symbol> resolveReference() {
    return SqlImplUtil.resolveVisible(this).map(result ->
                                      PsiSymbolService.getInstance().asSymbol(Objects.requireNonNull(result.getElement()))
    ).toList();
  }

  @Override
  public @NotNull SqlElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myElement.getText();
  }


  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) return myElement;
    if (element instanceof PsiNamedElement) return handleElementRename(((PsiNamedElement)element).getName());
    return myElement;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement e1) {
    if (isEmptyReferenceTo(myElement, e1)) {
      return true;
    }

    final SqlReferenceElementType refType = getReferenceElementType();
    for (ResolveResult result : multiResolve(false)) {
      final PsiElement e2 = result.getElement();
      if (myElement.getManager().areElementsEquivalent(e1, e2)) return true;
      // A label back reference resolves to the labelled definition, so the definition's name
      // element is also checked, in case it wraps a reference to e1.
      if (refType == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE && e2 instanceof SqlDefinition) {
        SqlNameElement element = ((SqlDefinition)e2).getNameElement();
        if (element != null && isEmptyReferenceTo(element, e1)) return true;
      }
    }
    return false;
  }

  /**
   * True only for a reference expression whose first and last child are the same reference
   * expression, and whose reference points at e1. For any other element lastChild is null, and the
   * instanceof test fails.
   */
  private static boolean isEmptyReferenceTo(PsiElement element, PsiElement e1) {
    PsiElement lastChild = element instanceof SqlReferenceExpression ? element.getLastChild() : null;
    return element.getFirstChild() == lastChild && lastChild instanceof SqlReferenceExpression &&
           ((SqlReferenceExpression)lastChild).getReference().isReferenceTo(e1);
  }

  /**
   * Elements without a node, or with a non-reference element type, are treated as plain
   * SQL_REFERENCE.
   */
  public @NotNull SqlReferenceElementType getReferenceElementType() {
    ASTNode node = myElement.getNode();
    IElementType type = node != null ? node.getElementType() : null;
    return type instanceof SqlReferenceElementType ? ((SqlReferenceElementType)type) : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  /**
   * Builds the processor that filters candidates by name and type before passing them to the
   * consumer. Data sources come from the top-level SQL file, and casing from those sources and the
   * dialect.
   */
  public @NotNull SqlScopeProcessor createResolveProcessor(@NotNull PairConsumer<? super DasSymbol, ? super ResolveState> consumer) {

    String referenceName = getReferenceName();
    SqlLanguageDialectEx dialect = getSqlDialect();

    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(getTopLevelSqlFile());

    // With an empty name after a qualifier, no name check is made, so every member of the
    // qualifier passes the name filter.
    boolean dontCheckName = StringUtil.isEmpty(referenceName) && getQualifierExpression() != null;
    NameChecker nameChecker = dontCheckName? null : new NameChecker(referenceName, isQuoted(),
                                                 SqlImplUtil.getCasingProvider(dialect, dataSources),
                                                 dialect);
    return new SqlScopeProcessorBase(referenceName, dialect, dataSources, myElement) {

      // Stays true until a symbol that is not an unresolved marker is accepted. resolveInner and
      // doProcessResolveVariants read it to trigger fallbacks.
      boolean isEmpty = true;

      @Override
      public boolean isResultEmpty() {
        return isEmpty;
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable DasType type, Boolean forcedCaseSens, @NotNull ResolveState state) {
        // Positional references are matched by position, so the name check is skipped for them.
        // forcedCaseSens lets the caller override case sensitivity (null keeps the checker's own
        // rule).
        if (nameChecker != null && !(SqlReferenceImpl.this.myElement instanceof SqlPositionalReference) && !nameChecker.checkName(symbol, forcedCaseSens)) return true;
        if (!checkType(symbol, type)) return true;
        if (!DasSymbolUtil.isUnresolved(symbol)) isEmpty = false;
        consumer.consume(symbol, state);
        // Accepting a symbol with a known type stops processing (false). An untyped symbol lets
        // the walk continue for more candidates.
        return type == null;
      }
    };
  }

  /**
   * Finds the existing result that the new target may clash with; null means no conflict, and the
   * new result is just added. Any result marked unresolved is returned first, before the
   * kind-based checks.
   */
  private static @Nullable SqlResolveResult findConflictingResult(@NotNull Set<SqlResolveResult> result,
                                                                  @NotNull PsiElement newTarget,
                                                                  @NotNull SqlLanguageDialectEx dialect) {
    for (SqlResolveResult resolveResult : result) {
      if (SqlImplUtil.isMarkedUnresolved(resolveResult)) return resolveResult;
    }

    // A parameter conflicts with a column of the same name.
    if (newTarget instanceof SqlParameterDefinition) {
      return ContainerUtil.find(result, it -> it.getElement() instanceof DasColumn);
    }

    Dbms dbms = dialect.getDbms();
    if (newTarget instanceof DasColumn) {
      // A column conflicts with an AS alias only on dialects where dbms.isSnowflake() or
      // dbms.isRedshift() holds. A view conflicts with another view only when isPostgres().
      return dbms.isSnowflake() || dbms.isRedshift() ? ContainerUtil.find(result, it -> it.getElement() instanceof SqlAsExpression) : null;
    }
    if (newTarget instanceof SqlCreateViewStatement) {
      return dialect.getDbms().isPostgres() ? ContainerUtil.find(result, it -> it.getElement() instanceof SqlCreateViewStatement) : null;
    }
    // With isSqlite(), a database table conflicts only with a CREATE statement that has a VIRTUAL
    // keyword among its children.
    if (dbms.isSqlite() && newTarget instanceof DbTable) {
      return ContainerUtil.find(result, it -> {
        PsiElement newElement = it.getElement();
        return newElement instanceof SqlCreateStatement && SqlImplUtil.sqlChildren(newElement).find(t -> PsiUtilCore.getElementType(t) == SqlCommonKeywords.SQL_VIRTUAL) != null;
      });
    }
    return null;
  }

  /**
   * DROP_EXISTING replaces the clashing result with the new one, DROP_NEW discards the new one,
   * HIDE_NEW adds the new one marked hidden, and KEEP_BOTH adds it alongside.
   */
  private enum ResolveConflictPolicy { DROP_EXISTING, DROP_NEW, HIDE_NEW, KEEP_BOTH}

  private static @NotNull ResolveConflictPolicy getPreference(@NotNull SqlResolveResult currentResult,
                                                              @NotNull SqlResolveResult newResult,
                                                              @NotNull SqlLanguageDialectEx dialect) {
    // Results marked unresolved always lose to the other side, before any DBMS-specific rule is
    // consulted.
    if (SqlImplUtil.isMarkedUnresolved(currentResult)) {
      return ResolveConflictPolicy.DROP_EXISTING;
    }
    if (SqlImplUtil.isMarkedUnresolved(newResult)) {
      return ResolveConflictPolicy.DROP_NEW;
    }

    Dbms dbms = dialect.getDbms();
    PsiElement newPsi = newResult.getElement();
    PsiElement currentPsi = currentResult.getElement();

    // Column against parameter: the parameter is hidden on isOracle/isHsqldb/isDb2 and replaces
    // the column on isMysql/isSnowflake/isGreenplum. Postgres reads the routine's directive.
    if (currentPsi instanceof DasColumn && newPsi instanceof SqlParameterDefinition) {
      if (dbms.isOracle() || dbms.isHsqldb() || dbms.isDb2()) {
        return ResolveConflictPolicy.HIDE_NEW;
      }
      if (dbms.isMysql() || dbms.isSnowflake() || dbms.isGreenplum()) {
        return ResolveConflictPolicy.DROP_EXISTING;
      }
      // Exact equality with Dbms.POSTGRES, unlike the isPostgres() checks elsewhere. A parameter
      // outside a routine, or a routine with an empty body, keeps both.
      if (dbms == Dbms.POSTGRES) {
        SqlRoutineDefinition routine = PsiTreeUtil.getParentOfType(newPsi, SqlRoutineDefinition.class);
        if (routine == null) {
          return ResolveConflictPolicy.KEEP_BOTH;
        }
        SqlElement first = routine.getBody().first();
        if (first == null) return ResolveConflictPolicy.KEEP_BOTH;

        // Looks for a clause starting with a hash mark whose next word is variable_conflict.
        // use_column keeps the column, and use_variable keeps the parameter. Clauses with any
        // other value are skipped. When no directive is found, later rules apply and the result
        // ends as KEEP_BOTH.
        for (PsiElement sibling : SqlImplUtil.revSiblings(first)) {
          if (!(sibling instanceof SqlClause)) continue;
          PsiElement mark = sibling.getFirstChild();
          if (PsiUtilCore.getElementType(mark) != SqlCommonTokens.SQL_HASHMARK) continue;
          PsiElement kind = PsiTreeUtil.skipWhitespacesAndCommentsForward(mark);
          if (kind == null || !"variable_conflict".equalsIgnoreCase(kind.getText())) continue;
          PsiElement value = PsiTreeUtil.skipWhitespacesAndCommentsForward(kind);
          String valueText = value != null ? value.getText() : null;
          if ("use_column".equalsIgnoreCase(valueText)) return ResolveConflictPolicy.DROP_NEW;
          if ("use_variable".equalsIgnoreCase(valueText)) return ResolveConflictPolicy.DROP_EXISTING;
        }
      }
    }
    // On these dialects a real column wins over an AS alias of the same name.
    if ((dbms.isSnowflake() || dbms.isRedshift()) && currentPsi instanceof SqlAsExpression && newPsi instanceof DasColumn) {
      return ResolveConflictPolicy.DROP_EXISTING;
    }

    // Between two views, a temporary one wins whichever side it is on. When neither is temporary,
    // both are kept.
    if (dbms.isPostgres() && currentPsi instanceof SqlCreateViewStatement && newPsi instanceof SqlCreateViewStatement) {
      if (((SqlCreateViewStatement)currentPsi).isTemporary()) return ResolveConflictPolicy.DROP_NEW;
      if (((SqlCreateViewStatement)newPsi).isTemporary()) return ResolveConflictPolicy.DROP_EXISTING;
    }

    // Pairs with findConflictingResult: a virtual-table CREATE statement gives way to the database
    // table.
    if (dbms.isSqlite() && currentPsi instanceof SqlCreateStatement && newPsi instanceof DbTable) {
      return ResolveConflictPolicy.DROP_EXISTING;
    }

    return ResolveConflictPolicy.KEEP_BOTH;
  }


  /**
   * Reordering happens only when there are at least two results, the dialect supports a search
   * path, the file has a virtual file with a console, and that console's path has at least two
   * entries. Otherwise the same set is returned unsorted.
   */
  private List<SqlResolveResult> sortBySearchPath(@NotNull OrderedSet<SqlResolveResult> result) {
    if (result.size() <= 1) return result;

    SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(getElement());
    if (!sqlDialect.getDatabaseDialect().supportsSearchPath()) return result;

    PsiElement element = getElement();
    VirtualFile vFile = element.getContainingFile().getVirtualFile();
    if (vFile == null) return result;

    JdbcConsoleCore console = JdbcConsoleProviderCore.getConsole(element.getProject(), vFile);
    if (console == null) return result;

    SearchPath path = console.getSearchPath();
    if (path == null || path.elements.size() <= 1) return result;

    // Results whose schema is not on the path get -1 and sort ahead of all matches. Example: path
    // [a, b], with results in b, in a and outside any schema, gives order: outside (-1), a (0), b
    // (1).
    return ContainerUtil.sorted(result, (r1, r2) -> {
      final int idx1 = findInSearchPath(r1, path, sqlDialect);
      final int idx2 = findInSearchPath(r2, path, sqlDialect);
      return Integer.compare(idx1, idx2);
    });
  }

  /**
   * Returns the index in the search path of the result's schema, or -1 when there is no symbol, no
   * DAS object, no SCHEMA ancestor or no matching entry.
   */
  private static int findInSearchPath(@NotNull SqlResolveResult r,
                                      @NotNull SearchPath searchPath,
                                      @NotNull SqlLanguageDialectEx dialect) {
    DasSymbol symbol = DasSymbolUtil.getSymbol(r);
    if (symbol == null) return -1;
    DasObject object = symbol.getDasObject();
    if (object == null) return -1;

    // get that schema
    ObjectPath schemaPath;
    // Climbs the object path from the object itself until the first SCHEMA level; schemaPath is
    // null if none exists.
    for (schemaPath = ObjectPaths.of(object); schemaPath != null; schemaPath = schemaPath.parent) {
      if (schemaPath.kind == ObjectKind.SCHEMA) break;
    }
    if (schemaPath == null) return -1;


    Casing casing = dialect.getCasing(ObjectKind.SCHEMA, object);
    List<ObjectPath> elements = searchPath.elements;
    for (int i = 0; i < elements.size(); i++) {
      ObjectPath searchPathItem = elements.get(i);
      // Each name is normalized by the casing rule chosen for its own quoting. The comparison is
      // case-sensitive only when neither side uses MIXED case, and the kinds must match too.
      Case targetCase = casing.choose(!searchPathItem.isQuoted());
      Case sourceCase = casing.choose(!schemaPath.isQuoted());
      String targetName = targetCase.apply(searchPathItem.name);
      String sourceName = sourceCase.apply(schemaPath.name);
      boolean isCaseSensitive = targetCase != Case.MIXED && sourceCase != Case.MIXED;
      if (searchPathItem.kind == schemaPath.kind && Comparing.strEqual(targetName, sourceName, isCaseSensitive)) return i;
    }

    return -1;
  }


  /**
   * Collects candidates in order, with group nodes set aside in resultFake so they skip conflict
   * handling and end up after the real results.
   */
  private ResolveResult[] resolveInner() {
    OrderedSet<SqlResolveResult> result = new OrderedSet<>();
    Set<SqlResolveResult> resultFake = new OrderedSet<>();

    SqlLanguageDialectEx dialect = getSqlDialect();
    SqlScopeProcessor processor = createResolveProcessor((o, s) -> {
      // Symbols with no single PSI source fall back to the reference element as the result's
      // element.
      PsiElement psi = DasSymbolUtil.getSinglePsiSource(o);
      if (psi == null) {
        psi = myElement;
      }

      SqlResolveResultImpl newResult = new SqlResolveResultImpl(
        SqlImplUtil.getQualifier(s),
        SqlImplUtil.getImmediateTarget(s),
        SqlImplUtil.getImmediateQualifier(s),
        psi, o
      );

      if (o instanceof SqlFileImpl.GroupImpl) {
        resultFake.add(newResult);
        return;
      }

      SqlResolveResult currentResult = null;
      ResolveConflictPolicy preference;
      // When the dialect hides the symbol, no conflict search is made. currentResult stays null,
      // which HIDE_NEW never reads.
      if (dialect.shouldHide(o, myElement)) {
        preference = ResolveConflictPolicy.HIDE_NEW;
      }
      else {
        currentResult = findConflictingResult(result, psi, dialect);
        preference = currentResult != null ? getPreference(currentResult, newResult, dialect) : ResolveConflictPolicy.KEEP_BOTH;
      }

      // DROP_EXISTING is only chosen by getPreference, which runs only when a conflicting result
      // was found, so currentResult is non-null there.
      switch (preference) {
        case DROP_EXISTING:
          result.remove(currentResult);
          result.add(newResult);
          break;
        case KEEP_BOTH:
          result.add(newResult);
          break;
        case HIDE_NEW:
          result.add(newResult.hide());
          break;
        case DROP_NEW:
          break;
      }
    });

    // When the expected kinds say the reference should not be checked, it resolves to itself with
    // its inline symbol, and no variants are processed.
    if (!initExpectedTargetTypes(processor)) {
      result.add(new SqlResolveResultImpl(null, myElement, null, myElement, DasSymbolUtil.getInlineSymbol(this)));
    }
    else {
      processResolveVariants(processor);
    }

    // Groups are appended after real results, then the dialect filters the set, and only then is
    // it ordered by the search path.
    result.addAll(resultFake);
    dialect.filterResolveResults(result);
    List<SqlResolveResult> sortedResult = sortBySearchPath(result);

    // Positional references return here, skipping the reserved-entity and system-assignment
    // fallbacks.
    if (myElement instanceof SqlPositionalReference) {
      return SqlResolveResultImpl.createSqlResults(sortedResult);
    }

    if (processor.isResultEmpty()) {
      // Gives the dialect's reserved entities a chance when nothing real was accepted.
      processor.getDialect().processReservedEntitiesWithType(processor.getReferenceName(), myElement, true, processor);
    }

    //If nothing resolved for system update expression, let's pretend it resolved to anything :)
    if (processor.isResultEmpty()) {

      // When the enclosing SET assignment's left side is a system reference and nothing was
      // accepted, the reference resolves to itself.
      PsiElement parent = myElement.getParent();
      SqlElement setLValue = parent instanceof SqlSetAssignment ? ((SqlSetAssignment)parent).getLValue() : null;
      if (setLValue instanceof SqlReferenceExpression && ((SqlReferenceExpression)setLValue).getReferenceElementType() == SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE) {
        return SqlResolveResultImpl.createSingleSqlResults(null, getElement(), getElement(), DasSymbolUtil.getInlineSymbol(this));
      }
    }
    return SqlResolveResultImpl.createSqlResults(sortedResult);
  }

  /**
   * Not soft, so an unresolved reference is reported as an error by the platform.
   */
  public boolean isSoft() {
    return false;
  }

  /**
   * Picks one of three lookups: label back references, qualified references, or unqualified ones.
   * A processor that suppresses the qualifier sends a qualified reference down the unqualified
   * path.
   */
  private boolean doProcessResolveVariants(@NotNull SqlScopeProcessor processor) {
    ResolveState state = ResolveState.initial();

    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE) {
      return processLabelBackRef(processor, state);
    }
    else {
      SqlExpression qualifier = getQualifierExpression();
      if (qualifier != null && !processor.suppressQualifier()) {
        // The qualified steps run in order (qualifier hook, dialect qualified resolve, members of
        // the qualifier's type), and a false from any of them stops the whole walk.
        if (qualifier instanceof SqlReferenceExpression &&
            !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, myElement)) return false;
        if (!processor.getDialect().processQualifiedResolve(processor, state, this, qualifier)) return false;
        if (!SqlImplUtil.processDeclarationsInType(qualifier, processor, state, myElement)) return false;
        // fallback for user-defined compound types and functions -> methods
        if (myElement.getParent() instanceof SqlFunctionCallExpression && processor.isResultEmpty()) {
          return processFunctionVariants(processor);
        }
      }
      else {
        return processUnqualifiedResolveVariants(processor, state);
      }
    }

    return true;
  }

  /**
   * Registered SqlResolveExtension instances run only when built-in processing did not stop early,
   * and any extension returning false stops the rest.
   */
  public boolean processResolveVariants(@NotNull SqlScopeProcessor processor) {
    if (!doProcessResolveVariants(processor)) return false;

    return ContainerUtil.process(SqlResolveExtension.EP_NAME.getIterable(), extension -> extension.process(this, processor));
  }


  protected boolean processLabelBackRef(@NotNull SqlScopeProcessor processor, ResolveState state) {
    // Uses the nearest enclosing procedure definition or statement. If that element is itself a
    // symbol, it is the only candidate.
    SqlElement labeled = PsiTreeUtil.getParentOfType(myElement, SqlProcedureDefinitionImpl.class, SqlStatement.class);
    if (labeled == null) return true;

    if (labeled instanceof DasSymbol) {
      return processor.execute((DasSymbol)labeled, state);
    }

    // Otherwise labels among its leading children, up to the first nested statement, are offered,
    // followed by the parent if it is a symbol.
    for (SqlLabelDefinitionImpl def : SqlImplUtil.sqlChildren(labeled).takeWhile(c -> !(c instanceof SqlStatement)).filter(SqlLabelDefinitionImpl.class)) {
      if (!processor.execute(def, state)) return false;
    }

    DasSymbol parentDef = ObjectUtils.tryCast(labeled.getParent(), DasSymbol.class);
    return parentDef == null || processor.execute(parentDef, state);
  }

  /**
   * In an original file (not a copy) during resolve, maxLev is 0, so only the strict kinds are
   * returned. Otherwise -1 is passed and parent kinds are collected.
   */
  public Set<ObjectKind> getExpectedTargetTypes(boolean forResolve, boolean strict) {
    PsiFile file = myElement.getContainingFile();
    int maxLev = forResolve && file == file.getOriginalFile() ? 0 : -1;
    return getExpectedTargetTypes(forResolve, SqlImplUtil.getSqlDialectSafe(file), -1, maxLev, strict);
  }

  /**
   * Returns false when this reference is exempt from checking, so the caller resolves it to
   * itself. Otherwise it sets the expected kinds and strictness on the processor; a null reference
   * name means non-resolve mode.
   */
  public boolean initExpectedTargetTypes(@NotNull SqlScopeProcessor processor) {
    boolean strict = resolveStrict();
    Set<ObjectKind> set = getExpectedTargetTypes(processor.getReferenceName() != null, strict);
    if (shouldNotBeChecked(set)) return false;
    processor.setExpectedKinds(set);
    processor.setStrict(strict);
    return true;
  }

  /**
   * Same computation as getExpectedTargetTypes, but with the element's dialect instead of the
   * file's.
   */
  public @NotNull Set<ObjectKind> getExpectedTypes(boolean resolve) {
    PsiFile file = myElement.getContainingFile();
    int maxLev = resolve && file == file.getOriginalFile() ? 0 : -1;
    return getExpectedTargetTypes(resolve, getSqlDialect(), -1, maxLev, resolveStrict());
  }

  private boolean shouldNotBeChecked(@NotNull Set<ObjectKind> expectedTypes) {
    SqlLanguageDialectEx dialect = getSqlDialect();
    PsiElement parent = myElement.getParent();
    // Routine names inside a JDBC procedure call escape are not checked.
    if (expectedTypes.contains(ObjectKind.ROUTINE) && parent != null && parent.getParent() instanceof JdbcProcedureCall) {
      return true;
    }
    // Delimited, unqualified type names in a type element go unchecked on isTransactSql/isPostgres
    // unless the dialect says such quoted names must be checked.
    if (expectedTypes.contains(ObjectKind.OBJECT_TYPE) &&
        parent instanceof SqlTypeElement &&
        getQualifierExpression() == null &&
        PsiTreeUtil.getDeepestFirst(myElement).getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) {
      Dbms dbms = dialect.getDbms();
      if (dbms.isTransactSql() || dbms.isPostgres()) {
        String name = getReferenceName();
        return !dialect.shouldQuotedTypeReferenceBeChecked(name);
      }
    }
    return false;
  }


  /**
   * Only SqlLanguageDialectEx dialects expose built-in functions; other dialects give null.
   */
  private static @Nullable SqlLanguageDialectEx.BuiltinFunctions getGlobalBuiltins(SqlLanguageDialect dialect) {
    return dialect instanceof SqlLanguageDialectEx ? ((SqlLanguageDialectEx)dialect).getSupportedFunctions() : null;
  }

  /**
   * Narrows the global built-ins to the methods of a type. A qualified reference uses the
   * qualifier's type as instance methods. When that type is UNKNOWN and the qualifier resolves,
   * the kind name of the resolved symbol is used instead. An unqualified reference uses the
   * scoping type, as non-instance methods.
   */
  public SqlLanguageDialectEx.BuiltinFunctions getRelevantBuiltins(SqlLanguageDialect dialect) {
    SqlLanguageDialectEx.BuiltinFunctions builtins = getGlobalBuiltins(dialect);
    SqlExpression qualifier = getQualifier();
    String typeName;
    boolean isInstance;
    if (qualifier != null) {
      DasType qualifyingDasType = qualifier.getDasType();
      if (qualifyingDasType == DasTypeSystemBase.UNKNOWN && qualifier instanceof SqlReferenceExpression) {
        DasSymbol symbol = ((SqlReferenceExpression)qualifier).resolveSymbol();
        typeName = symbol != null ? symbol.getKind().name() : null;
      }
      else {
        typeName = qualifyingDasType.getDescription();
      }
      isInstance = true;
    }
    else {
      DasType qualifyingType = SqlImplUtil.getScopingType(getElement());
      typeName = qualifyingType != null ? qualifyingType.getDescription() : null;
      isInstance = false;
    }
    // Without a type name, the global built-ins are returned unchanged.
    if (builtins != null && typeName != null) {
      builtins = builtins.typeMethods(typeName, isInstance);
    }
    return builtins;
  }

  /**
   * Offers one matching built-in function to the processor. It runs only when the subclass enables
   * it and the reference has a name.
   */
  private boolean processFunctionVariants(@NotNull SqlScopeProcessor processor) {
    SqlLanguageDialect dialect = processor.getDialect();

    if (processor.getReferenceName() == null || !shouldProcessFunctionVariants()) return true;
    SqlLanguageDialectEx.BuiltinFunctions builtins = getRelevantBuiltins(dialect);
    BuiltinFunction builtin = null;
    if (builtins != null) {
      builtin = builtins.get(getReferenceName());
    }
    else if (getQualifier() != null) {
      SqlLanguageDialectEx.BuiltinFunctions globalBuiltins = getGlobalBuiltins(dialect);
      BuiltinFunction candidate = globalBuiltins != null ? globalBuiltins.get(getReferenceName()) : null;
      builtin = candidate != null && candidate.getPostfixType() != null ? candidate : null;
    }

    if (builtin != null) {
      // The built-in must also fit one of the function locations the dialect expects at this
      // element.
      if (SqlImplUtil.hasLocationOf(builtin, ((SqlLanguageDialectEx)dialect).getExpectedFunctionLocations(ObjectUtils.tryCast(myElement, SqlExpression.class)))) {
        // for MySQL built-ins the name check is forced to be case-insensitive
        if (!processor.executeTarget(builtin, null, dialect.getDbms().isMysql() ? false : null, ResolveState.initial())) return false;
      }
    }
    return true;
  }

  private SqlLanguageDialectEx getSqlDialect() {
    return SqlImplUtil.getSqlDialectSafe(myElement);
  }

  /**
   * Subclasses override this to allow built-in function candidates; by default none are offered.
   */
  protected boolean shouldProcessFunctionVariants() {
    return false;
  }

  public @NotNull PsiFile getTopLevelSqlFile() {
    return SqlImplUtil.getTopLevelSqlFile(myElement.getContainingFile());
  }

  public @Nullable SqlImportState getImportChecker() {
    PsiFile topContainingFile = getTopLevelSqlFile();
    PsiFile topOriginalFile = topContainingFile.getOriginalFile();
    // Import rules can only be read from an original top-level SqlFile; otherwise null means no
    // import filtering.
    return topOriginalFile instanceof SqlFile ? SqlDialectImplUtilCore.getImportCheckerAt((SqlFile)topOriginalFile, myElement) : null;
  }

  /**
   * Unqualified lookup order: dialect hook, built-ins (when routines are expected), PSI tree walk,
   * labels, built-ins (other cases), data sources, miniCat, context object. A false at any step
   * stops everything.
   */
  public boolean processUnqualifiedResolveVariants(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    if (!myElement.isValid()) return true;

    PsiFile topContainingFile = getTopLevelSqlFile();
    PsiFile topOriginalFile = topContainingFile.getOriginalFile();

    if (!processor.getDialect().processUnqualifiedResolve(processor, state, this)) return false;

    PsiElement maxScope = SqlImplUtil.getResolveScope(topContainingFile);

    boolean callableExpected = processor.mayAccept(ObjectKind.ROUTINE);
    if (callableExpected && !processFunctionVariants(processor)) return false;
    if (!SqlImplUtil.treeWalkUp(processor, myElement, maxScope, state)) return false;

    ObjectKind targetType = getReferenceElementType().getTargetKind();

    // Labels are collected from the outermost label holder on every dialect except isMysql.
    if (targetType == SqlDbElementType.LABEL && !processor.getDialect().getDbms().isMysql()) {
      if (!processLabels(processor)) return false;
    }

    // Variables and labels are only found locally, so data sources and catalogs are never searched
    // for them.
    if (targetType == ObjectKind.VARIABLE || targetType == SqlDbElementType.LABEL) {
      return true;
    }

    // When routines are not expected, built-ins are still offered for a nameless reference or one
    // directly inside a function call.
    if (!callableExpected &&
        (processor.getReferenceName() == null || myElement.getParent() instanceof SqlFunctionCallExpression) &&
        !processFunctionVariants(processor)) {
      return false;
    }
    if (Boolean.TRUE.equals(IGNORE_DATA_SOURCES.get(topOriginalFile))) {
      PsiElement context = topOriginalFile.getContext();
      if (context instanceof DbElement) {
        DbDataSource dataSource = ((DbElement)context).getDataSource();
        return processUnqualifiedResolveInDataSource(processor, state, topContainingFile, null, false, dataSource);
      }
      return true;
    }
    final SqlImportState importChecker = getImportChecker();
    final boolean includeAllTopLevelNamespaces = processor.shouldIncludeAllNamespaces();
    // Becomes true once any traversed data source has a local data source according to
    // DbImplUtilCore.getMaybeLocalDataSource.
    final Ref<Boolean> resolvesToLocalDataSource = Ref.create(false);
    if (!SqlImplUtil.traverseDataSources(processor.getDataSources(), importChecker, dataSource -> {
      resolvesToLocalDataSource.set(resolvesToLocalDataSource.get() || null != DbImplUtilCore.getMaybeLocalDataSource(dataSource));
      return processUnqualifiedResolveInDataSource(processor, state, topContainingFile, importChecker, includeAllTopLevelNamespaces, dataSource);
    })) {
      return false;
    }
    // miniCat is searched when no local data source was traversed, or when results are still empty
    // and LOOK_AT_MINICAT is true or the dialect supplies an extra expand condition. Example: a
    // local source, with the key unset and no dialect condition, skips it.
    if (!(resolvesToLocalDataSource.get() &&
          (!Boolean.TRUE.equals(LOOK_AT_MINICAT.get(myElement.getContainingFile(), false) ||
                                processor.getDialect().getAdditionalExpandCondition(processor, myElement) != null) ||
           !processor.isResultEmpty()))) {
      if (!processMiniCatalog(processor, state, topContainingFile, importChecker, includeAllTopLevelNamespaces)) return false;
    }

    return processContextObject(processor, state, topOriginalFile);
  }

  private static boolean processContextObject(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiFile topOriginalFile) {
    // Candidates are the ancestors listed by DasUtil.dasParents of the context's parent, that
    // parent's children, and then the context's own children. With no parent, the candidates are
    // the context and its children.
    DasObject context = getContextObject(topOriginalFile);
    if (context == null) return true;
    DasObject parent = context.getDasParent();
    JBIterable<@NotNull DasObject> objects = (parent == null
                                              ? JBIterable.of(context)
                                              : DasUtil.dasParents(parent).append(parent.getDasChildren(null)))
      .append(context.getDasChildren(null));
    return SqlFileImpl.processCandidateObjects(processor, state, objects, o -> DasSymbolUtil.wrapObjectToSymbol(o, processor));
  }

  private static @Nullable DasObject getContextObject(PsiFile topOriginalFile) {
    // The supplier comes from a key on the top original file; no supplier means no context object.
    Supplier<DasObject> supplier = DatabaseDataKeysCore.CONTEXT_OBJECT_SUPPLIER_KEY.get(topOriginalFile);
    return supplier != null ? supplier.get() : null;
  }

  public boolean processUnqualifiedResolveInDataSource(@NotNull SqlScopeProcessor processor,
                                                       @NotNull ResolveState state,
                                                       PsiFile topContainingFile,
                                                       final SqlImportState importChecker,
                                                       boolean includeAllTopLevelNamespaces,
                                                       DbDataSource dataSource) {
    // Filters declarations by imports when an import checker exists; without one every object
    // passes.
    return processUnqualifiedResolveInDataSource(processor, state, topContainingFile, dataSource, ds -> {
      Condition<DasObject> condition = importChecker == null
                                       ? Conditions.alwaysTrue()
                                       : SqlFileImpl.importedCondition(importChecker, ds.getDelegate(), includeAllTopLevelNamespaces);
      return SqlFileImpl.processDeclarationsImpl(processor, state, dataSource, condition, true, myElement);
    });
  }

  public boolean processUnqualifiedResolveInDataSource(@NotNull SqlScopeProcessor processor,
                                                       @NotNull ResolveState state,
                                                       PsiFile topContainingFile,
                                                       DbDataSource dataSource,
                                                       @NotNull Predicate<DbDataSource> consumer) {
    DasDataSource d = dataSource.getDelegate();
    // A data source backed by SqlDataSource is searched through the merged roots of its SQL files,
    // unless USE_SQL_DATA_SOURCE_MODEL is set on the processor's place. Any other source goes to
    // the consumer predicate.
    if (d instanceof SqlDataSource && !USE_SQL_DATA_SOURCE_MODEL.get(processor.getPlace(), false)) {
      SqlDataSource sqlDataSource = (SqlDataSource)d;
      // The merged root is cached on the data source and rebuilt when the model modification count
      // changes.
      SqlFileImpl.GroupImpl root = CachedValuesManager.getCachedValue(dataSource, () -> {
        List<SqlFile> files = sqlDataSource.getSqlFiles();
        SqlFileImpl.GroupImpl res = SqlFileImpl.mergeRoots(JBIterable.from(files), dataSource);
        // This tracker yields 0 while the root is valid and -1 once it is null or invalid, so the
        // cache drops a root that has gone stale.
        return CachedValueProvider.Result.create(res, (ModificationTracker)sqlDataSource::getModelModificationCount,
                                                 (ModificationTracker)() -> res == null || !res.isValid() ? -1 : 0);
      });
      // A data source whose files merge to no root contributes nothing, and the walk continues.
      if (root == null) return true;
      SqlFile sqlFile = ObjectUtils.tryCast(topContainingFile, SqlFile.class);
      Condition<DasObject> importedCondition = sqlFile == null
                                               ? Conditions.alwaysTrue()
                                               : SqlFileImpl.importedCondition(SqlDialectImplUtilCore.getImportCheckerAt(sqlFile, myElement), null,
                                                                               processor.shouldIncludeAllNamespaces());
      return SqlFileImpl.processDeclarationsImpl(processor, state, root, importedCondition, false, myElement);
    }
    return consumer.test(dataSource);
  }

  public boolean processMiniCatalog(@NotNull SqlScopeProcessor processor,
                                    @NotNull ResolveState state,
                                    PsiFile topContainingFile,
                                    final SqlImportState importChecker,
                                    boolean includeAllTopLevelNamespaces) {
    // Objects are expanded when imported, OR-ed with any extra dialect condition. A dialect filter
    // is applied last with AND, so it also restricts what the dialect condition lets in.
    Condition<DasObject> expandCondition = importChecker != null
                                           ? SqlFileImpl.importedCondition(importChecker, null, includeAllTopLevelNamespaces)
                                           : Conditions.alwaysTrue();
    Condition<DasObject> dialectCondition = processor.getDialect().getAdditionalExpandCondition(processor, myElement);
    Condition<DasObject> dialectFilter = processor.getDialect().getAdditionalExpandFilter(processor, myElement);
    if (dialectCondition != null) expandCondition = Conditions.or(expandCondition, dialectCondition);
    if (dialectFilter != null) expandCondition = Conditions.and(expandCondition, dialectFilter);
    Project project = topContainingFile.getProject();
    Function<DasObject, DasSymbol> mapper = o -> DasSymbolUtil.wrapObjectToSymbol(o, project);
    Dbms dbms = processor.getDialect().getDbms();
    // A named reference uses the snapshot's name index. A nameless one walks the whole snapshot
    // model breadth-first, expanding by the condition. In both branches a missing snapshot means
    // nothing is found, and processing continues.
    if (processor.getReferenceName() != null) {
      ModelNameIndex miniCatIndex = DataSourceSnapshotManager.getInstance().getSnapshotModelIndex(dbms, Version.INFINITY);
      if (miniCatIndex == null) return true;
      return SqlFileImpl.processNameIndex(processor, state, miniCatIndex, expandCondition, mapper);
    }
    else {
      BasicModel miniCatModel = DataSourceSnapshotManager.getInstance().getSnapshotModel(dbms, Version.INFINITY, true);
      if (miniCatModel == null) return true;
      JBIterable<? extends DasObject> candidates = miniCatModel.traverser().expand(expandCondition).bfsTraversal();
      return SqlFileImpl.processCandidateObjects(processor, state, candidates, mapper);
    }
  }


  private boolean processLabels(@NotNull SqlScopeProcessor processor) {
    // Takes the outermost label holder, so labels of every enclosing block in it are candidates.
    SqlLabelHolder block = PsiTreeUtil.getTopmostParentOfType(myElement, SqlLabelHolder.class);
    if (block != null) {
      for (SqlDefinition label : block.getLabels()) {
        if (!processor.execute(label, ResolveState.initial())) return false;
      }
    }
    return true;
  }

  private @NotNull Set<ObjectKind> getExpectedTargetTypes(boolean resolve, final SqlLanguageDialectEx dialect, int minLev, int maxLev, boolean strict) {
    Set<ObjectKind> expectedStrict = getExpectedTargetTypesStrict(dialect);
    Dbms dbms = dialect.getDbms();
    // When the reference chain, plus an optional function call, sits directly in a CALL statement,
    // the strict kinds are returned without any widening.
    if (dbms.isMicrosoft()) {
      PsiElement e = myElement;
      while (e instanceof SqlReferenceExpression) e = e.getParent();
      if (e instanceof SqlFunctionCallExpression) e = e.getParent();
      if (e instanceof SqlCallStatement) return expectedStrict;
    }

    boolean addCallable = false;
    PsiElement parent = myElement.getParent();

    // On isPostgres, a non-strict column reference inside a function call's argument list may also
    // be a table.
    if (!strict && dbms.isPostgres() && parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression &&
        expectedStrict.contains(ObjectKind.COLUMN)) {
      expectedStrict = makeMutable(expectedStrict);
      expectedStrict.add(ObjectKind.TABLE);
    }
    // Outside resolve and strict mode, a column or table position may also hold a routine. That
    // does not apply when the next non-whitespace sibling holds a ReferenceParameter info value.
    if (!resolve && !strict && (expectedStrict.contains(ObjectKind.COLUMN) || expectedStrict.contains(ObjectKind.TABLE))) {
      PsiElement info = myElement.getNextSibling();
      while (info instanceof PsiWhiteSpace || info instanceof PsiComment) info = info.getNextSibling();
      addCallable = SqlInfoElementType.getValue(info, BuiltinFunction.ReferenceParameter.class) == null;
    }
    if (maxLev == 0) {
      if (addCallable) {
        expectedStrict = makeMutable(expectedStrict);
        expectedStrict.add(ObjectKind.ROUTINE);
      }
      return expectedStrict;
    }

    // With a nonzero maxLev, the result holds only the kinds collected by getParentTypes for each
    // strict kind, plus ROUTINE when added.
    Set<ObjectKind> parents = new HashSet<>();
    if (addCallable) {
      parents.add(ObjectKind.ROUTINE);
    }
    for (ObjectKind type : expectedStrict) {
      getParentTypes(dialect, type, minLev, maxLev, parents);
    }
    return parents;
  }

  /**
   * Sets from other sources (Collections.singleton, for example) may reject add, so they are
   * copied first. A HashSet is freshly built per call and is changed in place.
   */
  private static @NotNull Set<ObjectKind> makeMutable(Set<ObjectKind> expectedStrict) {
    if (!(expectedStrict instanceof HashSet)) {
      expectedStrict = new HashSet<>(expectedStrict);
    }
    return expectedStrict;
  }

  private int getParentTypes(@NotNull SqlLanguageDialectEx dialect,
                             ObjectKind type,
                             int minLevel,
                             int maxLevel,
                             Set<ObjectKind> result) {
    // The dialect may exclude some parent kinds for this element and its target kind before the
    // shared computation runs.
    Set<ObjectKind> ignored = dialect.getIgnoredParentKinds(myElement, getReferenceElementType().getTargetKind());
    return SqlImplUtil.getParentTypes(dialect, type, minLevel, maxLevel, ignored, result);
  }

  public @NotNull Set<ObjectKind> getExpectedTargetTypesStrict(@NotNull SqlLanguageDialectEx dialect) {
    ObjectKind thisTargetType = getReferenceElementType().getTargetKind();
    // A concrete target kind is used as is, together with any extra strict kinds from the dialect.
    if (thisTargetType != SqlDbElementType.ANY) {
      return JBIterable.of(thisTargetType).append(dialect.getExtraKindsStrict(this)).toSet();
    }

    // targetType is set to ANY, try to get a better one based on a reference one level up reference chain
    SqlElement lastRefElement = myElement;
    SqlReferenceImpl lastRef = this;
    int inParentLevel = 0;
    int starCount = 0;
    boolean linkReached = false;
    PsiElement parent = myElement.getParent();
    // Climbs enclosing references to the outermost one. inParentLevel counts the levels below a
    // database link, and starCount counts the asterisk names among them. Example: t.* with this
    // being t gives level 1 and star count 1, so parent kinds from level 0 to 1.
    while (parent instanceof SqlElement && parent.getReference() instanceof SqlReferenceImpl) {
      lastRefElement = (SqlElement)parent;
      lastRef = (SqlReferenceImpl)parent.getReference();
      if (!linkReached) {
        ++inParentLevel;
        if (Objects.equals("*", lastRef.getReferenceName())) ++starCount;
      }
      // Once a sibling generic @ reference appears, later levels are no longer counted, but the
      // climb continues to the outermost reference.
      linkReached |= TreeUtil.findSibling(lastRefElement.getNode(), SqlCompositeElementTypes.SQL_GENERIC_AT_REFERENCE) != null;
      parent = parent.getParent();
    }
    ObjectKind lastRefType;
    if (lastRef != this) {
      lastRefType = lastRef.getReferenceElementType().getTargetKind();
    }
    else {
      lastRefType = SqlDbElementType.ANY;
    }
    // When the outermost reference still targets ANY, the enclosing composite element may say what
    // it expects there.
    ObjectKind realLastRefType = lastRefType == SqlDbElementType.ANY && parent instanceof SqlCompositeElementImpl
                                 ? ((SqlCompositeElementImpl)parent).getExpectedReferenceTargetType(lastRefElement)
                                 : lastRefType;
    if (realLastRefType != SqlDbElementType.ANY) {
      Set<ObjectKind> curType = new HashSet<>();
      getParentTypes(dialect, realLastRefType, inParentLevel - starCount, inParentLevel, curType);
      for (ObjectKind extraKind : dialect.getExtraKindsStrict(lastRef)) {
        getParentTypes(dialect, extraKind, inParentLevel - starCount, inParentLevel, curType);
      }
      return curType;
    }
    // No better kind could be found, so ANY is returned as a singleton.
    return Collections.singleton(SqlDbElementType.ANY);
  }

  /**
   * Two references are equal when they have the same concrete class and their elements are equal,
   * which matches hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlReferenceImpl that = (SqlReferenceImpl)o;

    if (!myElement.equals(that.myElement)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
