package com.intellij.sql.psi.impl;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.slicer.SqlPsiUtilCoreKt;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.TextRangeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

  @NotNull
  public static SqlTableType createTableTypeWithColumns(@NotNull SqlLanguageDialectEx dialect,
                                                        @NotNull JBIterable<DasColumn> dasColumns,
                                                        @Nullable PsiElement resolved,
                                                        @NotNull DasSymbol symbol) {
    ProgressManager.checkCanceled();
    // When the symbol is itself a column, its name plus a dot is stripped from each column name.
    // Column "s.a" under symbol "s" becomes "a".
    String prefix = symbol.getKind() == SqlDbElementType.COLUMN ? symbol.getName() + "." : "";
    List<Column> columns = new ArrayList<>();
    // Sorting by name puts each nested column right after its parent, since "a" sorts before
    // "a.b". For example, [id, addr.zip, addr] becomes [addr, addr.zip, id].
    List<DasColumn> sortedColumns = dasColumns.sort(Comparator.comparing(DasNamed::getName)).toList();
    for (int i = 0; i < sortedColumns.size(); i++) {
      DasColumn current = sortedColumns.get(i);
      List<DasColumn> children = new ArrayList<>();
      String currentName = current.getName();
      // This consumes every following name that starts with the current name plus a dot,
      // grandchildren included, and advances i past them. They become part of the parent's type
      // instead of separate columns.
      while (i + 1 < sortedColumns.size() && sortedColumns.get(i + 1).getName().startsWith(currentName + ".")) {
        children.add(sortedColumns.get(i + 1));
        i++;
      }

      DasType dasType = getObjectColumnDasType(dialect, current, JBIterable.from(children));
      // The same column serves as both the element and the source element.
      columns.add(new Column(currentName.substring(prefix.length()), dasType, (DbColumn)current, (DbColumn)current));
    }

    return createType(null, ":", columns, resolved);
  }

  @Nullable
  private static PsiElement getPossiblyInjectedElement(@NotNull PsiFile file, int offset) {
    PsiElement result = InjectedLanguageManager.getInstance(file.getProject()).findInjectedElementAt(file, offset);
    if (result == null) result = file.findElementAt(offset);
    return result;
  }

  @Nullable
  public static <T extends PsiElement> T getElementBySelection(@NotNull PsiFile file,
                                                               int start,
                                                               int end,
                                                               @NotNull Class<T> elementClass) {
    PsiElement element1 = getPossiblyInjectedElement(file, start);
    // end is exclusive, so end - 1 is the last selected character. A selection [10, 15) probes
    // offsets 10 and 14.
    PsiElement element2 = getPossiblyInjectedElement(file, end - 1);
    // Selection edges that fall on whitespace are moved to the token just after leading whitespace
    // and just before trailing whitespace.
    if (element1 instanceof PsiWhiteSpace) {
      element1 = file.findElementAt(element1.getTextRange().getEndOffset());
    }
    if (element2 instanceof PsiWhiteSpace) {
      element2 = file.findElementAt(element2.getTextRange().getStartOffset() - 1);
    }

    if (element1 != null && element2 != null) {
      PsiElement parent = PsiTreeUtil.findCommonParent(element1, element2);
      // false lets the common parent itself match elementClass.
      return PsiTreeUtil.getParentOfType(parent, elementClass, false);
    }
    return null;
  }

  @NotNull
  public static String getEffectiveName(@NotNull String name, boolean isQuoted, @NotNull Casing casing) {
    // Quoted and unquoted names may follow different casing rules. MIXED is mapped to LOWER so the
    // result always has a single case.
    Case aCase = casing.choose(!isQuoted);
    if (aCase == Case.MIXED) {
      aCase = Case.LOWER;
    }
    String s = aCase.apply(name);
    return s;
  }

  @NotNull
  public static DataType getNormalizedDataType(@NotNull SqlReferenceExpression expression) {
    Casing casing = NamingServices.getNamingService(getDbms(expression)).getDefaultCasing();
    String name = getEffectiveName(expression.getName(), expression.isQuoted(), casing);

    // An unqualified name yields a type with only its name set.
    if (expression.getQualifierExpression() == null) {
      return DataTypeFactory.ofArgs(null, name, null, true);
    }

    List<SqlReferenceExpression> refs = new SmartList<>();
    SqlReferenceExpression ref = expression;
    // This collects the qualifier chain from the rightmost part to the leftmost. Any non-reference
    // qualifier makes the type UNKNOWN.
    while (true) {
      refs.add(ref);
      SqlExpression qualifier = ref.getQualifierExpression();
      if (qualifier == null) break;
      if (qualifier instanceof SqlReferenceExpression) {
        ref = (SqlReferenceExpression) qualifier;
      }
      else {
        return DataType.UNKNOWN;
      }
    }

    // At most three parts are supported. For a.b.c, refs is [c, b, a], giving schema a, module b
    // and name c. For b.c, the schema is b and there is no module.
    if (refs.size() > 3) {
      return DataType.UNKNOWN;
    }

    SqlReferenceExpression leftmostRef = refs.get(refs.size() - 1);
    String schema = refs.size() > 1 ? getEffectiveName(leftmostRef.getName(), leftmostRef.isQuoted(), casing) : null;
    String module = refs.size() == 3 ? getEffectiveName(refs.get(1).getName(), refs.get(1).isQuoted(), casing) : null;
    return DataTypeFactory.of(schema, module, name, -1, 0, null, null, false, true);
  }

  public static boolean traverseDataSources(@NotNull List<DbDataSource> roots,
                                            @Nullable SqlImportState importChecker,
                                            @NotNull Predicate<DbDataSource> consumer) {
    // This is a breadth-first walk from the roots up through parent data sources. Ids are
    // deduplicated, so shared parents are visited once and cycles end.
    Set<String> visited = new HashSet<>();
    List<DbDataSource> queue = new ArrayList<>(roots);
    while (!queue.isEmpty()) {
      DbDataSource dataSource = queue.remove(0);
      if (!visited.add(dataSource.getUniqueId())) continue;
      // A source rejected by the import check is skipped together with its parents, because
      // parents are only queued after this point.
      if (importChecker != null && !importChecker.isImported(dataSource.getDelegate(), null)) continue;
      // The walk returns false as soon as the consumer asks to stop.
      if (!consumer.test(dataSource)) return false;
      DasDataSource d = dataSource.getDelegate();
      if (d instanceof SqlDataSource) {
        ContainerUtil.addIfNotNull(queue, ((SqlDataSource) d).getParentDataSource());
      }
    }
    return true;
  }

  public static boolean processSqlDataSourceFiles(@NotNull SqlDataSource ds,
                                                  @NotNull SqlScopeProcessor processor,
                                                  @NotNull ResolveState state,
                                                  @NotNull PsiFile contextFile,
                                                  @NotNull PsiElement place) {
    // This stops at the first file whose declarations processing returns false.
    for (SqlFile file : ds.getSqlFiles()) {
      if (!file.processDeclarations(processor, state, contextFile, place)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isRefWithDblink(@NotNull PsiElement e) {
    PsiElement last = e.getLastChild();
    // True only for a reference whose last child is a reference targeting a database link.
    return e instanceof SqlReferenceExpression &&
           last instanceof SqlReferenceExpression &&
           ((SqlReferenceExpression)last).getReferenceElementType().getTargetKind() == ObjectKind.DB_LINK;
  }

  public static boolean processExcludedRefInInsertConflict(@Nullable String name,
                                                           @NotNull PsiElement place,
                                                           boolean resolve,
                                                           @NotNull SqlScopeProcessor processor,
                                                           @NotNull ReservedEntity targetEntity) {
    if (equalsInsensitiveOrTrue(name, targetEntity.name, resolve)) {
      SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
      // The reserved entity is offered only inside a conflict action clause that has an UPDATE
      // keyword.
      PsiElement conflictAction =
        api.parents(place).filter(isType(SqlCompositeElementTypes.SQL_CONFLICT_ACTION_CLAUSE)).first();
      if (conflictAction != null && !api.children(conflictAction).filter(isType(SqlCommonKeywords.SQL_UPDATE)).isEmpty()) {
        SqlDmlInstruction insert = api.parents(place).filter(SqlDmlInstruction.class).first();
        DasType type = insert == null ? DasTypeSystemBase.UNKNOWN : insert.getTargetExpression().getDasType();
        // An unknown target type falls back to the empty table type, so the processor always
        // receives a table type.
        DasType entityType = type == DasTypeSystemBase.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type;
        if (!processor.executeTarget(targetEntity, entityType, null, ResolveState.initial())) {
          return false;
        }
      }
    }
    return true;
  }

  public static boolean isRecursive(@NotNull SqlTableDefinition table) {
    // The result is cached until any PSI modification.
    return CachedValuesManager.getCachedValue(table, () -> CachedValueProvider.Result
      .create(calcIsRecursive(table), PsiModificationTracker.MODIFICATION_COUNT));
  }

  /**
   * The table counts as recursive when its own FROM expression contains a reference to it. Any
   * missing query part means it is not recursive.
   */
  private static boolean calcIsRecursive(@NotNull SqlTableDefinition table) {
    SqlExpression expression = table.getQueryExpression();
    if (!(expression instanceof SqlQueryExpression)) return false;
    SqlTableExpression tableExpression = ((SqlQueryExpression)expression).getTableExpression();
    if (tableExpression == null) return false;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return false;
    SqlExpression fromExpression = fromClause.getFromExpression();
    if (fromExpression == null) return false;
    for (SqlReferenceExpression ref : sqlTraverser(fromExpression).filter(SqlReferenceExpression.class)) {
      if (ref.getReference().isReferenceTo(table)) return true;
    }
    return false;
  }

  /**
   * Returns the index of the column whose own element or source element is equivalent to element.
   * Returns -1 for a null element or no match.
   */
  public static int findColumnByElement(@NotNull SqlTableType type, @Nullable PsiElement element) {
    if (element == null) return -1;
    int count = type.getColumnCount();
    for (int i = 0; i < count; i++) {
      PsiElement columnElement = type.getColumnElement(i);
      PsiElement sourceElement = type.getSourceColumnElement(i);
      if (columnElement.isEquivalentTo(element) || sourceElement != null && sourceElement.isEquivalentTo(element)) {
        return i;
      }
    }
    return -1;
  }

  public static boolean hasNonEditableFragment(@NotNull Document document, @NotNull PsiElement element) {
    TextRange range = element.getTextRange();
    // For injected documents, all non-editable fragments are merged into one enclosing range
    // before the intersection test.
    if (document instanceof DocumentWindow window) {
      TextRange nonEditableRange = TextRangeUtil.getEnclosingTextRange(
        InjectedLanguageManager.getInstance(element.getProject()).getNonEditableFragments(window));
      return nonEditableRange.intersects(range);
    }
    // In a host document, any range guard over the element's range counts as non-editable.
    return document.getRangeGuard(range.getStartOffset(), range.getEndOffset()) != null;
  }

  public static boolean canBeQualifier(@NotNull ResolveResult resolveResult) {
    PsiElement element = resolveResult.getElement();
    // Only database objects can qualify, and the dialect decides which of them may.
    return element instanceof DasObject && getSqlDialectSafe(element).canBeQualifier((DasObject)element);
  }

  public static class Column {
    public final String name;
    public final DasType dasType;
    public final PsiElement element;
    /**
     * May be null.
     */
    public final PsiElement sourceElement;

    public Column(String name, DasType dasType, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.dasType = dasType;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  /**
   * Collects column references in the select list that are outside aggregate calls. These are the
   * candidates that need to appear in GROUP BY. The result is empty without a select clause or
   * table expression.
   */
  @NotNull
  public static List<SqlReferenceExpression> getNonAggregateColumnRefs(@NotNull SqlQueryExpression o) {
    SqlSelectClause selectClause = o.getSelectClause();
    if (selectClause == null) {
      return Collections.emptyList();
    }

    SqlTableExpression tableExpression = o.getTableExpression();
    if (tableExpression == null) {
      return Collections.emptyList();
    }

    final PsiElement table = resolveTable(tableExpression);
    final List<? extends PsiElement> columns = table instanceof SqlAsExpression
                                               ? ((SqlAsExpression)table).getColumnAliasList()
                                               : table instanceof DasObject
                                                 ? DasUtil.getColumns((DasObject)table).filter(PsiElement.class).toList()
                                                 : ContainerUtil.emptyList();

    // Without GROUP BY, and on H2 always, the references only matter when some aggregate is
    // present. Otherwise the result is empty.
    final boolean checkAggregatesPresent = getSqlDialectSafe(o).getDbms().isH2() || tableExpression.getGroupByClause() == null;
    // An array so the anonymous visitor can update it.
    final boolean[] hasAggregates = {false};
    final SmartList<SqlReferenceExpression> nonAggregatedRefs = new SmartList<>();
    selectClause.accept(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof SqlQueryExpression) return; // restrict to only one level
        // Children are visited first, so nested calls are checked before their enclosing element.
        super.visitElement(element);

        if (checkAggregatesPresent && !hasAggregates[0] && element instanceof SqlFunctionCallExpression) {
          // Window calls are excluded here. For example, sum(x) over (...) alone does not make the
          // query aggregating.
          hasAggregates[0] = isAggregate((SqlFunctionCallExpression)element, false);
        }
        if (element instanceof SqlReferenceExpression) {
          SqlReferenceExpression ref = (SqlReferenceExpression)element;
          if (ref.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE &&
              !inAggregateFunctionCall(ref) &&
              isHighlightableForGroupBy(table, columns, ref)) {
            nonAggregatedRefs.add(ref);
          }
        }
      }
    });

    return checkAggregatesPresent && !hasAggregates[0] ? Collections.emptyList() : nonAggregatedRefs;
  }

  private static boolean isHighlightableForGroupBy(PsiElement table, List<? extends PsiElement> columns, SqlReferenceExpression e) {
    // The search stops at the statement. A reference in GROUP BY, WHERE or any other non-select
    // clause is not reported.
    SqlClause clause = PsiTreeUtil.getContextOfType(e, SqlClause.class, true, SqlStatement.class);
    // e.g. we're in group by clause itself, don't highlight it
    if (clause != null && !(clause instanceof SqlSelectClause)) {
      return false;
    }

    DasSymbol targetSym = e.resolveSymbol();
    ObjectKind targetSymKind = targetSym != null ? targetSym.getKind() : null;
    // Only references that resolve to columns are reported.
    if (targetSymKind != SqlDbElementType.COLUMN) return false;

    SqlResultSetExpression expression = findResultSetExpression(e);
    if (expression == null) return true;
    // A reference inside a subquery that reads another table is reported only if it resolves to
    // one of the outer table's columns.
    if (isCorrelatedQuery(expression, table)) {
      return columns.contains(e.resolve());
    }
    else if (expression instanceof SqlQueryExpression) {
      SqlTableExpression tableExpression = ((SqlQueryExpression)expression).getTableExpression();
      SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();
      // A subquery over an aliased source is not reported.
      if (fromClause != null && fromClause.getFromExpression() instanceof SqlAsExpression) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static SqlResultSetExpression findResultSetExpression(SqlReferenceExpression e) {
    // Only the nearest enclosing parenthesized expression is searched. The reference must lie
    // strictly inside one of its result set expressions.
    SqlParenthesizedExpression parenthesized =
      PsiTreeUtil.getContextOfType(e, SqlParenthesizedExpression.class);
    if (parenthesized == null) return null;
    for (SqlExpression expression : parenthesized.getExpressionList()) {
      if (expression instanceof SqlResultSetExpression && PsiTreeUtil.isAncestor(expression, e, true)) {
        return (SqlResultSetExpression)expression;
      }
    }
    return null;
  }

  private static boolean inAggregateFunctionCall(SqlReferenceExpression ref) {
    // This walks outward through enclosing calls. In count(abs(x)), x counts as aggregated.
    for (SqlFunctionCallExpression call = getFunctionCallParent(ref);
         call != null;
         call = getFunctionCallParent(call)) {
      if (isAggregate(call, true)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  private static SqlFunctionCallExpression getFunctionCallParent(@Nullable PsiElement o) {
    // Calls beyond the enclosing query do not count.
    return PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class, true, SqlQueryExpression.class);
  }

  private static boolean isAggregate(@Nullable SqlFunctionCallExpression call, boolean allowAnalyticClause) {
    if (call == null) return false;
    // Analytic calls are rejected only when they are not allowed. A reference inside sum(x) over
    // (...) still counts as aggregated.
    if (!allowAnalyticClause) {
      PsiElement analyticClause = PsiTreeUtil.findSiblingForward(call.getFirstChild(),
                                                                 SqlCompositeElementTypes.SQL_ANALYTIC_CLAUSE,
                                                                 true,
                                                                 null);
      if (analyticClause != null) return false;
    }

    return SqlPsiUtilCoreKt.isAggregateCall(call);
  }

  public static boolean isCorrelatedQuery(@NotNull SqlResultSetExpression expression, @Nullable PsiElement table) {
    if (expression instanceof SqlQueryExpression) {
      SqlQueryExpression query = (SqlQueryExpression)expression;
      PsiElement queryTable = resolveTable(query.getTableExpression());
      // A subquery whose table cannot be resolved also counts as correlated.
      return queryTable == null || !queryTable.equals(table);
    }
    return false;
  }

  @Nullable
  public static PsiElement resolveTable(@Nullable SqlTableExpression tableExpression) {
    if (tableExpression == null) return null;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return null;
    SqlExpression fromExpression = fromClause.getFromExpression();
    if (fromExpression == null) return null;
    // An alias is unwrapped. Only a plain table reference resolves; anything else yields null.
    if (fromExpression instanceof SqlAsExpression) {
      fromExpression = ((SqlAsExpression)fromExpression).getExpression();
    }
    if (fromExpression instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)fromExpression).resolve();
    }
    return null;
  }
}
