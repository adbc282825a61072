/*
 * Supplies the base behaviour that concrete SQL dialects inherit and override. It covers lookup
 * tables for built-in functions and types, the import patterns that decide which namespaces
 * unqualified names resolve against, identifier quoting and keyword checks, and resolution of
 * reserved pseudo-objects such as nextval, currval and dual. It also decides whether a routine's
 * signature fits a call. Import state travels as TreePattern values: getDefaultImports and
 * forcedContextPattern build a starting pattern from the data source, processImports folds each
 * USE-style statement into the previous pattern, and applyImplicitImports is the hook through
 * which subclasses add implicit namespaces. The built-in type map is built once under a lock and
 * then shared by every caller, while many other methods return fixed defaults (false, true, null
 * or empty) for subclasses to replace.
 */
package com.intellij.sql.dialects;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LinkedDataSourceHelper;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeSystems;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.completion.SqlCompletionScopeProcessor;
import com.intellij.sql.completion.SqlInsertHandlers;
import com.intellij.sql.completion.SqlQualifiedResolveResult;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.QuoteIdentifierQuickFix;
import com.intellij.sql.editor.SqlBaseValidationDelegate;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlValidatingHighlightVisitor;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlReferenceTypeElementImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.slicer.SqlPsiUtilCoreKt;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlLanguageDialectEx extends SqlLanguageDialect {
  /**
   * Reserved table named dual that processReservedEntitiesWithTypeDual offers, typed as a table
   * with no columns (SqlTableTypeBase.EMPTY_TABLE); it is protected so subclasses can pass it to
   * processReservedEntitiesWithTypeSimple themselves.
   */
  protected final ReservedEntity myDualEntity = new ReservedEntity(getDbms(), "dual", ObjectKind.TABLE);

  /**
   * Guards the lazy construction of myTypes in getBuiltInTypes.
   */
  private final Object myLock = new Object();
  /**
   * Pseudo-columns that processReservedEntitiesWithType offers only after a sequence qualifier,
   * both typed as the dialect's integer type.
   */
  private final ReservedEntity myNextValEntity = new ReservedEntity(getDbms(), "nextval", ObjectKind.COLUMN);
  private final ReservedEntity myCurrValEntity = new ReservedEntity(getDbms(), "currval", ObjectKind.COLUMN);

  /**
   * Null until the first getBuiltInTypes call; it is assigned once, only after the map has been
   * fully filled, and is then returned to every caller.
   */
  private volatile Map<String, BuiltinFunction.Type> myTypes;

  protected SqlLanguageDialectEx(@NonNls @NotNull String id) {
    super(id);
  }

  protected SqlLanguageDialectEx(@NotNull SqlLanguageDialect base, @NonNls @NotNull String id) {
    super(base, id);
  }

  /**
   * Looks up the composite element type registered under "SQL_" plus the given name, so "CAST" is
   * looked up as "SQL_CAST"; the result is nullable when the registry has no such type.
   */
  public @Nullable IElementType getFunctionParserExtension(@NotNull String name) {
    IElementType specific = SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
    String id = "SQL_" + name;
    return SqlTokenRegistry.findCompositeType(id);
  }

  /**
   * The first call builds the map through addTypes while holding myLock, and later calls return
   * that same instance, so any change a caller makes to the returned map is seen by every other
   * caller.
   */
  public @NotNull Map<String, BuiltinFunction.Type> getBuiltInTypes() {
    synchronized (myLock) {
      if (myTypes == null) {
        Map<String, BuiltinFunction.Type> res = new HashMap<>();
        // The map is filled completely before it is published in myTypes, so no caller can obtain
        // a half-built table.
        addTypes(res);
        myTypes = res;
      }
      return myTypes;
    }
  }

  /**
   * Subclass hook, called once while myLock is held. The parameter is the map being filled, not
   * the field of the same name, and overrides can call super to keep the simple types before
   * adding their own.
   */
  protected void addTypes(Map<String, BuiltinFunction.Type> myTypes) {
    SqlFunctionsUtil.addSimpleTypes(myTypes, this);
  }

  /**
   * The type system depends only on the Dbms, so every dialect of the same Dbms shares one
   * instance.
   */
  public final @NotNull DasTypeSystemBase getTypeSystem() {
    return DasTypeSystems.getTypeSystem(getDbms());
  }

  /**
   * TABLE_FUNCTION is also allowed when the expression is the callee of a function call inside a
   * table-function-call expression, or sits directly under a query expression. A null expression
   * yields NORMAL only.
   */
  public @NotNull Set<BuiltinFunction.Location> getExpectedFunctionLocations(@Nullable SqlExpression expression) {
    boolean tfcx = expression != null && isTableFunctionCallRef(expression);
    return tfcx ? EnumSet.of(BuiltinFunction.Location.NORMAL, BuiltinFunction.Location.TABLE_FUNCTION)
                : EnumSet.of(BuiltinFunction.Location.NORMAL);
  }

  public abstract @NotNull BuiltinFunctions getSupportedFunctions();

  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    return true;
  }

  /**
   * A reference that targets OBJECT_TYPE also accepts collection, alias and table types under
   * strict matching; every other target kind gets no extra kinds.
   */
  public @NotNull JBIterable<ObjectKind> getExtraKindsStrict(@NotNull SqlReferenceImpl reference) {
    if (reference.getReferenceElementType().getTargetKind() == ObjectKind.OBJECT_TYPE) {
      return JBIterable.of(ObjectKind.COLLECTION_TYPE, ObjectKind.ALIAS_TYPE, ObjectKind.TABLE_TYPE);
    }
    return JBIterable.empty();
  }

  public @NotNull Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement context, @NotNull ObjectKind target) {
    return Collections.emptySet();
  }

  /**
   * Returning true lets the surrounding resolve continue; the default adds nothing beyond the
   * declarations of the table type itself.
   */
  public boolean processTypeExtra(SqlTableType type, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    return true;
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    return DbImplUtilCore.getDatabaseDialect(getDbms());
  }

  /**
   * Identity by default. dsNames may be null, as in every call from processImports, so overrides
   * must handle that case.
   */
  public @NotNull TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    return pattern;
  }

  /**
   * Only package and object-type definitions are wrapped, whatever the definition itself is.
   */
  public boolean shouldWrap(SqlDefinition o, ObjectKind kind) {
    return kind == ObjectKind.PACKAGE || kind == ObjectKind.OBJECT_TYPE;
  }

  /**
   * Aliases are accepted anywhere inside a FROM clause context, which getContextOfType finds
   * across the PSI context chain and not only the direct parent chain.
   */
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    return PsiTreeUtil.getContextOfType(element, SqlFromClause.class) != null;
  }

  public boolean requiresAsForAliasAt(@NotNull PsiElement element) {
    return false;
  }

  /**
   * A prototype may omit parentheses only when it has zero parameters and the function's dialect
   * attributes neither mark parens as "required" nor flag it as analytic; a parameterless function
   * with parens="required" still needs them.
   */
  public boolean canBeCalledWithoutParens(@NotNull BuiltinFunction.Prototype prototype) {
    BuiltinFunction def = prototype.getFunction();
    return prototype.getParams().length == 0 &&
           !"required".equals(def.getDialectAttribute("parens")) &&
           !"true".equals(def.getDialectAttribute("analytic"));
  }

  /**
   * Reads the references backwards from the end, collecting them until a null entry, which marks a
   * reset point. For [a, null, b, c] it collects c and b, meets the null, and then reruns on [b,
   * c] starting from the file's default initial pattern instead of prev. Without a null, the
   * collected references are turned into patterns, unioned, and merged with prev.
   */
  public @NotNull TreePattern processImports(@NotNull List<SqlReferenceExpression> references,
                                             boolean isInclusive,
                                             @NotNull SqlFile sqlFile,
                                             @NotNull TreePattern prev) {
    List<SqlReferenceExpression> refs = new SmartList<>();
    ObjectKind kind = null;
    boolean reset = false;
    for (SqlReferenceExpression ref : ContainerUtil.iterateBackward(references)) {
      if (ref == null) {
        reset = true;
        break;
      }
      refs.add(ref);
      ObjectKind k = ref.getReferenceElementType().getTargetKind();
      // Every reference collected after the last reset point must target the same object kind.
      assert (kind == null || kind == k);
      kind = k;
    }

    if (reset) {
      TreePattern initial = SqlImportBuilder.getDefaultInitialPattern(sqlFile);
      // ContainerUtil.reverse restores source order for the recursive call; that call finds no
      // null, so it never recurses again.
      return refs.isEmpty() ? initial : processImports(ContainerUtil.reverse(refs), isInclusive, sqlFile, initial);
    }
    // An empty statement keeps prev unchanged unless the dialect allows having no current schema,
    // in which case prev is masked along the root path down to the schema level.
    if (refs.isEmpty()) {
      if (!canBeWithoutCurrentSchema()) return prev;
      List<ObjectKind> path = SqlImportUtil.getSingleRootPath(ObjectKind.SCHEMA, getDbms());
      // With no single root path to SCHEMA, prev is discarded and only the implicit imports
      // applied to an empty pattern remain.
      if (path == null) return applyImplicitImports(null, TreePattern.EMPTY);
      // Drops the first entry of the path and reverses the rest; a path of three kinds gives two
      // kinds and an all-true mask of length two.
      ObjectKind[] kinds = ContainerUtil.reverse(path.subList(1, path.size())).toArray(new ObjectKind[path.size() - 1]);
      boolean[] mask = new boolean[kinds.length];
      Arrays.fill(mask, true);
      return applyImplicitImports(null, TreePatternUtils.mask(prev, kinds, mask, false));
    }
    // References whose createRefPattern yields null are filtered out before the union, so they add
    // nothing to the merge.
    TreePattern state = TreePatternUtils.union(JBIterable.from(refs)
      .transform(item -> createRefPattern(prev, item))
      .filter(item -> item != null));
    // This factory decides which groups and nodes survive when prev is merged with the new
    // references' pattern; willDestroyEmpty is the exact inverse of the check used for nodes.
    TreePatternUtils.GroupedGroupFactory factory = new TreePatternUtils.GroupedGroupFactory() {
      @Override
      protected boolean checkGroup(TreePatternNode.BaseNaming naming,
                                   ObjectKind kind,
                                   @NotNull Iterable<TreePatternNode.Group> value) {
        return hasSecond(value);
      }

      @Override
      protected boolean checkNode(TreePatternNode.BaseNaming naming,
                                  ObjectKind kind,
                                  @NotNull Iterable<TreePatternNode> value) {
        return hasSecond(value);
      }

      @Override
      protected boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode> groups) {
        return !hasSecond(groups);
      }

      // a single entry counts only for inclusive imports
      private boolean hasSecond(@NotNull Iterable<?> value) {
        Iterator<?> it = value.iterator();
        Object first = it.hasNext() ? it.next() : null;
        Object second = it.hasNext() ? it.next() : null;
        return second == null ? first != null && isInclusive :
               !(second instanceof TreePatternNode) || ((TreePatternNode)second).naming instanceof TreePatternNode.PositiveNaming ||
               first != null;
      }

      @Override
      public boolean mergeChildren() {
        return false;
      }
    };
    // prev is merged with the new pattern, and the result then passes through applyImplicitImports
    // with no data-source names.
    state = factory.merge(Arrays.asList(prev, state));
    return applyImplicitImports(null, state);
  }

  /**
   * Takes references, inclusiveness and file from the statement; the cast requires the statement
   * to sit in an SqlFile.
   */
  public @NotNull TreePattern processImports(@NotNull SqlUseDatabaseStatement stmt, @NotNull TreePattern prev) {
    return processImports(stmt.getUseReferences(), stmt.isInclusive(), (SqlFile)stmt.getContainingFile(), prev);
  }

  /**
   * The default ignores prev and builds the pattern from the reference's target kind alone;
   * overrides may use prev to build relative patterns.
   */
  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    return SqlImportUtil.createRefPattern(ref, ref.getReferenceElementType().getTargetKind(), getDbms());
  }

  /**
   * Lists the PSI containers in which DDL definitions may appear: batch blocks, IF and THEN parts,
   * SELECT statements, expressions and definition holders.
   */
  public boolean canContainDdl(@NotNull PsiElement e) {
    return e instanceof SqlBatchBlock || e instanceof SqlIfStatement || e instanceof SqlThenClause ||
           e instanceof SqlSelectStatement || e instanceof SqlExpression || e instanceof SqlDefinitionHolder;
  }

  public @NotNull SqlImportBuilder getImportBuilder() {
    return SqlImportBuilder.INSTANCE;
  }

  /**
   * While this is false, a reference-free import statement leaves the current pattern untouched
   * (see processImports).
   */
  protected boolean canBeWithoutCurrentSchema() {
    return false;
  }

  /**
   * Resolves the real data-source names, builds the base imports from them, then lets the dialect
   * add implicit namespaces.
   */
  public @NotNull TreePattern getDefaultImports(@Nullable DbDataSource dataSource) {
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    TreePattern imports = getBaseImports(dataSource, dsNames);
    return applyImplicitImports(dsNames, imports);
  }

  /**
   * Uses DATABASE as the root kind when the metamodel has it, otherwise SCHEMA, and throws
   * AssertionError if neither is a root kind. When a default namespace is found, the pattern
   * points at it, and a database namespace also gets a child schema node named after the
   * connection user. Otherwise the user name becomes a node of the root kind under the data
   * sources, so a schema-rooted Dbms with user "app" and no loaded model yields a SCHEMA node
   * "app".
   */
  protected @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    JBIterable<ObjectKind> kinds = DbImplUtilCore.getMetaModel(getDbms()).getRootNamespaceKinds();
    ObjectKind kind;
    if (kinds.contains(ObjectKind.DATABASE)) {
      kind = ObjectKind.DATABASE;
    }
    else if (kinds.contains(ObjectKind.SCHEMA)) {
      kind = ObjectKind.SCHEMA;
    }
    else {
      throw new AssertionError("Unexpected root kind");
    }
    ObjectName userName = ObjectName.plain(SqlDialectImplUtilCore.getUserName(SqlImportUtil.getConnectionConfig(dataSource)));
    DasNamespace namespace = getDefaultNamespace(dataSource, userName);
    if (namespace != null) {
      TreePattern pattern = SqlDialectImplUtilCore.createObjectPattern(
        dsNames, namespace,
        namespace.getKind() == ObjectKind.SCHEMA ? null :
        SqlImportUtil.createNodeIfNotNull(userName, ObjectKind.SCHEMA));
      return pattern;
    }

    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.createNodeIfNotNull(userName, kind)));
  }

  /**
   * Each search-path element becomes an object pattern and the patterns are unioned. An empty
   * search path falls back to the base imports, or to an empty pattern when there are no real
   * data-source names; the result then gets the implicit imports.
   */
  public @NotNull TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @Nullable SearchPath searchPath) {
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    List<ObjectPath> elements = SearchPath.getElements(searchPath);
    TreePattern pattern = !elements.isEmpty()
                          ? TreePatternUtils.union(JBIterable.from(elements)
                                                     .transform(item -> SqlDialectImplUtilCore.createObjectPattern(dsNames, getDbms(), item,
                                                                                                                   (TreePatternNode.Group[])null)))
                          : dsNames == null ? TreePattern.EMPTY
                                            : getBaseImports(dataSource, dsNames);
    return applyImplicitImports(dsNames, pattern);
  }

  /**
   * Source files use the same pattern as a forced context built from the object's search path.
   */
  public @NotNull TreePattern srcFilePattern(@Nullable DbDataSource dataSource, @NotNull SearchPath object) {
    return forcedContextPattern(dataSource, object);
  }

  public boolean isSpecialFunctionReference(@NotNull IElementType elementType) {
    return false;
  }

  public boolean isVariablePrefix(@Nullable String prefix) {
    return false;
  }

  public boolean isMultiIdReference(@NotNull SqlReferenceExpression expression) {
    return false;
  }

  /**
   * Derives the object kind from the identifier's position so the naming service can apply
   * kind-specific rules.
   */
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    return quoteIdentifier(identifier, newElementName, SqlImplUtil.getIdentifierKind(identifier));
  }

  protected String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName, @Nullable ObjectKind kind) {
    return quoteIdentifier(identifier.getProject(), newElementName, kind);
  }

  public String quoteIdentifier(@NotNull Project project, @NotNull String newElementName) {
    return quoteIdentifier(project, newElementName, null);
  }

  /**
   * Quoting is forced when the QUOTE_IDENTIFIER code-style setting equals 2 or the name is a
   * reserved keyword token of this dialect; otherwise catToScript decides, with the configured
   * quote priority.
   */
  public String quoteIdentifier(@NotNull Project project, @NotNull String newElementName, @Nullable ObjectKind kind) {
    SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(project, this);
    boolean force = settings.QUOTE_IDENTIFIER == 2 ||
                    isReservedKeyword(SqlTokenRegistry.findTokenType(newElementName));

    NamingService namingService = NamingServices.getNamingService(getDbms());
    // A name that is already quoted is returned as is, so neither branch can wrap it a second
    // time.
    if (namingService.isQuoted(newElementName)) return newElementName;
    return force
           ? namingService.enquote(newElementName, kind, settings.getQuotesPriority())
           : namingService.catToScript(newElementName, kind, true, settings.getQuotesPriority(), false);
  }

  /**
   * checkArgumentMatch reads the signature through this method, so an override changes which calls
   * count as matching.
   */
  public @NotNull JBIterable<? extends DasArgument> getSignatureParameters(@NotNull DasRoutine routine) {
    return DasUtil.getParameters(routine);
  }

  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType element) {
    return false;
  }

  @Override
  public @NotNull Icon getIcon() {
    Dbms dbms = getDbms();
    // Dbms.UNKNOWN has no icon of its own, so the generic SQL icon is used instead.
    return dbms == Dbms.UNKNOWN ? DatabaseIcons.Sql : dbms.getIcon();
  }

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // Applies only during completion in dialects with row-type syntax, inside the type reference
    // of a variable definition. Directly in the type element, tables or views and columns are
    // accepted when OBJECT_TYPE is expected; these match the %rowtype and %type lookups that
    // createCompletionLookups builds.
    if (isCompletion && supportsRowTypeSyntax()) {
      PsiElement parent = place != null ? place.getParent() : null;
      if (parent instanceof SqlReferenceTypeElementImpl && parent.getParent() instanceof SqlVariableDefinition) {
        return isTableTypeLookupCandidate(type, expectedTypes)
               || isColumnTypeLookupCandidate(type, expectedTypes);
      }
      // When the place sits in a reference expression under that type element, only tables and
      // views are accepted, whatever the expected types.
      PsiElement grandParent = parent != null ? parent.getParent() : null;
      if (parent instanceof SqlReferenceExpression && grandParent instanceof SqlReferenceTypeElementImpl
          && grandParent.getParent() instanceof SqlVariableDefinition) {
        return ModelConsts.TABLE_OR_VIEW_KINDS.contains(type);
      }
    }
    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, strict, isCompletion);
  }

  @Override
  public @NotNull String getDisplayName() {
    return getDbms().getDisplayName();
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // When the name matches nextval or currval and the qualifier is a sequence, both
    // pseudo-columns are passed to the processor as integers; a false from the processor stops the
    // walk and is returned.
    DasTypeSystem ts = getTypeSystem();
    if ((SqlImplUtil.equalsInsensitiveOrTrue(name, myNextValEntity.name, resolve) ||
         SqlImplUtil.equalsInsensitiveOrTrue(name, myCurrValEntity.name, resolve)) &&
        SqlImplUtil.getQualifierKind(place) == ObjectKind.SEQUENCE) {
      if (!processor.executeTarget(myNextValEntity, ts.getIntType(), false, ResolveState.initial())) {
        return false;
      }
      if (!processor.executeTarget(myCurrValEntity, ts.getIntType(), false, ResolveState.initial())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Tells whether the reference names an object through which a linked data source is reached.
   * Dialects without a LinkedDataSourceHelper never have one. A reference of the linked kind
   * matches directly, other concrete kinds never match, and ANY or NONE references are resolved
   * and match if any result has the linked kind.
   */
  private boolean isLinkedDSReference(@NotNull SqlReferenceExpression ref) {
    LinkedDataSourceHelper helper = LinkedDataSourceHelper.of(getDbms());
    if (helper == null) return false;
    ObjectKind linkedKind = helper.getLinkedDataSourceKind();
    ObjectKind kind = ref.getReferenceElementType().getTargetKind();
    if (kind == linkedKind) return true;
    if (kind != SqlDbElementType.ANY && kind != ObjectKind.NONE) return false;
    for (ResolveResult result : ref.multiResolve(false)) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      if (symbol != null && symbol.getKind() == linkedKind) {
        return true;
      }
    }
    return false;
  }

  /**
   * When columns are sought and the qualifier's type is a table type, the columns come from that
   * type's declarations. Otherwise nothing is added and true keeps the resolve going.
   */
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull SqlReference ref,
                                         @NotNull DasType qualifierType) {
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN) &&
        qualifierType instanceof SqlTableType) {
      return SqlImplUtil.processDeclarationsInType((SqlTableType)qualifierType, processor, state, ref.getElement());
    }

    return true;
  }

  @Override
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull SqlReference ref,
                                         @NotNull SqlExpression qualifier) {
    // Type-based members are offered first; a false from that step ends the whole resolve.
    if (!processQualifiedResolve(processor, state, ref, qualifier.getDasType())) return false;

    // For a linked data-source qualifier, each resolved object's path is looked up in every local
    // data source's linked-id map, and the reference is resolved unqualified inside each linked
    // data source found. This branch returns without consulting the superclass.
    if (qualifier instanceof SqlReferenceExpression && isLinkedDSReference((SqlReferenceExpression)qualifier)) {
      for (ResolveResult qualifierResult : ((SqlReferenceExpression)qualifier).multiResolve(false)) {
        DasSymbol qualifierSymbol = DasSymbolUtil.getSymbol(qualifierResult);
        DasObject qualifierObject = qualifierSymbol != null ? qualifierSymbol.getDasObject() : null;
        if (ref instanceof SqlReferenceImpl && qualifierObject != null) {
          Project project = qualifier.getProject();
          ObjectPath path = ObjectPaths.of(qualifierObject);
          for (DbDataSource dataSource : processor.getDataSources()) {
            LocalDataSource localDataSource = DbImplUtilCore.getMaybeLocalDataSource(dataSource);
            if (localDataSource == null) continue;
            String linkedDataSourceId = localDataSource.getLinkedDataSourceIds().get(path);
            DbDataSource linkedDataSource = DbPsiFacade.getInstance(project).findDataSource(linkedDataSourceId);
            if (linkedDataSource == null) continue;
            boolean result =
              ((SqlReferenceImpl)ref).processUnqualifiedResolveInDataSource(processor, ResolveState.initial(),
                                                                            ((SqlReferenceImpl)ref).getTopLevelSqlFile().getOriginalFile(),
                                                                            null, false, linkedDataSource);
            if (!result) return false;
          }
        }
      }
      // When the linked data sources yield nothing, an inline symbol for the reference is
      // executed, so the reference still receives a target.
      return !processor.isResultEmpty() || processor.executeTarget(DasSymbolUtil.getInlineSymbol(ref, true), null, false, state);
    }
    return super.processQualifiedResolve(processor, state, ref, qualifier);
  }

  @Nullable
  @Override
  public Condition<DasObject> getAdditionalExpandCondition(@NotNull SqlScopeProcessor processor, @NotNull PsiElement place) {
    // In completion for dialects whose search path is made of databases, schema objects are also
    // expanded so their contents can be offered.
    if (processor instanceof SqlCompletionScopeProcessor && getDatabaseDialect().getSearchPathObjectKind() == ObjectKind.DATABASE)
      return item -> item.getKind() == ObjectKind.SCHEMA;
    return super.getAdditionalExpandCondition(processor, place);
  }

  /**
   * No length limit by default; dialects with identifier limits override this, optionally per
   * server version.
   */
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, @Nullable Version version) {
    return Integer.MAX_VALUE;
  }

  /**
   * Offers dual as an empty table only when columns are not expected, when the element is inside a
   * FROM clause of its own statement (the search stops at SqlStatement), and when it has no
   * qualifier; in all other cases resolution simply continues.
   */
  protected boolean processReservedEntitiesWithTypeDual(@Nullable String name,
                                                        @NotNull PsiElement element,
                                                        boolean resolve,
                                                        @NotNull SqlScopeProcessor processor) {
    if (processor.isExpected(ObjectKind.COLUMN)) return true;
    if (PsiTreeUtil.getParentOfType(element, SqlFromClause.class, true, SqlStatement.class) == null) {
      return true;
    }
    if (element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).getQualifierExpression() != null) return true;
    return processReservedEntitiesWithTypeSimple(myDualEntity, SqlTableTypeBase.EMPTY_TABLE, name, element, resolve, processor, true,
                                                 false);
  }

  /**
   * Returns true without calling the processor when the symbol is not a routine or constructor.
   * Procedures defined in the file yield their parameter definitions directly, while model
   * routines have each argument wrapped as a symbol; a false from the processor stops the walk and
   * is returned.
   */
  public boolean processNamedArgumentCandidates(@Nullable DasSymbol callableSymbol,
                                                Processor<? super DasSymbol> processor,
                                                @NotNull Project project) {
    DasRoutine routine = SqlFunctionsUtil.getRoutineOrConstructor(callableSymbol);
    if (routine == null) return true;
    Object object = callableSymbol != null ? callableSymbol.getDasObject() : null;
    if (object instanceof SqlProcedureDefinitionImpl) {
      Iterable<SqlParameterDefinition> parameters = ((SqlProcedureDefinitionImpl)object).getArguments();
      for (SqlParameterDefinition parameter : parameters) {
        if (!processor.process(parameter)) return false;
      }
    }
    else {
      for (DasArgument parameter : DasUtil.getParameters(routine)) {
        if (!processor.process(DasSymbolUtil.wrapObjectToSymbol(parameter, project))) return false;
      }
    }
    return true;
  }

  /**
   * Holder class: the list is created when LazyData is first initialised, which happens on the
   * first getMajorChildKinds call.
   */
  static class LazyData {
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(ObjectKind.TRIGGER, ObjectKind.INDEX);
  }

  @Override
  public TokenSet getStatementSeparators() {
    return SqlCommonTokens.STATEMENT_SEPARATORS;
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // When a column defined in PSI has a green stub, the stub's model column decides and the AST
    // is not examined; a stub element that is not a BasicTableColumn counts as not auto-increment.
    SqlColumnStub stub = column instanceof SqlColumnDefinitionImpl ? ((SqlColumnDefinitionImpl)column).getGreenStub() : null;
    if (stub != null) {
      BasicTableColumn tc = ObjectUtils.tryCast(stub.getElement(), BasicTableColumn.class);
      return tc != null && tc.isAutoInc();
    }
    // Without a stub, only a GENERATED AS IDENTITY clause among the column's direct AST children
    // marks it; columns that are not PSI elements give false.
    ASTNode node = column instanceof PsiElement ? ((PsiElement)column).getNode() : null;
    if (node != null && node.findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) != null) {
      return true;
    }

    return false;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    if (type instanceof SqlDbElementType) {
      ContainerUtil.addIfNotNull(result, ((SqlDbElementType)type).parentType);
    }
    if (type == ObjectKind.VARIABLE) result.add(ObjectKind.VARIABLE);
    if (type == ObjectKind.INDEX) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.TRIGGER) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.OBJECT_TYPE) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.PARTITION) result.add(ObjectKind.TABLE);
    DbImplUtilCore.getMetaModel(getDbms()).getParentKinds(unaliased(type)).addAllTo(result);
    if (type == ObjectKind.USER) result.add(ObjectKind.USER);
    if (type == SqlDbElementType.SYSTEM_VARIABLE) result.add(SqlDbElementType.SYSTEM_VARIABLE);
    return result;
  }

  /**
   * Whether a name may be qualified by the object: the dialect's metamodel has kinds of objects under its kind.
   */
  public boolean canBeQualifier(@NotNull DasObject object) {
    return DbImplUtilCore.getMetaModel(getDbms()).getChildKinds(unaliased(object.getKind())).isNotEmpty();
  }

  public boolean respectsCurrentTracerContext(@Nullable SqlDefinition definition) {
    return true;
  }

  /**
   * By default the implicit parent keeps the requested kind, with true and an empty string as the
   * other two parts.
   */
  public @NotNull Trinity<ObjectKind, Boolean, String> getImplicitParentInfo(@Nullable SqlDefinition definition,
                                                                             @NotNull ObjectKind parentKind) {
    return Trinity.create(parentKind, true, "");
  }

  /**
   * In a SELECT, collects the SELECT INTO new-table clauses without descending into them. In a
   * block, collects the direct composite children that are definitions, then recurses into every
   * composite child, so definitions in nested blocks follow. Any other statement yields nothing.
   */
  public JBIterable<? extends SqlDefinition> extractDefinitions(@NotNull SqlElement statement) {
    if (statement instanceof SqlSelectStatement) {
      return SqlImplUtil.sqlTraverser(statement).expand(Conditions.notInstanceOf(SqlSelectIntoNewTableClauseImpl.class))
        .filter(SqlSelectIntoNewTableClauseImpl.class);
    }
    else if (statement instanceof SqlBlockStatementImpl) {
      JBIterable<SqlCompositeElement> children = SqlImplUtil.childrenIt(statement).filter(SqlCompositeElement.class);
      return children.filter(SqlDefinition.class).append(children.flatten(item -> extractDefinitions(item)));
    }
    return JBIterable.empty();
  }

  /**
   * Character sets, collations, tablespaces, at-links, users, system variables, roles and
   * operators are not resolved by default; every other kind is.
   */
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    return type != SqlDbElementType.CHARSET && type != ObjectKind.COLLATION && type != ObjectKind.TABLESPACE &&
           type != SqlDbElementType.GENERIC_AT_LINK && type != ObjectKind.USER && type != SqlDbElementType.SYSTEM_VARIABLE &&
           type != ObjectKind.ROLE && type != ObjectKind.OPERATOR;
  }

  @Override
  public final @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Final, so casing always comes from the database dialect of the same Dbms.
    return getDatabaseDialect().getCasing(kind, context);
  }

  public boolean mayContainExternalPsi() {
    return false;
  }

  @Override
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    // Triggers and indexes are the default major child kinds.
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    // Data tables are left out when a qualified name is built.
    return DbImplUtilCore.isDataTable(kind);
  }

  public boolean canBeQualified(@NotNull SqlIdentifier identifier) {
    return true;
  }

  /**
   * Uses the connection's database name as a quoted schema name, falling back to "default" only
   * when useSchemaDefault is set.
   */
  protected @NotNull TreePattern getSchemaBaseImports(@Nullable DbDataSource dataSource,
                                                      @Nullable ObjectName[] dsNames,
                                                      boolean useSchemaDefault) {
    String schemaName = SqlDialectImplUtilCore.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource));
    if (schemaName == null && useSchemaDefault) {
      schemaName = "default";
    }

    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.createNodeIfNotNull(ObjectName.quoted(schemaName), ObjectKind.SCHEMA)));
  }

  public boolean supportsJoinUsing() {
    return false;
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public boolean supportsNaturalJoin() {
    return false;
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public boolean supportsNestedColumns() {
    return false;
  }

  @Override
  public boolean shouldHide(@Nullable DasSymbol symbol, @Nullable PsiElement place) {
    // Hides a routine offered as the callee of a function call when its signature cannot accept
    // the call's arguments; every other symbol stays visible.
    if (place != null && SqlPsiUtilCoreKt.isSqlCalleeExpression(place)) {
      SqlFunctionCallExpression call =
        PsiTreeUtil.getParentOfType(place, SqlFunctionCallExpression.class);
      DasObject dasObject = symbol != null ? symbol.getDasObject() : null;
      if (call != null && dasObject instanceof DasRoutine) {
        if (!checkArgumentMatch((DasRoutine)dasObject, call)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Operators always match. Leading positional arguments bind parameters in order, and a variadic
   * parameter absorbs every remaining argument. Named arguments that follow must name a parameter
   * not already bound positionally. Every unbound parameter must have a default, and each bound
   * argument's type must convert implicitly to its parameter's type. With parameters (a, b
   * DEFAULT): f(1, b => 2) matches, f(1, a => 2) fails, and f(1, 2, 3) fails.
   */
  protected boolean checkArgumentMatch(@NotNull DasRoutine routine, @NotNull SqlFunctionCallExpression call) {
    if (routine instanceof DasOperator) return true;
    SqlExpressionList parameterList = call.getParameterList();
    List<SqlExpression> arguments = parameterList != null ? parameterList.getExpressionList() : Collections.emptyList();
    List<? extends DasArgument> parameters = getSignatureParameters(routine).toList();
    Map<DasArgument, JBIterable<SqlExpression>> argumentMap = new HashMap<>();
    int paramCount = parameters.size();
    int argCount = arguments.size();
    int argIndex = 0;
    for (; argIndex < argCount; ) {
      SqlExpression arg = arguments.get(argIndex);
      if (arg instanceof SqlNamedParameterValueExpression) {
        break;
      }
      // More positional arguments than parameters, with no variadic parameter to absorb them,
      // means no match.
      if (argIndex >= paramCount) {
        return false;
      }
      DasArgument parameter = parameters.get(argIndex);
      if (parameter.isVariadic()) {
        argumentMap.put(parameter, JBIterable.from(arguments.subList(argIndex, argCount)));
        // Setting argIndex to argCount skips the named-argument loop, so arguments after a
        // variadic parameter are never bound by name.
        argIndex = argCount;
        break;
      }
      else {
        argumentMap.put(parameter, JBIterable.of(arg));
        argIndex++;
      }
    }
    // Parameters before this index are already bound positionally and cannot be named again.
    int namedArgStart = argIndex;
    for (; argIndex < argCount; argIndex++) {
      SqlExpression arg = arguments.get(argIndex);
      if (arg instanceof SqlNamedParameterValueExpression) {
        // The cast requires the named argument's left operand to be a reference expression.
        SqlReferenceExpression paramRef =
          (SqlReferenceExpression)((SqlNamedParameterValueExpression)arg).getLOperand();
        Condition<DasNamed> condition = DbSqlUtilCore.byName(paramRef.getName(), paramRef.isQuoted(), null, this);
        int paramIndex = ContainerUtil.indexOf(parameters, condition);
        // An unknown name gives index -1, which is also below namedArgStart, so it is rejected
        // here as well.
        if (paramIndex < namedArgStart) {
          return false;
        }
        argumentMap.put(parameters.get(paramIndex), JBIterable.of(arg));
      }
      else {
        // A positional argument after a named one means no match.
        return false;
      }
    }
    for (DasArgument parameter : parameters) {
      JBIterable<SqlExpression> args = argumentMap.get(parameter);
      // Parameters without an argument are allowed only when they have a default.
      if (args == null && !parameter.isDefaulted()) return false;
      if (args == null) continue;
      for (SqlExpression arg : args) {
        if (!getTypeSystem().supportsImplicitConversion(arg.getDasType().toDataType(),
                                                        parameter.getDasType().toDataType())) {
          return false;
        }
      }
    }
    return true;
  }

  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    return null;
  }

  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return null;
  }

  /**
   * The default check flags identifiers that are reserved SQL keywords (not PL keywords) and
   * should be quoted.
   */
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    return checkIdentifierIsKeyword(o, manager, onTheFly, false);
  }

  /**
   * Takes the first child token and unwraps an identifier-keyword token to its keyword. pl selects
   * the procedural-language reserved list instead of the SQL list. A hit yields a problem that
   * offers QuoteIdentifierQuickFix; otherwise the result is null.
   */
  protected @Nullable ProblemDescriptor checkIdentifierIsKeyword(SqlIdentifier o,
                                                                 InspectionManager manager,
                                                                 boolean onTheFly,
                                                                 boolean pl) {
    IElementType type = PsiUtilCore.getElementType(o.getFirstChild());
    if (type instanceof SqlIdentifierKeywordTokenType) {
      type = ((SqlIdentifierKeywordTokenType)type).getKeyword();
    }
    if (type instanceof SqlKeywordTokenType && (pl ? isReservedKeywordPL(type) : isReservedKeyword(type))) {
      return manager.createProblemDescriptor(o, SqlBundle.message("identifier.1.should.be.quoted", o.getName()),
                                             new QuoteIdentifierQuickFix(this),
                                             ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly);
    }
    return null;
  }

  /**
   * Flags an identifier whose first character is not a letter as an error with a quoting fix; an
   * empty identifier text is never flagged.
   */
  protected @Nullable ProblemDescriptor checkIdentifierStartsWithLetter(SqlIdentifier o,
                                                                        InspectionManager manager,
                                                                        boolean onTheFly) {
    String text = o.getText();
    if (text.length() > 0 && !Character.isLetter(text.charAt(0))) {
      return manager.createProblemDescriptor(o, SqlBundle.message("identifier.should.start.with.letter"), new QuoteIdentifierQuickFix(this),
                                             ProblemHighlightType.GENERIC_ERROR, onTheFly);
    }
    return null;
  }

  public @Nullable TextAttributesKey getHighlightingByCustomKind(@NotNull ObjectKind kind) {
    return null;
  }

  public @NotNull SqlValidatingHighlightVisitor.Delegate createValidationDelegate(@NotNull HighlightInfoHolder holder) {
    return new SqlBaseValidationDelegate(this, holder);
  }

  public @NotNull DFABuildingVisitor createDFAVisitor() {
    return new DFABuildingVisitor(this);
  }

  public @NotNull SqlErrorSpecHelper getErrorSpecHelper() {
    return SqlErrorSpecHelper.DEFAULT_INSTANCE;
  }

  public @Nullable SqlDateTimeLanguageHelper getDateTimeHelper() {
    return null;
  }

  /**
   * Returns null rather than an empty array when the dialect has no block processor.
   */
  public SqlCloseBlockProcessor[] getEnterHandlerBlockProcessors() {
    SqlCloseBlockProcessor processor = getEnterHandlerBlockProcessor();
    return processor != null ? new SqlCloseBlockProcessor[]{processor} : null;
  }

  protected @Nullable SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    return null;
  }

  /**
   * While this stays false, isResolveTargetAccepted applies no row-type filtering.
   */
  protected boolean supportsRowTypeSyntax() {
    return false;
  }

  private static boolean isTableTypeLookupCandidate(ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    return ModelConsts.TABLE_OR_VIEW_KINDS.contains(type) && expectedTypes.contains(ObjectKind.OBJECT_TYPE);
  }

  private static boolean isColumnTypeLookupCandidate(ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    return type == ObjectKind.COLUMN && expectedTypes.contains(ObjectKind.OBJECT_TYPE);
  }

  /**
   * A table or view where an object type is expected yields two lookups: the name with "%rowtype"
   * and the bare name, whose insert handler adds a dot. For "emp" these are "emp%rowtype" and
   * "emp". A column yields "emp%type"-style text only, and any other case returns null.
   */
  public @Nullable List<LookupElementBuilder> createCompletionLookups(@NotNull SqlQualifiedResolveResult resolveResult,
                                                                     @NotNull String lookupString,
                                                                     @NotNull ObjectKind kind,
                                                                     @NotNull Set<ObjectKind> expectedTypes) {
    if (isTableTypeLookupCandidate(kind, expectedTypes)) {
      return new SmartList<>(
        LookupElementBuilder.create(resolveResult, lookupString + "%rowtype"),
        LookupElementBuilder.create(resolveResult, lookupString).withInsertHandler(SqlInsertHandlers.DOT_INSERT_HANDLER)
      );
    }
    else if (isColumnTypeLookupCandidate(kind, expectedTypes)) {
      return Collections.singletonList(LookupElementBuilder.create(resolveResult, lookupString + "%type"));
    }
    return null;
  }

  /**
   * Per-dialect table of built-in functions, queried by exact name, by completion prefix and by
   * token, plus the methods available on a named type.
   */
  public interface BuiltinFunctions {
    @Nullable BuiltinFunction get(@Nullable String s);

    boolean contains(@Nullable String s);


    @NotNull Iterable<BuiltinFunction> byMatcher(@NotNull PrefixMatcher matcher);

    @NotNull Collection<BuiltinFunction> forTokens();

    @Nullable BuiltinFunctions typeMethods(@NotNull String typeName, boolean strict);
  }

  /**
   * True for the callee of a function call used as a table expression, or for an expression placed
   * directly in a query expression.
   */
  private static boolean isTableFunctionCallRef(@NotNull PsiElement expr) {
    PsiElement parent = expr.getParent();
    return parent instanceof SqlFunctionCallExpression && parent.getParent() instanceof SqlFunctionCallTableExpressionImpl ||
           parent instanceof SqlQueryExpression;
  }

  /**
   * Returns a namespace only for data sources backed by a LocalDataSource with a loaded model. The
   * model's current root namespace is used; when none is set, it falls back to the first root
   * namespace whose name matches fallback, compared case-sensitively only when fallback is quoted.
   */
  protected static @Nullable DasNamespace getDefaultTopNamespace(@Nullable DbDataSource dataSource, @Nullable ObjectName fallback) {
    LocalDataSource ds =
      dataSource == null ? null : ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    DasModel model = ds == null ? null : ds.getModel();
    if (model == null) return null;
    DasNamespace cur = model.getCurrentRootNamespace();
    if (cur == null && fallback != null) {
      cur = model.getModelRoots().filter(DasNamespace.class).filter(item -> Comparing.strEqual(fallback.name, item.getName(), fallback.quoted)).first();
    }
    return cur;
  }

  /**
   * A schema at the top is returned directly; otherwise the current schema inside the top
   * namespace is preferred, falling back to the top namespace itself.
   */
  protected static @Nullable DasNamespace getDefaultNamespace(@Nullable DbDataSource dataSource, @Nullable ObjectName fallback) {
    DasNamespace cur = getDefaultTopNamespace(dataSource, fallback);
    if (cur == null || cur.getKind() == ObjectKind.SCHEMA) return cur;
    DasNamespace sc = getCurrentSchema(cur);
    return ObjectUtils.chooseNotNull(sc, cur);
  }

  /**
   * Only BasicNamespace children can count as current, and the first schema flagged current is
   * returned.
   */
  protected static @Nullable DasNamespace getCurrentSchema(@Nullable DasNamespace cur) {
    return cur == null ? null : cur.getDasChildren(ObjectKind.SCHEMA)
                                  .filter(BasicNamespace.class)
                                  .filter(BasicNamespace::isCurrent)
                                  .first();
  }

  /**
   * Returns false only when the name matches, the entity's kind is expected (or checkType is off),
   * and the processor asks to stop; in every other case it returns true so the walk continues.
   */
  protected static boolean processReservedEntitiesWithTypeSimple(@NotNull ReservedEntity entity,
                                                                 @Nullable DasType result,
                                                                 @Nullable String name,
                                                                 @NotNull PsiElement place,
                                                                 boolean resolve,
                                                                 @NotNull SqlScopeProcessor processor, boolean checkType,
                                                                 Boolean forcedCaseSense) {
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, entity.getName(), resolve) &&
        (!checkType || processor.isExpected(entity.getKind())) &&
        !processor.executeTarget(entity, result, forcedCaseSense, ResolveState.initial())) {
      return false;
    }
    return true;
  }

  /**
   * Prefers the current schema of cur. When there is none, the first child namespace of any kind
   * whose name matches fallback is returned, with case sensitivity taken from its quoting.
   */
  protected static @Nullable DasNamespace getDefaultSubNamespace(@Nullable DasNamespace cur, @Nullable ObjectName fallback) {
    if (cur == null) return null;
    DasNamespace schema = getCurrentSchema(cur);
    if (schema == null && fallback != null) {
      return cur.getDasChildren(null).filter(DasNamespace.class).filter(item -> Comparing.strEqual(fallback.name, item.getName(), fallback.quoted)).first();
    }
    return schema;
  }
}
