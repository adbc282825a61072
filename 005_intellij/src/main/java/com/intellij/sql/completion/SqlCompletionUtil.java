/*
 * Builds IDE code-completion items for SQL files. addLookupElement picks a builder by symbol type:
 * inline reference, alias, built-in function, stored routine, or any other database object. The
 * generic path (forSymbol, adjustSymbolLookup) works out the shown name from code-style casing and
 * quoting. It also sets a priority from expected-type matches, nesting depth and the console
 * search path, and chains insert handlers for quoting, qualification and table aliases. Other
 * public helpers build keyword, literal, enum, boolean, all-columns and routine-signature items,
 * walk PSI leaves, and map a chosen lookup back to its symbol and qualifier in the original file.
 */
package com.intellij.sql.completion;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.database.Dbms;
import com.intellij.database.SqlUiService;
import com.intellij.database.console.JdbcConsoleProviderCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.SqlPreFormatHelper;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlColumnSymbol;
import com.intellij.sql.psi.impl.SqlFileImpl.GroupImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.symbols.DasInlineSymbol;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.symbols.virtual.DasVirtualSymbol;
import com.intellij.ui.LayeredIcon;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInsight.completion.CompletionUtil.getOriginalElement;
import static com.intellij.codeInsight.completion.PrioritizedLookupElement.withGrouping;
import static com.intellij.codeInsight.completion.PrioritizedLookupElement.withPriority;
import static com.intellij.database.util.DasUtil.isNoName;
import static com.intellij.database.util.DasUtil.isPrimary;
import static com.intellij.database.util.DbSqlUtilCore.isQuoted;
import static com.intellij.database.util.JdbcUtil.getJdbcTypeName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.unquoteString;
import static com.intellij.patterns.PlatformPatterns.elementType;
import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.sql.completion.SqlInsertHandlers.ADD_RPAREN_LOOKUP_HANDLER;
import static com.intellij.sql.completion.SqlInsertHandlers.chainHandlers;
import static com.intellij.sql.completion.SqlInsertHandlers.createQualifierHandler;
import static com.intellij.sql.completion.SqlInsertHandlers.getQuoteAndDotHandler;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.isAssignable;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.impl.SqlImplUtil.getDbms;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.sql.psi.impl.SqlPsiMiscUtil.settings;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.emptyList;

public final class SqlCompletionUtil {
  /**
   * Matches integer and float tokens; isCompletionAllowed uses it to suppress auto-popup right
   * after a number is typed.
   */
  private static final ElementPattern<PsiElement> NUMERIC_LITERAL =
    psiElement().withElementType(elementType().oneOf(SqlTokens.SQL_INTEGER_TOKEN, SqlTokens.SQL_FLOAT_TOKEN));
  /**
   * Oracle object-type methods may take an implicit first argument with this name (compared
   * case-insensitively); getSignatureArguments drops it from the shown signature.
   */
  private static final String SELF = "SELF";

  /**
   * Shortcut for the full overload with no forced qualifier context, no PSI context and no
   * expected types; argument order differs from the other overloads (dbms comes last here).
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect,
                                         @NotNull DasSymbol symbol,
                                         @NotNull Project project,
                                         @NotNull Consumer<? super LookupElement> resultSet,
                                         boolean addDot,
                                         double forcePriority,
                                         @NotNull Dbms dbms) {
    return addLookupElement(dialect, dbms, symbol, null, project, resultSet, addDot, forcePriority, null);
  }

  /**
   * Same as the full overload but with an empty expected-type list, so no candidate ever gets the
   * type-match priority boost.
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect,
                                         @NotNull Dbms dbms,
                                         @NotNull DasSymbol symbol,
                                         @Nullable PsiElement forcedContext,
                                         @NotNull Project project,
                                         @NotNull Consumer<? super LookupElement> resultSet,
                                         boolean addDot,
                                         double forcePriority,
                                         @Nullable PsiElement context) {
    return addLookupElement(dialect, dbms, symbol, forcedContext, project, resultSet, addDot, forcePriority, context,
                            ContainerUtil.emptyList());
  }

  /**
   * Returns whether at least one item reached resultSet. An inline symbol yields an item only when
   * it was declared by a reference expression. Otherwise the DAS object decides the path: an alias
   * goes to forAlias, a built-in function to forSqlFunction, a routine to forProcedureInfo, and
   * anything else to forSymbol. The order matters only where a type could match more than one
   * branch; the first match wins.
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect,
                                         @NotNull Dbms dbms,
                                         @NotNull DasSymbol symbol,
                                         @Nullable PsiElement forcedContext,
                                         @NotNull Project project,
                                         @NotNull Consumer<? super LookupElement> resultSet,
                                         boolean addDot,
                                         double forcePriority,
                                         @Nullable PsiElement context,
                                         @NotNull Collection<DasType> expectedTypes) {
    // One naming service per DBMS is shared by all branches to quote and case identifiers
    // consistently.
    NamingService namingService = NamingServices.getNamingService(dbms);

    if (symbol instanceof DasInlineSymbol) {
      PsiElement psi = ((DasInlineSymbol)symbol).getDeclaringElement();

      return psi instanceof SqlReferenceExpression && forSqlReference((SqlReferenceExpression)psi, resultSet, namingService, context);
    }

    DasObject dasObject = symbol.getDasObject();

    if (dasObject instanceof SqlAsExpression) {
      return forAlias((SqlAsExpression)dasObject, forcedContext, resultSet, namingService, context, forcePriority);
    }
    else if (dasObject instanceof BuiltinFunction) {
      return forSqlFunction(dialect, (BuiltinFunction)dasObject, resultSet);
    }
    else if (dasObject instanceof DasRoutine) {
      return forProcedureInfo(symbol, forcedContext, resultSet, dialect, namingService, context, project);
    }
    else {
      // The same caller context is passed both as the element used for casing and quoting
      // decisions and as the context used to ask the dialect for custom lookups.
      return forSymbol(symbol, project, forcedContext, resultSet, addDot, forcePriority, namingService, context, expectedTypes, context,
                       dialect);
    }
  }

  /**
   * Builds a single item for a symbol declared inline by a reference expression. With a name
   * prefix, the lookup string is prefix+name, and the presentable text is prefix plus the name
   * formatted for script with the file's preferred quotes. A matching prefix insert handler takes
   * care of the replacement. Without a prefix the raw name is used. Always reports success.
   */
  private static boolean forSqlReference(@NotNull SqlReferenceExpression reference,
                                         @NotNull Consumer<? super LookupElement> resultSet,
                                         NamingService namingService,
                                         PsiElement context) {
    SqlIdentifier identifier = reference.getIdentifier();
    String prefix = identifier == null ? null : identifier.getNamePrefix();
    SqlCodeStyleSettings settings = settings(reference);
    String name = reference.getName();
    LookupElementBuilder builder;
    if (prefix != null) {
      ObjectKind kind = reference.getKind();
      builder = LookupElementBuilder.create(prefix + name)
        .withPresentableText(prefix + namingService.catToScript(name, kind, settings.getQuotesPriority()))
        .withInsertHandler(SqlInsertHandlers.createPrefixHandler(name, kind, prefix, namingService));
    }
    else {
      builder = LookupElementBuilder.create(name);
    }

    // Qualification is added after the prefix handler so both run, in that order, when the item is
    // chosen.
    if (canQualify(context)) {
      builder = builder.withInsertHandler(chainHandlers(builder.getInsertHandler(), SqlInsertHandlers.createQualifierHandler(namingService)));
    }

    resultSet.consume(builder);
    return true;
  }

