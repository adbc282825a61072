package com.intellij.sql.psi.impl;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasHideableObject;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitTarget;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.JBIterable;
import java.util.List;

import kotlin.ranges.IntRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

  public static @NotNull DasType filterHiddenColumns(final @NotNull DasType type) {
    DasType filtered = type instanceof SqlTableType tt ? filterHiddenColumns(tt) : type;
    return filtered;
  }

  public static @NotNull SqlTableType filterHiddenColumns(final @NotNull SqlTableType result) {
    SqlTableType res = result;
    // Walk from the last column to the first so each subtract(i) only drops columns after the ones
    // still to visit, and index i still names the same column in res as in result.
    for (int i = result.getColumnCount() - 1; i >= 0; --i) {
      PsiElement element = result.getSourceColumnElement(i);
      if (element instanceof DasHideableObject && ((DasHideableObject)element).isHidden()) {
        res = res.subtract(i);
      }
    }
    return res;
  }

  public static @NotNull JBIterable<Version> getDbVersions(final @NotNull SqlFile file) {
    DbDataSource ds = DbImplUtilCore.getForcedDataSource(file);
    // A forced data source overrides the file's attached sources.
    if (ds != null) return JBIterable.of(ds.getVersion());

    return JBIterable.from(getDataSources(file))
      .filterMap(dataSource -> dataSource.getVersion());
  }

  public static @Nullable PsiElement getTargetByIdElement(PsiElement id, boolean forceResolved) {
    PsiElement parent = id.getParent();
    PsiElement p;
    // Only the definition's own name element counts, not other identifiers inside it.
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == id) {
      p = parent;
    }
    else if (parent instanceof SqlReferenceExpression) {
      PsiElement resolved = ((SqlReferenceExpression)parent).resolve();
      // Without forceResolved an unresolved reference yields the reference expression itself; with
      // it, null.
      p = !forceResolved && resolved == null ? parent : resolved;
    }
    else {
      p = null;
    }

    return getTargetElement(p);
  }

  public static PsiElement getTargetElement(PsiElement p) {
    if (!(p instanceof DasSynonym && ((DasSynonym)p).getKind() == SqlDbElementType.SYNONYM)) {
      return p;
    }
    DasObject t = DasUtil.resolveFinalTarget((DasSynonym)p);
    // A null final target is returned as null, not as the synonym; a non-PSI target leaves the
    // synonym itself as the result.
    return t == null || t instanceof PsiElement ? (PsiElement)t : p;
  }

  public static void quoteIdentifier(Project project, final SqlIdentifier id, final SqlLanguageDialect dialect) {
    String name;
    // forceResolved is set, so an unresolved identifier gives a null target and the raw identifier
    // name is used.
    PsiElement target = getTargetByIdElement(id, true);
    if (target instanceof DbElement) {
      name = ((DbElement)target).getName();
    } else {
      name = id.getName();
      if (target instanceof DasObject && dialect instanceof SqlLanguageDialectEx) {
        // The name is recased to the dialect's plain form for the target's kind before enquoting.
        name = ((SqlLanguageDialectEx)dialect).getCasing(((DasObject)target).getKind(), (DasObject)target).plain.apply(name);
      }
    }
    NamingService service = NamingServices.getNamingService(getDbms(id));
    String enquoted = service.enquote(name, getIdentifierKind(id));
    id.setName(enquoted);
  }

  public static void unquoteIdentifier(Project project, SqlIdentifier id, SqlLanguageDialect dialect) {
    SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(id.getName(), dialect, project);
    // The name does not parse as an identifier in this dialect, so the identifier is left as it
    // is.
    if (newId == null) return;
    id.replace(newId);
  }

  public static boolean canUnquote(@NotNull String newText, @Nullable ObjectKind kind, @NotNull NamingService service) {
    return StringUtil.equals(service.catToScript(newText, kind), newText);
  }

  public static @NotNull ObjectKind getQualifierKind(final @NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    PsiElement resolve = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
    // An unqualified reference inside a query clause is taken to name a table.
    if (qualifier == null && PsiTreeUtil.getParentOfType(element, SqlQueryClause.class) != null) return SqlDbElementType.TABLE;
    return resolve instanceof DasObject ? getKindSynonymAware((DasObject)resolve) : SqlDbElementType.NONE;

  }

  public static @NotNull DasType getQualifierDasType(final @NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // Without a qualifier the type is UNKNOWN before unwrapping.
    DasType qType = DasTypeUtilsKt.unwrap(qualifier != null ? qualifier.getDasType() : DasTypeSystemBase.UNKNOWN, true);
    return qType;
  }

  public static boolean isAutoVal(final @NotNull SqlColumnDefinition col) {
    return getSqlDialectSafe(col).isAutoIncrementColumn(col);
  }

  public static boolean isAutoVal(final @NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isAutoVal((SqlColumnDefinition)col) : DasUtil.isAutoGenerated(col);
  }

  public static boolean isComputedVal(final @NotNull SqlColumnDefinition col) {
    // When a stub is available, the computed flag is read from its model column; otherwise the AST
    // is searched for a generated clause.
    SqlColumnStub greenStub = col instanceof SqlColumnDefinitionImpl ? (SqlColumnStub)((SqlColumnDefinitionImpl)col).getGreenStub() : null;
    if (greenStub != null) {
      BasicTableOrViewColumn tc = ObjectUtils.tryCast(greenStub.getElement(), BasicTableOrViewColumn.class);
      // A stub element that is not a table or view column counts as not computed.
      return tc != null && tc.isComputed();
    }
    else {
      ASTNode node = col.getNode();
      return node != null && node.findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
    }
  }

  public static boolean isComputedVal(final @NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isComputedVal((SqlColumnDefinition)col) : DasUtil.isComputed(col);
  }

  /**
   * Statements starting before offset, nearest first. Only elements that end after offset are
   * descended into, so statements nested inside earlier, finished statements are not listed.
   * Post-order yields nested statements before the statement that contains them.
   */
  public static @NotNull JBIterable<SqlStatement> iterateStatementsBackward(final @NotNull PsiFile file, final int offset) {
    return SyntaxTraverser.revPsiTraverser().withRoot(file)
      .expand(e -> e.getTextRange().getEndOffset() > offset).postOrderDfsTraversal()
      .filter(SqlStatement.class)
      .filter(stmt -> stmt.getTextRange().getStartOffset() < offset);
  }

  public static <T extends DasTypedObject> void mergeColumnListInto(final @NotNull List<T> a,
                                                                    final @NotNull List<T> b,
                                                                    boolean caseSensitive,
                                                                    @Nullable PairFunction<? super T, ? super T, Boolean> mergeCheck) {
    // a is modified in place; only what processColumnList returns from b is appended.
    a.addAll(processColumnList(b, a, caseSensitive, mergeCheck, true));
  }

  public static boolean hasSameTypes(final @Nullable PsiColumn col1, final @Nullable PsiColumn col2) {
    // If either column is null, they match only when both are null.
    return (col1 != null && col2 != null) ? col1.getDasType().toDataType().equals(col2.getDasType().toDataType()) : col1 == col2;
  }

  public static boolean equalsInsensitiveOrTrue(final @Nullable String a, final @Nullable String b, final boolean sensitive) {
    return !sensitive || Comparing.strEqual(a, b, false);
  }

  public static @NotNull PsiElement @NotNull [] getRelatedElements(final @NotNull SqlDefinition definition) {
    // The array is recomputed after any PSI change and the same instance is handed to every caller
    // until then, so callers must not modify it.
    PsiElement[] value = CachedValuesManager.getCachedValue(definition, () -> {
      PsiElement[] elements = calcRelatedElements(definition);
      return new CachedValueProvider.Result<>(elements, PsiModificationTracker.MODIFICATION_COUNT);
    });
    return value;
  }

  private static @NotNull PsiElement @NotNull [] calcRelatedElements(final @NotNull SqlDefinition definition) {
    SqlReferenceExpression id = ObjectUtils.tryCast(definition.getNameElement(), SqlReferenceExpression.class);
    if (id == null) {
      return PsiElement.EMPTY_ARRAY;
    }
    // A reference with the name's text and reference type is built in the definition's context so
    // that multiResolve finds every object of that name.
    SqlReferenceExpression def =
      SqlPsiElementFactory.createReferenceFromText(id.getText(), getSqlDialectSafe(definition), id.getReferenceElementType(), definition);
    if (def == null) {
      return PsiElement.EMPTY_ARRAY;
    }

    ResolveResult[] result = def.multiResolve(false);
    int length = result.length;
    if (length == 0) {
      return PsiElement.EMPTY_ARRAY;
    }
    else {
      PsiElement[] referred = new PsiElement[length];

      for (int i = 0; i < length; ++i) {
        referred[i] = result[i].getElement();
      }

      return referred;
    }
  }

  public static boolean isBodyLazyBlock(final @Nullable PsiElement e) {
    // && binds tighter than ||: generic lazy-parseable elements count unless they are SQL's own;
    // code blocks always count.
    return e instanceof LazyParseablePsiElement && !(e instanceof SqlLazyParseablePsiElement) || e instanceof SqlCodeBlockElement;
  }

  /**
   * Finds the first contiguous run of columns whose immediate source is source, or what source
   * resolves to. Example: sources [x, s, s, y, s] give from 1, to 3, so the range is 1..2; the
   * later s is ignored. With no match, from stays -1 and the range starts below zero, which
   * callers treat as not found.
   */
  private static @NotNull IntRange indicesOfImmediateSource(final @NotNull SqlTableType type, final @NotNull PsiElement source) {
    int from = -1;
    int to = type.getColumnCount();

    for (int index = 0; index < to; ++index) {
      PsiElement immediate;
      // The empty loop body is intended: it follows implicit targets through their context
      // elements until it reaches a non-implicit element.
      for(immediate = type.getImmediateSourceColumnElement(index); immediate instanceof SqlImplicitTarget; immediate = ((SqlImplicitTarget)immediate).getContextElement()) {
      }

      // The resolve is redone for every column, so a reference source is matched both as written
      // and as its target.
      boolean matched = immediate == source || source instanceof SqlReferenceExpression && immediate == ((SqlReferenceExpression)source).resolve();
      if (matched && from < 0) {
        from = index;
      }
      else if (!matched && from >= 0) {
        to = index;
        break;
      }
    }

    IntRange range = new IntRange(from, to - 1);
    return range;
  }

  private static boolean inColumnProvidingContext(final @NotNull SqlQueryExpression query) {
    // Result-set expressions and clauses directly under CREATE VIEW are skipped; the first other
    // ancestor alone decides the answer.
    for (PsiElement e : sqlParents(query)) {
      if (!(e instanceof SqlResultSetExpression) &&
          !(e instanceof SqlClause && e.getParent() instanceof SqlCreateViewStatement)) {
        // Only INSERT, or a view with explicit column aliases, maps select items onto target
        // columns.
        return e instanceof SqlInsertDmlInstruction ||
               e instanceof SqlCreateViewStatement && ((SqlCreateViewStatement)e).getColumnAliases().length > 0;
      }
    }

    return false;
  }

  private static @Nullable SqlExpression getSelectExpression(final @NotNull SqlSelectClause select, final @NotNull PsiElement element) {
    for (SqlExpression expression : select.getExpressions()) {
      if (expression.getTextRange().contains(element.getTextRange().getStartOffset())) {
        return expression;
      }
    }

    return null;
  }

  private static @Nullable SqlElement getResultSetExpressionList(final @Nullable PsiElement element) {
    if (element == null) return null;
    // A VALUES-style expression list takes precedence over an enclosing select clause.
    SqlExpressionList parent = SqlValuesParameterInfoUtils.findExpressions(element);
    if (parent != null) return parent;

    SqlSelectClause select = PsiTreeUtil.getParentOfType(element, SqlSelectClause.class);
    if (select != null) {
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(select, SqlQueryExpression.class);
      // A select clause counts only when its query feeds columns elsewhere; otherwise there is no
      // list.
      return query != null && inColumnProvidingContext(query) ? select : null;
    }
    return null;
  }

  public static @Nullable IntRange getImmediateColumnSourceIndices(final @Nullable PsiElement element,
                                                                   final @Nullable SqlElement anExpressionList,
                                                                   final boolean strictLevel) {
    if (element == null) return null;

    SqlElement expressionList = anExpressionList != null ? anExpressionList : getResultSetExpressionList(element);
    // strictLevel requires element to be a direct child of the list, so nested subexpressions get
    // null.
    if (strictLevel && element.getParent() != expressionList) return null;
    if (expressionList instanceof SqlExpressionList) {
      int index = SqlValuesParameterInfoUtils.getCurrentParameterIndex((SqlExpressionList)expressionList, element.getTextRange().getStartOffset());
      // A negative index means the offset lies in no parameter; one parameter maps to a
      // single-column range.
      return index >= 0 ? new IntRange(index, index) : null;
    }
    else if (expressionList instanceof SqlSelectClause) {
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(expressionList, SqlQueryExpression.class);
      if (query == null) return null;

      DasType dasType = query.getDasType();
      if (!(dasType instanceof SqlTableType)) return null;

      SqlExpression expression = getSelectExpression((SqlSelectClause)expressionList, element);
      if (expression == null) return null;

      IntRange indices = indicesOfImmediateSource((SqlTableType)dasType, expression);
      // A negative start means no column of the query comes from this select item.
      return indices.getStart() >= 0 ? indices : null;
    }
    else {
      return null;
    }
  }

  public static @NotNull JBIterable<? extends DasObject> unwrapFake(final @Nullable DasObject obj) {
    return obj instanceof SqlFileImpl.GroupImpl ? ((SqlFileImpl.GroupImpl)obj).delegates() : JBIterable.of(obj);
  }

  public static boolean isColumnQualifier(final @NotNull PsiElement place) {
    return isQualifier(place, SqlDbElementType.COLUMN);
  }

  public static boolean isQualifier(final @NotNull PsiElement place, final @NotNull ObjectKind qualifiedKind) {
    if (!(place instanceof SqlReferenceExpression)) return false;

    PsiElement parent = place.getParent();
    // Example: in t.col, place t is a qualifier of kind COLUMN.
    return parent instanceof SqlReferenceExpression && ((SqlReferenceExpression)parent).getQualifierExpression() == place &&
           ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind() == qualifiedKind;
  }

  public static @Nullable SqlExpression getQualifier(final @NotNull PsiElement element) {
    SqlReferenceExpression re = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    return re != null ? re.getQualifierExpression() : null;
  }

  public static boolean isColumnReference(final @NotNull PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
  }

  public static @NotNull JBIterable<? extends DasObject> getSiblingObjects(
    final @NotNull SqlDefinition anchor, final @NotNull Class<? extends SqlDefinition> targetClass
  ) {
    return sqlChildren(sqlParent(anchor)).filter(targetClass)
      .filter(DbSqlUtilCore.byName(anchor, null, DbImplUtilCore.getCasingProvider(anchor)));
  }

  public static @NotNull DasType getObjectColumnDasType(
    final @NotNull SqlLanguageDialectEx dialect, final @NotNull DasColumn column, JBIterable<DasColumn> children
  ) {
    // Building a table type can be costly, so cancellation is honoured first.
    ProgressManager.checkCanceled();
    if (!children.isEmpty()) {
      PsiElement resolved = DbSqlUtilCore.getPsiDelegate(column);
      // column must be a DasSymbol here, or the cast fails.
      return createTableTypeWithColumns(dialect, children, resolved, (DasSymbol)column);
    }
    else {
      return column.getDasType();
    }
  }
}
