package com.intellij.sql.psi.impl;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.types.DasColumniationType;
import com.intellij.database.types.DasDefinedType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.Version;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasInlineSymbol;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = element -> element.getPsi();

  public static @NotNull Condition<PsiElement> byElementType(final IElementType @NotNull ... type) {
    Condition<PsiElement> condition = element -> ArrayUtil.contains(getElementType(element), type);
    return condition;
  }

  public static @NotNull JBIterable<PsiElement> sqlParents(@Nullable PsiElement e) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    // Dummy blocks are skipped so callers see the logical parent chain.
    JBIterable<PsiElement> iterable = api.parents(e).filter(Conditions.compose(api.TO_TYPE, Conditions.notEqualTo(SqlElementTypes.SQL_DUMMY_BLOCK)));
    return iterable;
  }

  public static @NotNull JBIterable<SqlCompositeElement> sqlCompositeElements(@Nullable PsiElement root) {
    // Keyword tokens are excluded; expansion goes only into the root and into batch blocks, so
    // composite elements nested in other composites are not returned.
    SyntaxTraverser<PsiElement> s = sqlTraverser(root).filterTypes(Conditions.notInstanceOf(SqlKeywordTokenType.class));
    JBIterable<SqlCompositeElement>
      iterable = s.expand(Conditions.or(Conditions.is(root),
                                        Conditions.compose(s.api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK))))
      .filter(SqlCompositeElement.class);
    return iterable;
  }

  public static @Nullable @Contract("null -> null") SqlExpression skipParenthesizedExprDown(final SqlExpression expression) {
    SqlExpression e = expression;
    while (e instanceof SqlParenthesizedExpression) e = ((SqlParenthesizedExpression)e).getExpression();
    return e;
  }

  public static @Nullable IElementType getElementType(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }

  private static @Nullable String getNameOrText(@Nullable PsiElement e) {
    return e instanceof SqlNameElement ? ((SqlNameElement)e).getName() :
           e instanceof DasObject ? ((DasObject)e).getName() :
           e != null? e.getText() : null;
  }

  public static @Nullable SqlTableType convertToTableType(@NotNull DasType type, @NotNull PsiElement context) {
    // Collection wrappers are removed first, so a collection of a table-like type is treated as
    // that type.
    DasType unwrapped = DasTypeUtilsKt.unwrapCollections(type);
    if (unwrapped instanceof SqlTableType) {
      return (SqlTableType)unwrapped;
    }
    else if (unwrapped instanceof DasColumniationType) {
      return new TableBasedSqlTableTypeImpl<>(context, ((DasColumniationType)unwrapped).getColumnScope().getAllElements(), null);
    }
    else if (unwrapped instanceof DasDefinedType) {
      return SqlTableTypeBase.createObjectTypeType(((DasDefinedType)unwrapped).getTypeClass().getDefinition(),
                                                   unwrapped instanceof PsiElement ? (PsiElement)unwrapped : context, context);
    }
    return null;
  }

  public static @NotNull SqlTableType getSelectType(@NotNull List<? extends SqlExpression> list,
                                                    @Nullable PsiElement qualifier) {
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : list) {
      // An AS expression with an explicit column alias list adds one column per alias, and none
      // for the expression itself.
      if (e instanceof SqlAsExpression) {
        SqlColumnAliasListImpl aliasList = PsiTreeUtil.getChildOfType(e, SqlColumnAliasListImpl.class);
        if (aliasList != null) {
          for (SqlDefinition alias : aliasList.getColumnAliasList()) {
            DasType dasType = aliasList.getAliasedDasType(alias);
            result = result.add(SqlTableTypeBase.ensureTableType(dasType, alias, qualifier));
          }
          continue;
        }
      }
      // The type is read before any cast is unwrapped below, so a cast item keeps the cast's
      // result type while its name comes from the target type or inner expression.
      DasType dasType = e.getDasType();

      SqlTypeCastExpression cast = ObjectUtils.tryCast(e, SqlTypeCastExpression.class);
      String name = null;
      String aliasName = null;
      boolean quoted = false;

      if (cast != null) {
        e = cast.getExpression();
        SqlTypeElement element = cast.getTypeElement();
        // For a typed cast, the column name is the target type's specification text, and it is
        // never overwritten by the inner expression's name.
        if (element != null) name = element.getDasType().getSpecification();
      }
      // A function call named cast (in any letter case) is reduced to its first argument so that
      // argument's name labels the column; with no arguments, the call itself is kept.
      if (e instanceof SqlFunctionCallExpression) {
        SqlReferenceExpression fooRef = ((SqlFunctionCallExpression)e).getNameElement();
        String fooName = fooRef == null ? null : fooRef.getName();
        if (fooName != null && fooName.equalsIgnoreCase("cast")) {
          SqlExpressionList params = ((SqlFunctionCallExpression)e).getParameterList();
          List<SqlExpression> args = params == null ? null : params.getExpressionList();
          if (!ContainerUtil.isEmpty(args)) {
            e = args.get(0);
          }
        }
      }
      if (name == null) {
        name = getNameOrText(e);
        quoted = e instanceof SqlNameElement
                 ? ((SqlNameElement)e).isQuotedIdentifier()
                 : e instanceof SqlDefinition && ((SqlDefinition)e).isNameQuoted();
      }
      if (e instanceof SqlReferenceExpression) {
        // aliasName is the name or text of the qualifier of the column the reference resolves to,
        // and stays null for other expressions.
        PsiElement columnQualifier = getQualifier(((SqlReferenceExpression)e).resolveSingle());
        aliasName = getNameOrText(columnQualifier);
      }
      // A select item is flattened into its own columns when it is named "*", or when it is the
      // only item in the list and the dialect is Exasol.
      boolean flatten = "*".equals(name) || list.size() == 1 && getSqlDialectSafe(e).getDbms() == Dbms.EXASOL;
      if (flatten && dasType instanceof SqlTableType) {
        // Without a name, the table type is added unchanged instead of being re-aliased.
        dasType = name == null ? dasType : ((SqlTableType)dasType).flattenedAlias(name, qualifier, e);
      }
      else if (flatten && dasType == DasTypeSystemBase.UNKNOWN) {
        // A flattened item of unknown type contributes no columns at all, so the resulting table
        // can have fewer columns than the list has items.
        continue;
      }
      else {
        dasType = SqlTableTypeBase.createType(e, dasType, name, quoted, false, qualifier, aliasName);
      }

      result = result.add(SqlTableTypeBase.ensureTableType(dasType, e, qualifier));
    }

    // EMPTY_TABLE is compared by identity, so an empty select list returns the shared empty
    // instance without an alias applied.
    if (result != SqlTableTypeBase.EMPTY_TABLE) {
      result = result.alias(null, qualifier, Collections.emptyList());
    }
    SqlTableType type = result;
    return type;
  }

  public static <T extends PsiElement> @Nullable T getSiblingToTheLeftOfType(@Nullable PsiElement element,
                                                                             boolean strict,
                                                                             Class<? extends T> @NotNull ... clazz)  {
    if (element == null) return null;
    for (PsiElement psiElement = element.getPrevSibling(); psiElement != null; psiElement = psiElement.getPrevSibling()) {
      // Whitespace, comments and error elements are always skipped; with strict set, the first
      // other sibling ends the search if it does not match.
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      for (Class<? extends T> aClass : clazz) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        break;
      }
    }
    return null;
  }

  public static boolean processFromReferences(SqlScopeProcessor processor,
                                              ResolveState state,
                                              SqlExpression fromExpression,
                                              PsiElement place,
                                              PsiElement lastParent) {
    // Only column and table lookups can be satisfied from a FROM item; any other request continues
    // unchanged.
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE)) return true;

    DasType type = fromExpression == null ? null : getTypeLateralAware(fromExpression, place);

    // A missing FROM expression or a non-table type still reports the unresolved symbol, but it
    // never stops processing.
    if (!(type instanceof SqlTableType)) {
      processUnresolvedSymbol(processor, state, place);

      return true;
    }

    ResolveState newState = state;
    // Column and table lookups record different state, and both apply when the processor wants
    // both kinds.
    if (isProcessingOneOf(processor, SqlDbElementType.COLUMN)) newState = setImmediateQualifier(newState, fromExpression);
    if (isProcessingOneOf(processor, SqlDbElementType.TABLE)) newState = setImmediateTarget(newState, fromExpression);

    return processDeclarationsInType((SqlTableType)type, processor, newState, place);
  }

  public static @NotNull DasType getTypeLateralAware(@NotNull SqlExpression expression, @Nullable PsiElement end) {
    // Unless the expression is lateral-aware, a place inside the expression itself sees an empty
    // table, so an expression cannot refer to its own columns.
    DasType type = expression instanceof SqlLateralAwareExpression
                        ? ((SqlLateralAwareExpression)expression).getDasType(end)
                        : end != null && PsiTreeUtil.isContextAncestor(expression, end, false) ? SqlTableTypeBase.EMPTY_TABLE
                                                                                           : DasTypeUtilsKt.unwrap(expression.getDasType());
    return type;
  }

  public static List<PsiColumnWithSymbol> createColumnInfos(SqlTableDefinition tableInfo, SqlTableType tableType) {
    // One column info is created per column index, from 0 to count - 1; a table with no columns
    // gives an empty list.
    int count = tableType.getColumnCount();
    List<PsiColumnWithSymbol> result = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      result.add(new MyColumnInfo(tableInfo, i, tableType));
    }
    return result;
  }

  public static <T extends PsiElement> @Nullable T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                              boolean strict,
                                                                              Class<? extends T> @NotNull ... clazz)  {
    return getSiblingToTheRightOfType(element, strict, null, clazz);
  }

  public static <T extends PsiElement> @Nullable T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                              boolean strict,
                                                                              @Nullable Condition<? super PsiElement> skip,
                                                                              Class<? extends T> @NotNull ... clazz)  {
    if (element == null) return null;
    for (PsiElement psiElement = element.getNextSibling(); psiElement != null; psiElement = psiElement.getNextSibling()) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      // The skip condition is checked after whitespace, comments and errors, and a skipped sibling
      // never ends a strict search.
      if (skip != null && skip.value(psiElement)) continue;
      for (Class<? extends T> aClass : clazz) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        break;
      }
    }
    return null;
  }

  /**
   * Resolves the reference and pairs each resolved element with its immediate qualifier
   */
  public static @NotNull List<Pair<PsiElement, PsiElement>> resolveQualified(@Nullable SqlReferenceExpression ref) {
    ResolveResult[] results = ref == null ? null : ref.multiResolve(false);
    if (results == null || results.length == 0) {
      List<Pair<PsiElement, PsiElement>> list = Collections.emptyList();
      return list;
    }
    List<Pair<PsiElement, PsiElement>> res = new ArrayList<>();
    for (ResolveResult result : results) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      // Unresolved inline symbols are dropped, so the result can be empty even when multiResolve
      // returned entries.
      if (symbol instanceof DasInlineSymbol && ((DasInlineSymbol)symbol).isUnresolved()) continue;
      PsiElement qualifier = getImmediateQualifier(result);
      if (qualifier instanceof SqlReferenceExpression) {
        // A qualifier reference is replaced by its target, but is kept as is when it does not
        // resolve.
        qualifier = ObjectUtils.notNull(((SqlReferenceExpression)qualifier).resolve(), qualifier);
      }
      // Each pair holds the qualifier first and then the resolved element; the qualifier may be
      // null.
      res.add(Pair.create(qualifier, result.getElement()));
    }
    return res;
  }

  public static boolean processObjectParents(@Nullable DasSymbol startSymbol,
                                             SqlScopeProcessor processor,
                                             ResolveState resolveState) {
    DasObject object = startSymbol != null ? startSymbol.getDasObject() : null;
    Project project = processor.getPlace().getProject();
    // Walks from the symbol's object up through its parents, wrapping each one in a symbol, and
    // stops early as soon as the processor returns false.
    while (object != null) {
      DasSymbol symbol = DasSymbolUtil.wrapObjectToSymbol(object, project);
      if (!processor.execute(symbol, resolveState)) {
        return false;
      }
      object = object.getDasParent();
    }
    return true;
  }

  public static PsiElement getBlockContentElement(@NotNull PsiElement block) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(block)
      .filter(Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK)))
      .first();
  }

  public static <T> T @NotNull [] toArray(@Nullable Collection<? extends T> c, @NotNull ArrayFactory<? extends T> factory) {
    // A null collection gives an empty array from the factory, never null.
    Object[] os = c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
    return (T[])os;
  }

  public static @Nullable Version getMinDbmsVersion(@NotNull PsiElement element) {
    Version minVersion = null;
    for (DbDataSource dataSource : getDataSources(element)) {
      Version version = Version.parse(dataSource.getDatabaseVersion().version);
      // Unparsable versions are ignored, and on a tie the earlier source is kept; the result is
      // null when no data source has a parsable version.
      if (version == null || minVersion != null && version.compareTo(minVersion) >= 0) continue;
      minVersion = version;
    }
    return minVersion;
  }

  public static @NotNull SqlLanguageDialectEx getSqlDialectSafe(@Nullable PsiElement element) {
    // Falls back to the default dialect when the element has none, and the result is cast to
    // SqlLanguageDialectEx.
    SqlLanguageDialectEx ex = (SqlLanguageDialectEx)ObjectUtils.notNull(DbSqlUtilCore.getSqlDialect(element),
                                                                         SqlDialectImplUtilCore.getDefaultSqlDialect());
    return ex;
  }


  public static void acceptChildren(final SqlElement element, final SqlVisitor visitor) {
    for (PsiElement child : sqlChildren(element)) {
      if (child instanceof SqlElement) ((SqlElement)child).accept(visitor);
    }
  }

  public static @NotNull SyntaxTraverser<PsiElement> sqlTraverser() {
    // dummy blocks are transparent: their children are traversed as if they belonged to the parent
    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
    return traverser;
  }

  public static @NotNull SyntaxTraverser<PsiElement> sqlTraverser(final PsiElement e) {
    SyntaxTraverser<PsiElement> traverser = sqlTraverser().withRoot(e);
    return traverser;
  }

  public static @NotNull JBIterable<PsiElement> sqlChildren(@Nullable PsiElement element) {
    // The root itself is skipped and only its direct children are returned, with dummy-block
    // children treated as if they belonged to the root.
    JBIterable<PsiElement> iterable = sqlTraverser(element).expandAndSkip(Conditions.is(element)).traverse();
    return iterable;
  }

  public static JBIterable<? extends PsiElement> childrenTreeIt(final PsiElement element) {
    return sqlChildren(element).filter(SqlCompositeElement.class);
  }

  public static JBIterable<? extends PsiElement> childrenStubIt(final StubElement<?> element) {
    return JBIterable.from(element.getChildrenStubs()).transform(STUB_TO_PSI);
  }

  public static JBIterable<? extends PsiElement> childrenIt(final PsiElement element) {
    final StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)element).getStub() :
                                element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() :
                                null;
    // Stub children are used when a stub exists; otherwise only composite children of the tree are
    // returned.
    return stub != null ? childrenStubIt(stub) : childrenTreeIt(element);
  }

  public static boolean processDeclarationsDefault(final SqlElement element, boolean processChildrenDeclarations,
                                                   final SqlScopeProcessor processor,
                                                   final ResolveState state, final PsiElement lastParent, final PsiElement place) {
    return processDeclarationsDefault(element, childrenTreeIt(element), processChildrenDeclarations, processor, state, lastParent, place,
                                      !(element instanceof SqlExpression) && !(element instanceof SqlFromClause));
  }
}