  /**
   * Only short references (plain or column) refuse a qualifier; a null type or any other reference
   * type returns true.
   */
  public static boolean canQualify(@Nullable IElementType elementType) {
    return elementType != SQL_COLUMN_SHORT_REFERENCE && elementType != SQL_SHORT_REFERENCE;
  }

  /**
   * Anything that is not a reference expression, including null, is treated as qualifiable; for
   * references the decision defers to the element type.
   */
  public static boolean canQualify(@Nullable PsiElement element) {
    return !(element instanceof SqlReferenceExpression) || canQualify(((SqlReferenceExpression)element).getReferenceElementType());
  }

  /**
   * Emits one item per prototype, each with priority 1. Returns false, adding nothing, when the
   * function has no prototypes, so the caller knows nothing was offered.
   */
  private static boolean forSqlFunction(@NotNull SqlLanguageDialectEx dialect,
                                        @NotNull BuiltinFunction function,
                                        @NotNull Consumer<? super LookupElement> resultSet) {
    final BuiltinFunction.Prototype[] prototypes = function.getPrototypes();
    if (prototypes.length == 0) {
      return false;
    }

    for (final BuiltinFunction.Prototype prototype : prototypes) {
      resultSet.consume(PrioritizedLookupElement.withPriority(createLookupItem(prototype, dialect), 1));
    }
    return true;
  }

  private static boolean forAlias(@NotNull SqlAsExpression alias,
                                  @Nullable PsiElement forcedContext,
                                  @NotNull Consumer<? super LookupElement> resultSet,
                                  @NotNull NamingService namingService,
                                  @Nullable PsiElement context, double forcePriority) {
    // Alias names use the alias casing rule, not the identifier one; an empty result means the
    // alias has nothing to offer and no item is made.
    String name = calcName(alias, null, SqlPsiMiscUtil::getAliasCase);
    if (isEmpty(name)) return false;
    // The lookup object wraps the alias together with the forced context, so getTargetSymbol and
    // qualifier handlers can recover both later.
    LookupElementBuilder item = LookupElementBuilder.create(new SqlQualifiedResolveResult(forcedContext, alias), name)
      .withInsertHandler(
        getQuoteAndDotHandler(alias, alias.getProject(), namingService, false, isQuotedPlace(context)));
    // Tail text and qualification only apply when the alias was reached through an explicit
    // context. A data source, or a context that is not a DAS object, gives no qualified name, so
    // no tail is shown.
    if (forcedContext != null) {
      String qname = forcedContext instanceof DbDataSource ? null :
                     forcedContext instanceof DasObject ? QNameUtil.getQualifiedName((DasObject)forcedContext) : null;
      if (isNotEmpty(qname)) {
        item = item.withTailText(" (" + qname + ")", true);
      }
      
      if (canQualify(context)) {
        item = item.withInsertHandler(chainHandlers(item.getInsertHandler(), SqlInsertHandlers.createQualifierHandler(namingService)));
      }
    }
    // Aliases get grouping 1 and at least priority 30, so a lower forcePriority never pushes them
    // below that floor; e.g. forcePriority 5 yields 30, 40 yields 40.
    resultSet.consume(PrioritizedLookupElement.withPriority(withGrouping(item, 1), Math.max(30, forcePriority)));
    return true;
  }

  /**
   * Entry point for reference completion. It gathers dialect, data sources and context flags,
   * hands them to a SqlCompletionScopeProcessor that feeds resultSet, then runs resolve variants
   * and the dialect's reserved entities through that same processor.
   */
  public static void addReferenceCompletionVariants(@NotNull SqlReferenceImpl reference,
                                                    @NotNull PrefixMatcher prefixMatcher,
                                                    boolean weightDown,
                                                    @NotNull Consumer<LookupElement> resultSet,
                                                    @NotNull CompletionParameters completionParameters,
                                                    @Nullable BiConsumer<? super DasObject, PsiElement> acceptedElementConsumer) {
    SqlElement refElement = reference.getElement();
    SqlLanguageDialectEx dialect = getSqlDialectSafe(refElement);

    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(refElement);


    // The user prefix is re-wrapped in a camel-hump matcher built with false as its second
    // argument, so matching follows that matcher's rules instead of the incoming matcher's.
    CamelHumpMatcher adjustedMatcher = new CamelHumpMatcher(prefixMatcher.getPrefix(), false);

    boolean missingFrom = hasMissingFrom(refElement);

    SqlExpression qualifier = reference.getQualifier();
    // Postgres routine filtering applies only to qualified references that may resolve to a
    // function column; in that case the qualifier's type is passed on, otherwise the UNKNOWN type.
    boolean filterPgRoutines = qualifier != null &&
                               dialect.getDbms().isPostgres() &&
                               SqlImplUtil.canResolveToPgFunctionColumn(refElement);
    DasType qualifierType = filterPgRoutines ? qualifier.getDasType() : DasTypeSystemBase.UNKNOWN;
    Set<ObjectKind> expectedTypesStrict = reference.getExpectedTargetTypesStrict(dialect);

    boolean addColumns = SqlCompletionUtil.shouldAddMissingColumns(reference);
    SqlScopeProcessorBase processor =
      new SqlCompletionScopeProcessor(dialect, dataSources, refElement, addColumns, adjustedMatcher, resultSet, missingFrom,
                                      filterPgRoutines, weightDown, qualifierType, expectedTypesStrict, completionParameters,
                                      acceptedElementConsumer);

    // Resolve variants are processed only when the reference could set up its expected target
    // types; reserved entities of the dialect are offered regardless.
    if (reference.initExpectedTargetTypes(processor)) {
      reference.processResolveVariants(processor);
    }
    dialect.processReservedEntitiesWithType(null, refElement, false, processor);
  }

  /**
   * True when the nearest enclosing query that has a SELECT clause lacks a table expression or a
   * FROM clause; false when there is no such query at all.
   */
  public static boolean hasMissingFrom(SqlElement refElement) {
    boolean missingFrom = false;
    SqlQueryExpression closestSelect = SyntaxTraverser.psiApi().parents(refElement)
      .filter(SqlQueryExpression.class)
      .filter(query -> query.getSelectClause() != null)
      .first();
    if (closestSelect != null) {
      SqlTableExpression tableExpression = closestSelect.getTableExpression();
      missingFrom = tableExpression == null || tableExpression.getFromClause() == null;
    }
    return missingFrom;
  }

