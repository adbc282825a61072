package com.intellij.sql.psi.impl;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasCollectionType;
import com.intellij.database.types.DasMapType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeSystems;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

  /**
   * element is the PSI element that names the column. sourceElement is its resolved definition,
   * and is null when nothing resolved.
   */
  public static class Column {
    public final String name;
    public final DasType dasType;
    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, DasType dasType, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.dasType = dasType;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  /**
   * Kind used for resolving and display. Synonyms report their target's kind, and AS aliases
   * report table, column or collection based on their type.
   */
  @NotNull
  public static ObjectKind getKindSynonymAware(@Nullable DasObject obj) {
    if (obj instanceof SqlAsExpression) {
      DasType type = DasTypeUtilsKt.unwrap(((SqlAsExpression)obj).getDasType());
      if (type instanceof DasCollectionType || type instanceof DasMapType) return SqlDbElementType.COLLECTION;
      boolean isTable = type instanceof SqlTableType;
      // With an unknown type, only the alias position decides. An alias in FROM or JOIN is a
      // table, and anything else is a column.
      if (type == DasTypeSystemBase.UNKNOWN) {
        PsiElement parent = ((SqlAsExpression)obj).getParent();
        isTable = parent instanceof SqlJoinExpression || parent instanceof SqlFromClause;
      }
      ObjectKind kind = isTable ? SqlDbElementType.TABLE : SqlDbElementType.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(117);
      }
      return kind;
    }
    else if (obj instanceof DasSynonym) {
      ObjectKind kind = ((DasSynonym)obj).getTargetObjectKind();
      // ANY and NONE mean the synonym does not state a kind, so the final target is resolved. An
      // unresolvable chain gives ANY.
      if (kind != SqlDbElementType.ANY && kind != SqlDbElementType.NONE) {
        if (kind == null) {
          $$$reportNull$$$0(118);
        }
        return kind;
      }
      DasObject target = DasUtil.resolveFinalTarget((DasSynonym)obj);
      ObjectKind targetKind = target != null ? target.getKind() : SqlDbElementType.ANY;
      if (targetKind == null) {
        $$$reportNull$$$0(119);
      }
      return targetKind;
    }
    else {
      ObjectKind kind = obj != null ? obj.getKind() : SqlDbElementType.ANY;
      if (kind == null) {
        $$$reportNull$$$0(120);
      }
      return kind;
    }
  }

  /**
   * A read-only file always maps to its context's file, whatever the dialect. Otherwise the file
   * is replaced by its context file, and then by the top-level injection host, only when that file
   * has a matching SQL dialect. So SQL injected into a non-SQL file stays separate.
   */
  public static PsiFile getTopLevelSqlFile(@NotNull PsiFile tmpFile) {
    if (tmpFile == null) $$$reportNull$$$0(121);
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      PsiFile contextFile = context == null ? null : context.getContainingFile();
      return contextFile == null ? tmpFile : contextFile;
    }

    if (tmpFile.getContext() != null) {
      PsiFile contextFile = tmpFile.getContext().getContainingFile();
      if (isSameSqlFileDialect(tmpFile, contextFile)) tmpFile = contextFile;
    }

    InjectedLanguageManager manager = InjectedLanguageManager.getInstance(tmpFile.getProject());
    PsiFile topLevelFile = manager.getTopLevelFile(tmpFile);
    boolean sql = isSameSqlFileDialect(tmpFile, topLevelFile);
    return sql ? topLevelFile : tmpFile;
  }

  private static boolean isSameSqlFileDialect(@NotNull PsiFile child, @Nullable PsiFile parent) {
    if (child == null) $$$reportNull$$$0(122);
    SqlLanguageDialect fileDialect = parent instanceof SqlFile ? ((SqlFile)parent).getSqlLanguage() : null;
    // Uses isInstance, so a child whose dialect is a subclass of the parent's dialect class also
    // counts as the same dialect.
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(child));
  }

  @NotNull
  public static DasTypeSystem getTypeSystem(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(123);
    DasTypeSystemBase typeSystem = DasTypeSystems.getTypeSystem(getDbms(element));
    if (typeSystem == null) $$$reportNull$$$0(124);
    return typeSystem;
  }

  @Nullable
  public static BasicMetaObject<?> getMetaObject(@Nullable DasObject object) {
    BasicMetaObject<?> res = DbImplUtilCore.getMetaObject(object);
    if (res != null) return res;
    DasObject unw = ObjectUtils.tryCast(DbImplUtilCore.unwrap(object), DasObject.class);
    if (unw == null) return null;
    if (unw instanceof SqlStubbedDefinitionImpl) return ((SqlStubbedDefinitionImpl)unw).getMetaObject();
    if (unw instanceof SqlExplicitTableExpression) return null;

    if (unw instanceof PsiElement) {
      Dbms dbms = getSqlDialectSafe((PsiElement)unw).getDbms();
      BasicMetaModel<?> metaModel = DbImplUtilCore.getMetaModel(dbms);
      ObjectKind kind = unw.getKind();
      List<BasicMetaObject<?>> objects = ContainerUtil.newArrayList(metaModel.findMetaObjects(kind));
      // When the dialect's meta model has at most one meta object for this kind, that one (or
      // null) is the answer. Otherwise the parent's meta object is found recursively and asked for
      // its child of this kind.
      if (objects.size() <= 1) return ContainerUtil.getFirstItem(objects);
      BasicMetaObject<?> pMeta = getMetaObject(unw.getDasParent());
      return BasicMetaUtils.findChild(pMeta, kind);
    }

    return null;
  }

  @Nullable
  public static DasType getScopingType(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(125);
    SqlScopingExpression scopingExpression = getScopingExpression(element);
    if (scopingExpression == null) return null;
    SqlTypeElement typeElement = scopingExpression.getTypeElement();
    if (typeElement == null) return null;
    return typeElement.getDasType();
  }

  @Nullable
  public static SqlScopingExpression getScopingExpression(@NotNull PsiElement element) {
    if (element == null) $$$reportNull$$$0(126);
    PsiElement parent = element.getParent();
    // One function call wrapper is skipped, so an element inside a call that is the scoping
    // expression's direct child still finds it.
    if (parent instanceof SqlFunctionCallExpression) parent = parent.getParent();
    return parent instanceof SqlScopingExpression ? (SqlScopingExpression)parent : null;
  }

  @NotNull
  public static DasType getCacheableDasType(@NotNull PsiElement context, @NotNull Supplier<? extends DasType> computeType) {
    if (context == null) $$$reportNull$$$0(127);
    if (computeType == null) $$$reportNull$$$0(128);
    // The cached value is tied to context and dropped when SqlFileImpl.getMaximalDependencies
    // changes. While it stays valid, computeType from later calls is not invoked. A null result is
    // reported as UNKNOWN.
    DasType dasType = CachedValuesManager.getCachedValue(context,
                                                         () -> CachedValueProvider.Result.create(computeType.get(),
                                                                                                 SqlFileImpl.getMaximalDependencies(
                                                                                                   context)));
    DasType type = dasType != null ? dasType : DasTypeSystemBase.UNKNOWN;
    if (type == null) $$$reportNull$$$0(129);
    return type;
  }

  /**
   * An empty prototype list or location set gives false.
   */
  public static boolean hasLocationOf(@NotNull BuiltinFunction definition, @NotNull Set<BuiltinFunction.Location> locations) {
    if (definition == null) $$$reportNull$$$0(130);
    if (locations == null) $$$reportNull$$$0(131);
    for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
      if (locations.contains(prototype.getLocation())) return true;
    }
    return false;
  }

  @Nullable
  public static PsiElement getResolveScope(@Nullable PsiFile tmpFile) {
    if (tmpFile == null) return null;
    PsiFile file = getTopLevelSqlFile(tmpFile);
    PsiElement context = file.getContext();
    // Inside a database element's context, resolving uses the whole data source. Otherwise it uses
    // the top-level file.
    return context instanceof DbElement ? ((DbElement)context).getDataSource() : file;
  }

  /**
   * Walks outward through getContext rather than getParent, so the walk also crosses from injected
   * fragments into their host. maxScope is inclusive: its declarations are processed before the
   * walk stops. Returns false as soon as a scope's processor asks to stop.
   */
  public static boolean treeWalkUp(@NotNull DasScopeProcessor processor,
                                   @NotNull PsiElement entrance,
                                   @Nullable PsiElement maxScope,
                                   @NotNull ResolveState initialState) {
    if (processor == null) $$$reportNull$$$0(132);
    if (entrance == null) $$$reportNull$$$0(133);
    if (initialState == null) $$$reportNull$$$0(134);
    PsiElement prevParent = entrance;
    PsiElement scope = entrance;
    ResolveState state = initialState;
    while (scope != null) {
      // The state records the query expression that was just left, so scopes above it can tell
      // which query the lookup came from.
      if (prevParent instanceof SqlQueryExpression) state = setLastQueryExpression(state, (SqlQueryExpression)prevParent);
      if (scope instanceof DasScopeAware && !((DasScopeAware)scope).processDeclarations(processor, state, prevParent, entrance)) {
        return false;
      }
      if (scope == maxScope) break;
      prevParent = scope;
      scope = prevParent.getContext();
    }
    return true;
  }

  @Nullable
  public static DasObject unwrapPsiToObject(@Nullable PsiElement element) {
    if (element instanceof DasObject) {
      return (DasObject)element;
    }
    else if (element instanceof DasSymbol) {
      return ((DasSymbol)element).getDasObject();
    }
    return null;
  }

  /**
   * True only for a qualified reference inside a SELECT clause that is not itself the called name
   * of a function. The qualifier must not resolve to a namespace, and must resolve at all when it
   * is a reference. A non-reference qualifier passes.
   */
  public static boolean canResolveToPgFunctionColumn(@Nullable PsiElement expr) {
    if (expr instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpr = (SqlReferenceExpression)expr;
      SqlExpression qualifier = refExpr.getQualifierExpression();
      if (qualifier == null) return false;
      if (qualifier instanceof SqlReferenceExpression) {
        SqlReferenceExpression qualifierRef = (SqlReferenceExpression)qualifier;
        DasSymbol qualifierSymbol = qualifierRef.resolveSymbol();
        if (qualifierSymbol == null || qualifierSymbol.getDasObject() instanceof DasNamespace) return false;
      }
      if (expr.getParent() instanceof SqlFunctionCallExpression) return false;
      return PsiTreeUtil.getParentOfType(expr, SqlSelectClause.class) != null;
    }
    return false;
  }

  public static boolean isHidden(@NotNull ResolveResult resolveResult) {
    if (resolveResult == null) $$$reportNull$$$0(135);
    return resolveResult instanceof SqlResolveResult && ((SqlResolveResult)resolveResult).isHidden();
  }

  public static JBIterable<ResolveResult> resolveVisible(SqlReferenceExpression expression) {
    return resolveVisible(expression.getReference());
  }

  public static JBIterable<ResolveResult> resolveVisible(PsiPolyVariantReference reference) {
    JBIterable<ResolveResult> targets = JBIterable.of(reference.multiResolve(false));
    // a single target is returned as is, even when it is hidden
    if (targets.single() != null) return targets;
    return targets.filter(item -> !isHidden(item));
  }

  public static boolean isMarkedUnresolved(@NotNull SqlReferenceExpression expression) {
    if (expression == null) $$$reportNull$$$0(136);
    // One result marked unresolved is enough, even when other results resolve.
    for (ResolveResult result : expression.multiResolve(false)) {
      if (isMarkedUnresolved(result)) return true;
    }
    return false;
  }



  public static boolean isMarkedUnresolved(@NotNull ResolveResult resolveResult) {
    if (resolveResult == null) $$$reportNull$$$0(137);
    return DasSymbolUtil.isUnresolved(DasSymbolUtil.getSymbol(resolveResult));
  }

  @Nullable
  public static VirtualFile getTopLevelFile(@NotNull PsiFile file) {
    if (file == null) {
      $$$reportNull$$$0(138);
    }

    PsiFile tmpFile = file;
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      tmpFile = ObjectUtils.notNull(context == null ? null : context.getContainingFile(), tmpFile);
    }
    else {
      InjectedLanguageManager manager = InjectedLanguageManager.getInstance(tmpFile.getProject());
      PsiFile topLevelFile = manager.getTopLevelFile(tmpFile);
      tmpFile = ObjectUtils.notNull(topLevelFile, tmpFile);
    }

    // The original file is used so that a completion or preview copy maps to the real file. The
    // result can still be null for a file that exists only in memory.
    return tmpFile.getOriginalFile().getVirtualFile();
  }



  /**
   * An empty column list takes all columns of the table expression, with hidden ones filtered out,
   * or EMPTY_TABLE when that is not a table type. Otherwise there is one column per reference, in
   * list order, and an unresolved reference becomes an UNKNOWN column with no source element.
   */
  public static SqlTableType getTableTypeOfColumnList(@NotNull List<? extends SqlReferenceExpression> colList,
                                                      @Nullable SqlExpression tableExpression) {
    if (colList == null) $$$reportNull$$$0(139);
    if (colList.isEmpty()) {
      DasType type = tableExpression == null ? null : filterHiddenColumns(tableExpression.getDasType());
      return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
    }

    List<Column> columns = new ArrayList<>();
    for (SqlReferenceExpression col : colList) {
      PsiElement element = col.resolve();
      if (element instanceof SqlColumnDefinition) {
        SqlColumnDefinition column = (SqlColumnDefinition)element;
        columns.add(new Column(column.getName(), column.getDasType(), col, element));
      }
      else if (element instanceof DbColumn) {
        DbColumn dbColumn = (DbColumn)element;
        // The column type is rebuilt for the column's own dialect and the table expression.
        DasType dasType = rebuildDasType(dbColumn.getDasType(), getSqlDialectSafe(element), tableExpression);
        columns.add(new Column(dbColumn.getName(), dasType, col, element));
      }
      else {
        columns.add(new Column(col.getName(), DasTypeSystemBase.UNKNOWN, col, null));
      }
    }

    PsiElement qualifier = null;
    if (tableExpression instanceof SqlReferenceExpression) {
      PsiElement table = ((SqlReferenceExpression)tableExpression).resolve();
      // Only a CREATE TABLE statement becomes the qualifier. Tables from other sources leave it
      // null.
      if (table instanceof SqlCreateTableStatement) {
        qualifier = table;
      }
    }
    return createType(columns, qualifier);
  }

  @Nullable
  public static ObjectKind getIdentifierKind(@NotNull SqlIdentifier identifier) {
    if (identifier == null) $$$reportNull$$$0(140);
    PsiElement parent = identifier.getParent();

    if (parent instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpression = (SqlReferenceExpression)parent;
      PsiElement result = refExpression.resolve();

      if (result instanceof DasObject) {
        return ((DasObject)result).getKind();
      }

      return refExpression.getReferenceElementType().getTargetKind();
    }

    // The specific alias and column cases come before the general SqlDefinition case, so they win
    // when an element is both.
    if (parent instanceof SqlColumnDefinition) return SqlDbElementType.COLUMN;
    if (parent instanceof SqlColumnAliasDefinitionImpl) return SqlDbElementType.COLUMN_ALIAS;
    if (parent instanceof SqlAsExpression) return SqlDbElementType.LOCAL_ALIAS;
    if (parent instanceof SqlDefinition) return ((SqlDefinition)parent).getKind();

    return null;
  }

  /**
   * Matches each tgt column with the src column of the same name, using case-sensitive or
   * case-insensitive names as asked. The result keeps tgt order and has at most one entry per tgt
   * column. With tgt [A, b], src [a] and case-insensitive names, A matches src a, and b stays as
   * it is.
   */
  @NotNull
  public static <T extends DasTypedObject> List<T> processColumnList(@NotNull List<? extends T> tgt,
                                                                     @NotNull List<T> src,
                                                                     boolean caseSensitive,
                                                                     @Nullable PairFunction<? super T, ? super T, Boolean> check,
                                                                     boolean skip) {
    if (tgt == null) $$$reportNull$$$0(141);
    if (src == null) $$$reportNull$$$0(142);

    List<T> result = new ArrayList<>(tgt.size());
    Map<String, T> tgtMap = DasUtil.newCaseAwareMap(caseSensitive);
    // If src has duplicate names, the later entry overwrites the earlier one, so only the last of
    // them can match.
    for (T column : src) {
      tgtMap.put(column.getName(), column);
    }

    for (T column : tgt) {
      // Removing the entry means a name repeated in tgt matches only once. The second occurrence
      // keeps its own column.
      T old = tgtMap.remove(column.getName());
      boolean matched = old != null && (check == null || check.fun(old, column));
      // With skip, a matched column is left out entirely. Otherwise the src column replaces the
      // tgt one. A failed check counts as no match.
      if (matched && skip) continue;
      result.add(matched ? old : column);
    }

    if (result == null) $$$reportNull$$$0(143);
    return result;
  }

  @Nullable
  private static TrigEvent getEvent(IElementType e) {
    if (e == SqlCommonKeywords.SQL_SELECT) return TrigEvent.SELECT;
    if (e == SqlCommonKeywords.SQL_INSERT) return TrigEvent.INSERT;
    if (e == SqlCommonKeywords.SQL_UPDATE) return TrigEvent.UPDATE;
    if (e == SqlCommonKeywords.SQL_DELETE) return TrigEvent.DELETE;
    return null;
  }

  @Nullable
  private static TrigEvent getEvent(PsiElement element) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(element).transform(api.TO_TYPE).transform(item -> getEvent((IElementType)item)).
      filter(Conditions.notNull()).first();
  }

  /**
   * Each child that has children of its own is one event clause. It gives the first SELECT,
   * INSERT, UPDATE or DELETE keyword among its children, or nothing. Repeated events collapse in
   * the set.
   */
  @NotNull
  public static Set<TrigEvent> getTriggerEvents(@NotNull SqlElement element) {
    if (element == null) $$$reportNull$$$0(144);
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    JBIterable<? extends PsiElement> events = api.children(element).filter(item -> api.children(item).isNotEmpty());
    if (events.isEmpty()) {
      Set set = Collections.emptySet();
      if (set == null) {
        $$$reportNull$$$0(145);
      }

      return set;
    }
    else {
      Set set = events.transform(item -> getEvent(item)).filter(Conditions.notNull()).toSet();
      if (set == null) {
        $$$reportNull$$$0(146);
      }

      return set;
    }
  }

  @NotNull
  public static DasType getTupleType(@NotNull SqlExpressionList expressionList, boolean forceTable) {
    if (expressionList == null) $$$reportNull$$$0(147);
    return getTupleType(expressionList.getExpressionList(), expressionList,
                        getSqlDialectSafe(expressionList).getDbms(), forceTable);
  }

  @NotNull
  public static DasType getTupleType(@NotNull List<SqlExpression> expressions,
                                     @Nullable PsiElement expressionList,
                                     @NotNull Dbms dbms,
                                     boolean forceTable) {
    if (expressions == null) $$$reportNull$$$0(148);
    if (dbms == null) $$$reportNull$$$0(149);
    // A table type is expected when forced, inside VALUES, after a ROW keyword, or after STRUCT on
    // BigQuery.
    boolean tableTypeExpected = forceTable;
    if (!tableTypeExpected && expressionList != null) {
      IElementType startType = PsiUtilCore.getElementType(expressionList.getFirstChild());
      tableTypeExpected = expressionList.getParent() instanceof SqlValuesExpression ||
                          startType == SqlCommonKeywords.SQL_ROW ||
                          dbms.isBigQuery() && startType == SqlCommonKeywords.SQL_STRUCT;
    }

    if (expressions.isEmpty()) {
      DasType type = tableTypeExpected ? SqlTableTypeBase.EMPTY_TABLE : DasTypeSystemBase.UNKNOWN;
      if (type == null) $$$reportNull$$$0(150);
      return type;
    }
    else if (expressions.size() == 1 && !tableTypeExpected) {
      DasType dasType = expressions.get(0).getDasType();
      if (dasType == null) $$$reportNull$$$0(151);
      return dasType;
    }
    else {
      // expressionList may be null here. The table type is built from the expressions alone.
      return new ValuesTableType(expressionList, expressions, dbms);
    }
  }

}