  /**
   * True only for a column-targeting reference that sits strictly inside the SELECT clause of its
   * nearest query, while that query has no FROM clause or an empty one. Any earlier check failing
   * returns false.
   */
  private static boolean shouldAddMissingColumns(@NotNull SqlReferenceImpl reference) {
    if (reference.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return false;

    SqlQueryExpression query = PsiTreeUtil.getParentOfType(reference.getElement(), SqlQueryExpression.class);
    if (query == null) return false;

    if (!PsiTreeUtil.isContextAncestor(query.getSelectClause(), reference.getElement(), true)) return false;

    SqlTableExpression tableExpression = query.getTableExpression();
    SqlFromClause fromClause = tableExpression != null ? tableExpression.getFromClause() : null;
    return fromClause == null || fromClause.getFromExpression() == null;
  }

  /**
   * Explicit invocations are always allowed. For auto-popup, the character before the caret is
   * inspected: if it belongs to an integer or float token (e.g. after typing "12"), the popup is
   * suppressed. An out-of-range offset or a missing element allows completion.
   */
  public static boolean isCompletionAllowed(@NotNull CompletionParameters parameters) {
    if (!parameters.isAutoPopup()) {
      return true;
    }
    // Offset minus one targets the character just typed; at offset 0 this is -1, which the bounds
    // check below turns into a null element.
    final int offset = parameters.getOffset() - 1;
    PsiFile file = parameters.getOriginalFile();
    final PsiElement element = offset >= 0 && offset < file.getTextLength() ? file.findElementAt(offset) : null;
    return element == null || !NUMERIC_LITERAL.accepts(element);
  }

  /**
   * Computes the display name, optionally lets the dialect supply several builders, and runs each
   * through adjustSymbolLookup. Returns true if any builder produced an item; with no dialect
   * lookups a single default builder is used.
   */
  private static boolean forSymbol(@NotNull DasSymbol symbol,
                                   @NotNull Project project,
                                   @Nullable PsiElement forcedContext,
                                   @NotNull Consumer<? super LookupElement> resultSet,
                                   boolean addDot,
                                   double forcePriority,
                                   @NotNull NamingService namingService,
                                   @Nullable PsiElement element,
                                   @NotNull Collection<DasType> expectedTypes,
                                   @Nullable PsiElement context,
                                   @NotNull SqlLanguageDialectEx dialect) {
    final String name = calcName(symbol, element, SqlPsiMiscUtil::getIdentifierCase);
    if (isEmpty(name)) return false;

    String shortName = name;
    // For dialects with nested columns, only the last dotted segment is offered, e.g.
    // "address.city.zip" becomes "zip".
    if (symbol instanceof DasColumn && getSqlDialectSafe(element).supportsNestedColumns()) {
      shortName = shortName.contains(".") ? shortName.substring(shortName.lastIndexOf(".") + 1) : shortName;
    }
    SqlQualifiedResolveResult resolveResult = new SqlQualifiedResolveResult(forcedContext, symbol);
    List<LookupElementBuilder> lookups = null;
    // Dialect-specific lookups are only requested when the context is a concrete reference
    // expression, since its expected target kinds are needed.
    if (context instanceof SqlReferenceExpressionImpl) {
      SqlReferenceExpressionImpl sqlRef = (SqlReferenceExpressionImpl)context;
      lookups = dialect.createCompletionLookups(resolveResult, shortName, symbol.getKind(),
                                                sqlRef.getReference().getExpectedTargetTypesStrict(dialect));
    }
    if (lookups != null) {
      boolean result = false;
      for (LookupElementBuilder elementBuilder : lookups) {
        if (adjustSymbolLookup(elementBuilder, symbol, shortName, project, forcedContext, resultSet, addDot, forcePriority, namingService,
                               element, expectedTypes)) {
          result = true;
        }
      }
      return result;
    }
    return adjustSymbolLookup(LookupElementBuilder.create(resolveResult, shortName), symbol, shortName, project, forcedContext, resultSet,
                              addDot, forcePriority, namingService, element, expectedTypes);
  }

  /**
   * Decorates one builder and decides whether to emit it. It adds type text, icon, quote/dot
   * handling, prefix-aware presentation, underscore lookup strings, a qualified tail and a
   * priority. It then applies the search-path filter, the qualifier handler and an optional table
   * alias. Returns false only when the search-path-only setting rejects the object.
   */
  private static boolean adjustSymbolLookup(LookupElementBuilder baseLookup,
                                            @NotNull DasSymbol symbol,
                                            @NotNull String name,
                                            @NotNull Project project,
                                            @Nullable PsiElement forcedContext,
                                            @NotNull Consumer<? super LookupElement> resultSet,
                                            boolean addDot,
                                            double forcePriority,
                                            @NotNull NamingService namingService,
                                            @Nullable PsiElement element,
                                            @NotNull Collection<DasType> expectedTypes) {
    final Icon icon = DasSymbolUtil.getIcon(symbol);
    // The quote-and-dot handler is chained after any handler the base builder already carries, so
    // dialect-supplied behavior is kept.
    LookupElementBuilder lookup = baseLookup.withTypeText(typeText(symbol))
      .withInsertHandler(
        chainHandlers(baseLookup.getInsertHandler(),
                      getQuoteAndDotHandler(symbol, project, namingService, addDot, isQuotedPlace(element))))
      .withIcon(icon);
    String prefix = getPrefix(symbol);
    if (prefix != null) {
      lookup = lookup.withPresentableText(prefix + namingService.catToScript(symbol.getName(),
                                                                             symbol.getKind(),
                                                                             settings(symbol, project).getQuotesPriority()));
    }
    // Names with spaces get extra lookup strings where spaces become underscores, once lower-cased
    // and once as is, e.g. "Order Date" is also found by "order_date" and "Order_Date".
    if (name.contains(" ")) {
      lookup = lookup.withLookupString(StringUtil.toLowerCase(name).replaceAll(" ", "_")).withLookupString(name.replaceAll(" ", "_"));
    }

    DasObject dasObject = symbol.getDasObject();
    DasObject dasObjectUnwrapped = DasUtil.resolveFinalTargetOrSelf(dasObject);
    // An explicit forced context wins for the tail text; otherwise the object's own parent is
    // used. A forced context that is not a DAS object gives no tail.
    DasObject context = forcedContext == null && dasObject != null ? dasObject.getDasParent()
                                                                   : tryCast(forcedContext, DasObject.class);
    if (context != null) {
      String qname = context instanceof DbDataSource ? null : QNameUtil.getQualifiedName(context);
      if (isNotEmpty(qname)) {
        lookup = lookup.withTailText(" (" + qname + ")", true);
      }
    }
    
    // Base priority: 250 for a type match with the expected types, 10 for objects that are neither
    // DbElement nor BasicElement, and 5 for those that are.
    double priority = isTypeMatch(symbol, project, symbol instanceof DasPsiSymbol ? (DasPsiSymbol)symbol : element, expectedTypes) ? 250 :
                      !(dasObject instanceof DbElement) && 
                      !(dasObject instanceof BasicElement) ? 10 : 5;
    // Adds 0.1 per level from the object up to the root, the object itself included; a column
    // under table, schema and database adds 0.4. A null object adds nothing.
    for (DasObject cur = dasObject; cur != null; cur = cur.getDasParent()) {
      // prefer deeper symbols
      priority += .1;
    }

    // The search path comes from a live console bound to the file being edited; without an
    // element, console or search path the list is empty.
    var console = element != null ? JdbcConsoleProviderCore.getValidConsole(project,
                                                                          element.getContainingFile().getOriginalFile().getVirtualFile())
                                   : null;
    var searchPath = console != null
                     ? console.getSearchPath()
                     : null;
    List<ObjectPath> chosenObjectPaths = searchPath != null
                                         ? searchPath.elements
                                         : Collections.emptyList();
    boolean foundInSearchPath = false;
    // Each search-path entry is tried in order against the candidate's path and all its ancestors;
    // the first hit adds step*(size-i) and stops. With three entries the step is 5/3, so a hit on
    // entry 0 adds 5 and a hit on entry 2 adds 5/3.
    if (!chosenObjectPaths.isEmpty()) {
      ObjectPath candidatePath = ObjectPaths.of(dasObject);
      int searchPathSize = chosenObjectPaths.size();
      double step = (double)5 / searchPathSize;
      boolean stop = false;
      for (int i = 0; i < searchPathSize; i++) {
        var chosenObjectPath = chosenObjectPaths.get(i);
        for (ObjectPath currentPath = candidatePath; currentPath != null; currentPath = currentPath.parent) {
          if (currentPath.equals(chosenObjectPath)) {
            foundInSearchPath = true;
            stop = true;
            priority += step * (searchPathSize - i);
            break;
          }
        }
        if (stop) {
          break;
        }
      }
    }
    else {
      // An empty search path counts as found, so the search-path-only setting filters nothing when
      // no console path is known.
      foundInSearchPath = true;
    }
    if (SqlCodeCompletionSettings.getInstance().isSuggestObjectsFromSearchPathOnly() && !foundInSearchPath) {
      return false;
    }
    if (canQualify(element)) {
      lookup = lookup.withInsertHandler(chainHandlers(lookup.getInsertHandler(), SqlInsertHandlers.createQualifierHandler(namingService)));
    }
    final SqlLanguageDialectEx dialect = getSqlDialectSafe(element);
    // Alias suggestion applies only to tables reached through a table reference, and only when the
    // setting is on and the dialect allows an alias at this spot.
    if (dasObjectUnwrapped instanceof DasTable &&
        element instanceof SqlReferenceExpression &&
        ((SqlReferenceExpression)element).getReferenceElementType() == SQL_TABLE_REFERENCE) {
      if (SqlCodeCompletionSettings.getInstance().isAutoAliasTable() && dialect.isTableAliasAllowedAt(element)) {
        Case keywordCase = SqlPsiMiscUtil.settings(element.getContainingFile()).getKeywordCase();
        // The keyword AS is included, in the file's keyword case, only where the dialect requires
        // it; otherwise a single space separates name and alias.
        String delimiter = dialect.requiresAsForAliasAt(element) ? " " + keywordCase.apply("as") + " " : " ";
        lookup = lookup
          .withPresentableText(lookup.getLookupString()
                               + delimiter
                               + SqlNamesGenerator.suggestAliasName(dasObject.getName(), element))
          .withInsertHandler(
            chainHandlers(lookup.getInsertHandler(),
                          SqlInsertHandlers.ADD_TABLE_ALIAS_HANDLER));
      }
    }

    // forcePriority acts as a floor: the computed priority is used unless the caller's value is
    // higher.
    resultSet.consume(PrioritizedLookupElement.withPriority(lookup, Math.max(forcePriority, priority)));
    return true;
  }

  /**
   * True only inside a reference expression whose identifier is already quoted; handlers use it to
   * avoid quoting twice.
   */
  private static boolean isQuotedPlace(@Nullable PsiElement element) {
    return element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).isQuotedIdentifier();
  }

  /**
   * A symbol matches when its own resolved type is assignable to at least one expected type.
   * Primary-key and foreign-key columns never count. Neither do objects without a type, nor any
   * symbol when the expected list is empty.
   */
  private static boolean isTypeMatch(@NotNull DasSymbol symbol,
                                     @NotNull Project project,
                                     @Nullable PsiElement context,
                                     @NotNull Collection<DasType> expectedTypes) {
    final DasObject object = symbol.getDasObject();

    if (object instanceof DasColumn && (isPrimary((DasColumn)object) || DasUtil.isForeign((DasColumn)object))) return false;
    final DasType ownType;
    if (object instanceof DasTypedObject) {
      DasTypedObject typedObject = (DasTypedObject)object;
      ownType = SqlImplUtil.getDasType(typedObject, DasSymbolUtil.getSqlDialect(symbol), symbol, context, project);
    }
    else {
      ownType = null;
    }
    if (ownType == null || expectedTypes.isEmpty()) return false;

    return ContainerUtil.exists(expectedTypes, t -> isAssignable(t, ownType));
  }

  /**
   * Returns null for an empty rough name. With quoting setting value 2, SQL definitions with
   * quoted names stay as written and unquoted ones get the dialect's plain casing; other symbols
   * are returned raw. Original-case mode prefers the original spelling. Exact-casing dialects
   * return the raw name. Otherwise the file's case mode is applied, picking plain or quoted casing
   * by hasPlainIdentifier.
   */
  @Nullable
  private static String calcName(@NotNull DasSymbol symbol,
                                 @Nullable PsiElement element,
                                 @NotNull Function<? super PsiFile, Case> plainCaseGetter) {
    String roughName = roughName(symbol);
    if (isEmpty(roughName)) return null;

    SqlCodeStyleSettings settings = settings(element != null ? element.getContainingFile() : null);
    if (settings != null && settings.QUOTE_IDENTIFIER == 2) {
      if (symbol instanceof SqlDefinition) {
        SqlDefinition definition = (SqlDefinition)symbol;
        if (definition.isNameQuoted()) {
          return roughName;
        }

        Casing casing = DasSymbolUtil.getSqlDialect(symbol).getCasing(definition.getKind(), definition);
        return casing.plain.apply(roughName);
      }

      return roughName;
    }
    else if (settings != null && settings.ORIGINAL_CASE) {
      return notNull(SqlPreFormatHelper.obtainOriginalCase(null, symbol), roughName);
    }
    else if (getSqlDialectSafe(element).getCasing(symbol.getKind(), null).equals(Casing.EXACT)) {
      return roughName;
    }
    else {
      // The symbol's own source file decides the case style when it has a single PSI source; the
      // completion context file is the fallback.
      PsiElement source = DasSymbolUtil.getSinglePsiSource(symbol);
      PsiFile contextFile = source != null ? source.getContainingFile() : null;
      if (contextFile == null) {
        contextFile = element != null ? element.getContainingFile() : null;
      }

      return getMode(contextFile, symbol, plainCaseGetter).apply(roughName);
    }
  }

  /**
   * Plain identifiers use the supplied getter (identifier or alias case); quoted ones use the
   * file's quoted-identifier case.
   */
  private static @NotNull Case getMode(@Nullable PsiFile file, @NotNull DasSymbol symbol,
                                       @NotNull Function<? super PsiFile, Case> plainCaseGetter) {
    return hasPlainIdentifier(symbol) ? plainCaseGetter.fun(file) : SqlPsiMiscUtil.getQuotedIdentifierCase(file);
  }

  /**
   * For SQL-defined objects the answer is whether the object is unquoted. For other objects the
   * name is rendered for script with the DBMS naming service, and the check is whether that result
   * is unquoted. Without an object, the symbol's own quoted flag decides.
   */
  public static boolean hasPlainIdentifier(@NotNull DasSymbol symbol) {
    final DasObject obj = symbol.getDasObject();


    if (obj != null) {
      final boolean isSql = DbSqlUtilCore.isSqlObject(obj);

      if (isSql) {
        return !DbSqlUtilCore.isQuoted(obj);
      }

      final NamingService namingService = NamingServices.getNamingService(getDbms(obj));

      return !namingService.isQuoted((namingService.catToScript(obj.getName(), obj.getKind())));
    }

    return !symbol.isQuoted();
  }

  /**
   * A GroupImpl with an original name returns it unchanged; otherwise the name prefix, if any, is
   * prepended to the symbol name.
   */
  @NotNull
  private static String roughName(@NotNull DasSymbol symbol) {
    if (symbol instanceof GroupImpl) {
      final String origin = ((GroupImpl)symbol).getOriginalName();

      if (origin != null) return origin;
    }

    String prefix = getPrefix(symbol);
    return prefix == null ? symbol.getName() : prefix + symbol.getName();
  }

  /**
   * Picks the right-hand type text: a JDBC type name for typed objects, the dialect type name for
   * virtual symbols, the data source name for DB elements, and otherwise the presentable name of
   * the defining file, or the symbol name when no file is found.
   */
  @NotNull
  private static String typeText(@NotNull DasSymbol symbol) {
    if (symbol instanceof DasTypedObject) {
      DasTypedObject obj = (DasTypedObject)symbol;
      return getJdbcTypeName(obj.getDasType().toDataType());
    }
    else if (symbol instanceof DasVirtualSymbol) {
      return DasSymbolUtil.getTypeName(symbol);
    }
    else if (symbol instanceof DbElement) {
      return ((DbElement)symbol).getDataSource().getName();
    }
    else {
      PsiElement psi = DasSymbolUtil.getSinglePsiSource(symbol);
      VirtualFile file = PsiUtilCore.getVirtualFile(psi);
      String presentableName = file == null ? symbol.getName() :
                               SqlUiService.getInstance().getPresentableNameForUi(psi.getProject(), file);
      return presentableName;
    }
  }

  /**
   * Looks at the name identifier when the element owns one, else at the element itself; returns
   * null unless that is a prefixed SQL element.
   */
  @Nullable
  static SqlPrefixedElement getPrefixed(@NotNull PsiNamedElement named) {
    PsiElement name = named instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)named).getNameIdentifier() : named;
    return tryCast(name, SqlPrefixedElement.class);
  }

  /**
   * Null for symbols that are not named PSI or whose name part carries no prefix.
   */
  @Nullable
  private static String getPrefix(@NotNull DasSymbol symbol) {
    SqlPrefixedElement prefixed = symbol instanceof PsiNamedElement ? getPrefixed((PsiNamedElement)symbol) : null;
    return prefixed == null ? null : prefixed.getNamePrefix();
  }

  /**
   * Routine items get priority 0; the method reports success even when no item could be built.
   */
  private static boolean forProcedureInfo(@NotNull DasSymbol symbol,
                                          @Nullable PsiElement forcedContext,
                                          @NotNull Consumer<? super LookupElement> resultSet,
                                          @NotNull SqlLanguageDialectEx dialect,
                                          @NotNull NamingService namingService,
                                          @Nullable PsiElement context,
                                          @NotNull Project project) {

    LookupElement routineItem = createRoutineLookupItem(symbol, forcedContext, dialect, namingService, context, project);
    if (routineItem != null) {
      LookupElement procedureLookup = PrioritizedLookupElement.withPriority(routineItem, 0);
      resultSet.consume(procedureLookup);
    }
    return true;
  }

  /**
   * Keyword-like entity item shown in bold. Unless forced case-sensitive, the name is recased with
   * the file's identifier case; type text comes from getTypeText.
   */
  public static @NotNull LookupElement createEntityLookupItem(@NotNull PsiFile psiFile,
                                                              @NotNull String entityName,
                                                              @Nullable DasType type,
                                                              @NotNull ObjectKind kind,
                                                              boolean forcedCaseSens) {
    LookupElementBuilder builder = LookupElementBuilder
      .create(forcedCaseSens ? entityName : SqlPsiMiscUtil.getIdentifierCase(psiFile).apply(entityName))
      .bold()
      .withTypeText(getTypeText(type, kind))
      .withIcon(DbPresentationCore.getIcon(kind));
    return builder;
  }

  /**
   * Table types show no type text, other types show their description, and a missing type falls
   * back to the lower-cased kind name.
   */
  private static @Nullable String getTypeText(@Nullable DasType type, @NotNull ObjectKind kind) {
    return type instanceof SqlTableType ? null : type != null ? type.getDescription() : StringUtil.toLowerCase(kind.name());
  }

  /**
   * General builder for plain string items; aliases become extra lookup strings only when the
   * collection is non-empty.
   */
  public static @NotNull LookupElementBuilder createLookupItem(@NotNull String lookupString,
                                                               boolean boldness,
                                                               boolean strikeout,
                                                               boolean caseSensitivity,
                                                               @Nullable
                                                               InsertHandler<LookupElement> handler,
                                                               @NotNull Collection<String> aliases) {
    LookupElementBuilder element = LookupElementBuilder
      .create(lookupString)
      .withBoldness(boldness)
      .withStrikeoutness(strikeout)
      .withCaseSensitivity(caseSensitivity)
      .withInsertHandler(handler);

    return aliases.isEmpty() ? element : element.withLookupStrings(aliases);
  }

  /**
   * The element counts as the ALTER target when it is the target reference or lies inside it
   * (non-strict ancestry).
   */
  private static boolean isAlterTarget(@Nullable PsiElement element) {
    SqlAlterStatement alter = PsiTreeUtil.getParentOfType(element, SqlAlterStatement.class);
    return alter != null && PsiTreeUtil.isContextAncestor(alter.getAlterTargetReference(), element, false);
  }

  public static boolean isModificationTarget(@Nullable PsiElement element) {
    return SqlPsiMiscUtil.isDropTarget(element) || isAlterTarget(element);
  }

  /**
   * Returns null unless the symbol's object is a routine. It renders the name without quoting,
   * builds parameter and return-type text, and sets up a function insert handler. Parentheses are
   * replaced by spaces for Microsoft routines outside a SELECT clause, and for DROP/ALTER targets
   * on non-Postgres systems. Postgres targets carry the parameter text so the right overload is
   * inserted.
   */
  @Nullable
  public static LookupElement createRoutineLookupItem(@NotNull DasSymbol symbol,
                                                      @Nullable PsiElement forcedContext,
                                                      @NotNull SqlLanguageDialectEx sqlDialect,
                                                      @NotNull NamingService namingService,
                                                      @Nullable PsiElement context,
                                                      @NotNull Project project) {
    DasRoutine def = tryCast(symbol.getDasObject(), DasRoutine.class);
    if (def == null) {
      return null;
    }
    DatabaseDialectEx dialect = sqlDialect.getDatabaseDialect();

    Iterable<? extends DasArgument> parameters = getSignatureArguments(def, dialect);

    // identifiers are written as is, without quoting
    DdlBuilder builder = new DdlBuilder() {
      @Override
      public @NotNull DdlBuilder identifier(@NotNull String name) {
        return plain(name);
      }
    }.withDialect(dialect).applyCodeStyle(project, sqlDialect);
    // The shared builder is filled and read here, then cleared before each later use, so the order
    // of getStatement and clear calls matters.
    builder.identifier(def.getName());
    String name = builder.getStatement();
    boolean isModificationTarget = SqlCompletionUtil.isModificationTarget(context);
    boolean supportsOverloads = dialect.getDbms().isPostgres();
    boolean noParensCall = dialect.getDbms().isMicrosoft() && PsiTreeUtil.getParentOfType(context, SqlSelectClause.class) == null;
    boolean modificationNoOverloads = isModificationTarget && !supportsOverloads;
    boolean useSpaces = noParensCall || modificationNoOverloads;
    // Modification targets without overload support get no parameters, even if the routine has
    // some.
    boolean noParams = Iterables.isEmpty(parameters) ||
                       modificationNoOverloads;

    String parametersText = SqlCompletionUtil.addParametersText(builder.clear(), parameters, useSpaces).getStatement();
    String returnTypeText = SqlPsiMiscUtil.addReturnTypeText(builder.clear(), def.getReturnArgument()).getStatement();

    // The unquoted name is looked up among the dialect's built-in functions; a hit lets the
    // handler use the built-in prototype matching this routine's argument types.
    BuiltinFunction definition = sqlDialect.getSupportedFunctions().get(name);

    InsertHandler<LookupElement> insertHandler =
      new SqlInsertHandlers.FunctionElementInsertHandler(dialect.getDbms(),
                                                         useSpaces,
                                                         noParams,
                                                         isModificationTarget && supportsOverloads ? parametersText : null,
                                                         definition,
                                                         findMatchingPrototype(def, definition));

    if (canQualify(context)) {
      insertHandler = chainHandlers(insertHandler, createQualifierHandler(namingService));
    }

    return LookupElementBuilder.create(new SqlQualifiedResolveResult(forcedContext, symbol), name)
      .withIcon(DatabaseIcons.Function)
      .withPresentableText(name + parametersText)
      .withTypeText(returnTypeText)
      .withInsertHandler(insertHandler);
  }

  /**
   * Returns the first prototype whose parameters are all simple and whose types equal the
   * routine's arguments position by position, with no arguments left over. Any non-simple
   * parameter, missing argument or type mismatch skips to the next prototype. A prototype with no
   * parameters matches a routine with no arguments.
   */
  private static @Nullable BuiltinFunction.Prototype findMatchingPrototype(@NotNull DasRoutine def,
                                                                           @Nullable BuiltinFunction definition) {
    if (definition == null) {
      return null;
    }

    Iterable<? extends DasArgument> arguments = def.getArguments();

    prototype_lbl:
    for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
      Iterator<? extends DasArgument> iterator = arguments.iterator();
      for (BuiltinFunction.Parameter param : prototype.getParams()) {
        if (!(param instanceof BuiltinFunction.SimpleParameter) ||
            !iterator.hasNext()) {
          continue prototype_lbl;
        }

        DasArgument argument = iterator.next();
        DataType type = argument.getDasType().toDataType();
        DasType dasType2 = ((BuiltinFunction.SimpleParameter)param).getType().getDasType();
        DataType type2 = dasType2 != null ? dasType2.toDataType() : null;

        if (type2 == null || !type.equals(type2)) {
          continue prototype_lbl;
        }
      }

      if (!iterator.hasNext()) {
        // we have found match!
        return prototype;
      }
    }

    return null;
  }

  /**
   * Uses the routine's declared parameters; for Oracle, if the routine's first argument is named
   * SELF, the first parameter is dropped, so member methods show only user-supplied arguments.
   */
  public static @NotNull Iterable<? extends DasArgument> getSignatureArguments(@NotNull DasRoutine def,
                                                                               @NotNull DatabaseDialect dialect) {
    JBIterable<? extends DasArgument> parameters = DasUtil.getParameters(def);

    if (dialect.getDbms().isOracle()) {
      Iterator<? extends DasArgument> iterator = def.getArguments().iterator();
      if (iterator.hasNext()) {
        DasArgument argument = iterator.next();

        if (SELF.equalsIgnoreCase(argument.getName())) {
          parameters = parameters.skip(1);
        }
      }
    }

    return parameters;
  }

  /**
   * Appends "(a T1, b T2)" or, with useSpaces, " a T1, b T2" with no closing mark. Arguments
   * without a name show only their type; an empty list yields "()" or a single space.
   */
  public static @NotNull DdlBuilder addParametersText(@NotNull DdlBuilder builder,
                                                      @NotNull Iterable<? extends DasArgument> parameters,
                                                      boolean useSpaces) {
    builder.symbol(useSpaces ? " " : "(");
    boolean first = true;

    for (DasArgument p : parameters) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }

      String name = p.getName();

      if (!isNoName(name)) {
        builder.identifier(name).symbol(" ");
      }
      builder.type(p);
    }
    builder.symbol(useSpaces ? "" : ")");

    return builder;
  }

  /**
   * Item for one built-in prototype, keyed by that prototype. Case sensitivity follows the
   * dialect's plain routine casing. The renderer hides the parameter block only when the prototype
   * has no parameters and may be called without parentheses.
   */
  public static LookupElement createLookupItem(@NotNull BuiltinFunction.Prototype prototype,
                                               @NotNull SqlLanguageDialect dialect) {
    Case routineCase = dialect.getCasing(ObjectKind.ROUTINE, null).plain;
    final boolean canBeCalledWithoutParens = ((SqlLanguageDialectEx)dialect).canBeCalledWithoutParens(prototype);
    final boolean noParams = prototype.getParams().length == 0;
    return LookupElementBuilder.create(prototype, prototype.getFunction().getName())
      .withCaseSensitivity(routineCase.sensitive)
      .withRenderer(new LookupElementRenderer<LookupElement>() {
        @Override
        public void renderElement(@NotNull LookupElement element, @NotNull LookupElementPresentation presentation) {
          presentation.setIcon(DatabaseIcons.Function);
          presentation.setItemText(element.getLookupString());
          String params = noParams && canBeCalledWithoutParens
                          ? ""
                          : new BuiltinFunction.ParameterBlock(-1, prototype.getBlockType(), prototype.getParams(), false).toString();
          presentation.appendTailText(params, true);
          presentation.setTypeText(prototype.getReturnType().getDisplayName());
        }
      })
      .withInsertHandler(
        new SqlInsertHandlers.FunctionElementInsertHandler(dialect.getDbms(), canBeCalledWithoutParens, noParams, null,
                                                           prototype.getFunction(), prototype));
  }

  /**
   * Inserts lookupString but shows presentationString in the popup.
   */
  public static LookupElement createTextLookup(final String lookupString, final String presentationString, double priority) {
    return withPriority(LookupElementBuilder.create(lookupString).withRenderer(new LookupElementRenderer<LookupElement>() {
      @Override
      public void renderElement(@NotNull LookupElement element, @NotNull LookupElementPresentation presentation) {
        presentation.setItemText(presentationString);
      }
    }), priority);
  }

  /**
   * Keyword item without aliases; see the overload below.
   */
  @NotNull
  public static LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                         @NotNull String lookupString,
                                                         @Nullable String tail,
                                                         @Nullable InsertHandler<LookupElement> handler,
                                                         double correction,
                                                         boolean strikeout) {
    return createKeywordLookupElement(keywordCase, lookupString, tail, handler, correction, emptyList(), strikeout);
  }

  @NotNull
  public static LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                         @NotNull String lookupString,
                                                         @Nullable String tail,
                                                         @Nullable InsertHandler<LookupElement> handler,
                                                         double correction,
                                                         @NotNull Collection<String> aliases,
                                                         boolean strikeout) {

    // Only fixed UPPER or LOWER keyword casing makes matching case-sensitive; other case modes
    // match case-insensitively.
    boolean caseSensitive = keywordCase == Case.UPPER || keywordCase == Case.LOWER;
    String itemText = keywordCase.apply(lookupString);
    if (tail != null) {
      itemText += " " + tail;
    }
    // The base priority is 7, shifted by correction; e.g. correction -2 gives 5.
    LookupElement element = PrioritizedLookupElement.withPriority(
      createLookupItem(itemText, true, strikeout, caseSensitive, handler, aliases),
      7 + correction);
    return element;
  }

  /**
   * First tries values from the column's declared type. Only if that adds nothing is the type
   * rebuilt for this place and tried again, which also enables the boolean-category check.
   */
  public static void addItemsFromExpectedColumnType(@NotNull Consumer<? super LookupElement> consumer,
                                                    @NotNull DasColumn column,
                                                    @NotNull PsiElement place) {
    SqlLanguageDialectEx dialect = getSqlDialectSafe(place);
    if (addValuesFromDataType(consumer, column.getDasType(), place instanceof SqlStringLiteralExpression, dialect)) return;

    DasType type = getColumnDasType(column, place);
    addItemsFromExpectedColumnType(consumer, place, type, dialect);
  }

  public static void addItemsFromExpectedColumnType(@NotNull Consumer<? super LookupElement> consumer,
                                                    @NotNull PsiElement place,
                                                    @NotNull DasType type, SqlLanguageDialectEx dialect) {

    boolean quoted = place instanceof SqlStringLiteralExpression;

    // Boolean literals are offered only outside string literals; inside quotes no true/false items
    // appear.
    if (!quoted && DasTypeUtilsKt.getCategory(type) == DasTypeCategory.BOOLEAN) {
      addTrueFalse(consumer);
      return;
    }

    addValuesFromDataType(consumer, type, quoted, dialect);
  }

  /**
   * Both items get priority 250, the same as a type match, so they rank high.
   */
  private static void addTrueFalse(@NotNull Consumer<? super LookupElement> consumer) {
    consumer.consume(PrioritizedLookupElement.withPriority(LookupElementBuilder.create("true").withBoldness(true), 250));
    consumer.consume(PrioritizedLookupElement.withPriority(LookupElementBuilder.create("false").withBoldness(true), 250));
  }

  /**
   * Returns true when something was added. Outside string literals, a type named exactly "boolean"
   * or "bool" yields true/false. Otherwise each enum value is offered at priority 250. No enum
   * list, or an empty one, returns false.
   */
  private static boolean addValuesFromDataType(@NotNull Consumer<? super LookupElement> consumer, DasType dasType, boolean quoted,
                                               SqlLanguageDialectEx dialect) {
    DataType dataType = DasTypeUtilsKt.unwrap(dasType, true).toDataType();

    if (!quoted && ("boolean".equals(dataType.typeName) || "bool".equals(dataType.typeName))) {
      addTrueFalse(consumer);
      return true;
    }

    List<String> enumValues = dataType.enumValues;
    if (enumValues != null) {
      boolean added = false;
      for (String enumValue : enumValues) {
        enumValue = fixEnumValue(enumValue, quoted, dialect);
        consumer.consume(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(enumValue), 250));
        added = true;
      }
      return added;
    }
    return false;
  }

  private static @NotNull DasType getColumnDasType(@NotNull DasColumn column, @NotNull PsiElement place) {
    return SqlImplUtil.rebuildDasType(column.getDasType(), getSqlDialectSafe(place), place);
  }

  /**
   * For ClickHouse, a trailing "= number" is cut after the quoted name, e.g. "'a' = 1" becomes
   * "'a'". The '=' search starts after the second quote, so an '=' inside the quotes is kept. Then
   * values outside a literal are wrapped in single quotes if not already quoted, and values inside
   * a literal are unquoted.
   */
  @NotNull
  private static String fixEnumValue(@NotNull String enumValue, boolean insideLiteral, SqlLanguageDialectEx dialect) {
    if (dialect.getDbms().isClickHouse()) {
      int eq = enumValue.indexOf('\'');
      eq = eq == -1 ? -1 : enumValue.indexOf('\'', eq + 1);
      eq = enumValue.indexOf('=', eq == -1 ? 0 : eq);
      if (eq != -1) {
        enumValue = enumValue.substring(0, eq).trim();
      }
    }
    if (!insideLiteral && !StringUtil.isQuotedString(enumValue)) {
      return "'" + enumValue + "'"; 
    }
    else if (insideLiteral && StringUtil.isQuotedString(enumValue)) {
      return unquoteString(enumValue, '\'');
    }
    else {
      return enumValue;
    }
  }

  /**
   * Builds one item that inserts all given columns as a comma-separated list. Each column is
   * quoted only when it was quoted in its source. Lookup strings are the column names, tail text
   * lists the distinct parent names, and the chosen handler qualifies names or, when
   * parenthesized, also adds a closing parenthesis first. Returns null for no columns, one
   * distinct name, or an empty statement.
   */
  @Nullable
  public static LookupElement createAllColumnsLookupElement(@NotNull Iterable<? extends DasObject> columns,
                                                            @NotNull Project project,
                                                            @NotNull SqlLanguageDialectEx dialect,
                                                            int priority,
                                                            boolean parenthesized,
                                                            boolean canQualify,
                                                            List<PsiElement> qualifiers,
                                                            @NotNull Dbms dbms) {
    DdlBuilder classic = new DdlBuilder().configureBuilder(project, dialect).withDialect(dialect.getDatabaseDialect());

    DasObject last = null;
    Set<String> names = new HashSet<>();
    Set<String> parentNames = new HashSet<>();
    for (DasObject column : columns) {
      DasSymbol columnSymbol = DasSymbolUtil.wrapObjectToSymbol(column, project);
      // A separator goes before every column except the first; the check relies on names being
      // filled only after this point.
      if (!names.isEmpty()) {
        classic.symbol(",").space();
      }
      classic.suppressQuoteIdentifiers(!isQuoted(column));

      String name = calcName(columnSymbol, null, SqlPsiMiscUtil::getIdentifierCase);

      // When calcName yields nothing, the raw object name is used so the list never has gaps.
      if (name == null) name = column.getName();

      names.add(name);
      classic.columnRef(name);
      parentNames.add(QNameUtil.getQualifiedName(column.getDasParent()));

      last = column;
    }

    if (last != null && names.size() != 1) {
      String statement = classic.getStatement();
      if (statement.isEmpty()) return null;

      InsertHandler<LookupElement> handler = canQualify
                                             ? SqlInsertHandlers.createQualifierHandler(NamingServices.getNamingService(dbms), true,
                                                                                        qualifiers)
                                             : SqlInsertHandlers.DUMMY_HANDLER;

      String parentName = String.join(", ", parentNames);
      return withPriority(
        LookupElementBuilder.create(last, statement)
          .withIcon(IconHolder.ourColumnColumnIcon)
          .withLookupStrings(names)
          .withCaseSensitivity(false)
          .withTailText(StringUtil.isEmpty(parentName) ? "" : " (" + parentName + ")", true)
          .withInsertHandler(parenthesized
                             ? chainHandlers(ADD_RPAREN_LOOKUP_HANDLER, handler)
                             : handler),
        priority);
    }

    return null;
  }

  /**
   * Holding the icon in a nested class delays building it until the first all-columns item needs
   * it, following Java's class initialization rules.
   */
  private static class IconHolder {
    private static final Icon ourColumnColumnIcon = createColumnColumnIcon();

    private static @NotNull Icon createColumnColumnIcon() {
      int width = DatabaseIcons.Col.getIconWidth();
      //noinspection IncorrectParentDisposable
      LayeredIcon icon = new LayeredIcon(2);

      // Two column icons overlap: the first is shifted right by 2/5 of the icon width (e.g. 6
      // pixels for a 16-pixel icon, by integer division), the second sits at the origin.
      icon.setIcon(DatabaseIcons.Col, 0, 2 * width / 5, 0);
      icon.setIcon(DatabaseIcons.Col, 1);
      return icon;
    }
  }

  /**
   * True only when the expression is the direct child of a function call that is itself the
   * procedure of an enclosing CREATE TRIGGER statement.
   */
  public static boolean isTriggerFunctionExpected(@NotNull SqlExpression expression) {
    PsiElement parent = expression.getParent();

    if (!(parent instanceof SqlFunctionCallExpression)) {
      return false;
    }

    SqlCreateTriggerStatement trigger =
      PsiTreeUtil.getParentOfType(parent, SqlCreateTriggerStatement.class);
    return trigger != null && trigger.getTriggerProcedure() == parent;
  }

  /**
   * Maps a symbol from the completion copy of the file back to the original file. PSI symbols map
   * directly. Inline symbols are re-derived from the original declaring element's SQL reference,
   * giving null if there is none. Other symbols are returned unchanged.
   */
  @Nullable
  private static DasSymbol getOriginalSymbol(@NotNull DasSymbol symbol) {
    if (symbol instanceof DasPsiSymbol) {
      return (DasSymbol)getOriginalElement((DasPsiSymbol)symbol);
    }
    else if (symbol instanceof DasInlineSymbol) {
      PsiElement element = getOriginalElement(((DasInlineSymbol)symbol).getDeclaringElement());
      PsiReference reference = element != null ? element.getReference() : null;
      return reference instanceof SqlReference ? DasSymbolUtil.getInlineSymbol((SqlReference)reference) : null;
    }
    else {
      return symbol;
    }
  }

  /**
   * Unwraps a qualified resolve result, then resolves DAS symbols or plain PSI back to the
   * original file's symbol; any other lookup object yields null.
   */
  @Nullable
  public static DasSymbol getTargetSymbol(@NotNull LookupElement lookup) {
    Object object = lookup.getObject();
    if (object instanceof SqlQualifiedResolveResult) {
      object = ((SqlQualifiedResolveResult)object).getTargetSymbol();
    }

    if (object instanceof DasSymbol) {
      return getOriginalSymbol((DasSymbol)object);
    }
    else if (object instanceof PsiElement) {
      return DasSymbolUtil.getSymbolByPsi(getOriginalElement((PsiElement)object));
    }
    return null;
  }


  /**
   * Qualifier of a resolve result, adjusted so a subquery qualifier is replaced by the underlying
   * source's qualifier.
   */
  @Nullable
  public static PsiElement getQualifier(@Nullable ResolveResult resolveResult) {
    return adjustQualifier(SqlImplUtil.getQualifier(resolveResult), SqlImplUtil.getImmediateTarget(resolveResult));
  }

  /**
   * Same adjustment as the ResolveResult overload, reading qualifier and target from resolve
   * state.
   */
  @Nullable
  public static PsiElement getQualifier(@NotNull ResolveState state) {
    return adjustQualifier(SqlImplUtil.getQualifier(state), SqlImplUtil.getImmediateTarget(state));
  }

  @Nullable
  private static PsiElement adjustQualifier(@Nullable PsiElement qualifier, @Nullable PsiElement immediateTarget) {
    if (qualifier instanceof SqlQueryExpression) {
      // a query qualifier is replaced by the qualifier the column's source reference resolves to
      if (!(immediateTarget instanceof SqlColumnSymbol)) {
        // Without a column symbol, or when the column has no reference as its context, there is
        // nothing to map the query to, so null is returned.
        return null;
      }
      SqlColumnSymbol symbol = (SqlColumnSymbol)immediateTarget;
      PsiElement contextElement = symbol.getContextElement();
      if (!(contextElement instanceof SqlReferenceExpression)) {
        return null;
      }
      return SqlImplUtil.getQualifier(((SqlReferenceExpression)contextElement).resolveSingle());
    }

    return qualifier;
  }

  /**
   * With quoting setting value 2, the name is always enclosed in quotes. For a known DBMS it is
   * rendered for script, which quotes only when needed. For an unknown DBMS it is returned
   * unchanged.
   */
  public static @NotNull String getNameQuotationSettingAware(@NotNull String name, @Nullable ObjectKind kind, @NotNull PsiFile contextFile) {
    Dbms dbms = getDbms(contextFile);
    NamingService namingService = NamingServices.getNamingService(dbms);
    SqlCodeStyleSettings settings = settings(contextFile);
    String openQuotes = settings.getQuotesPriority();

    String result = settings.QUOTE_IDENTIFIER == 2 ? namingService.enquote(name, kind, openQuotes) :
                    dbms != Dbms.UNKNOWN ? namingService.catToScript(name, kind, openQuotes) :
                    name;
    return result;
  }

  /**
   * Steps back leaf by leaf past whitespace and comments; returns null when only such leaves
   * precede the element.
   */
  public static @Nullable PsiElement getNonWSPrecedingLeaf(@NotNull PsiElement element) {
    PsiElement prevLeaf = element;
    do {
      prevLeaf = PsiTreeUtil.prevLeaf(prevLeaf);
    }
    while (prevLeaf instanceof PsiWhiteSpace || prevLeaf instanceof PsiComment);

    return prevLeaf;
  }

  /**
   * Mirror of getNonWSPrecedingLeaf going forward; returns null when nothing but whitespace or
   * comments follows.
   */
  public static @Nullable PsiElement getNonWSucceedingLeaf(@NotNull PsiElement element) {
    PsiElement nextLeaf = element;
    do {
      nextLeaf = PsiTreeUtil.nextLeaf(nextLeaf);
    }
    while (nextLeaf instanceof PsiWhiteSpace || nextLeaf instanceof PsiComment);

    return nextLeaf;
  }
}
