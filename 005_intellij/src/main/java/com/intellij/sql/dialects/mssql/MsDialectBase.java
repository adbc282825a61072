/*
 * Adapts the generic SQL dialect to Dbms.MSSQL: which object kinds a reference may resolve to,
 * extra reserved names and built-in types, identifier rules, and how the editor closes BEGIN, TRY
 * and CATCH blocks. Resolve and completion both run through processReservedEntitiesWithType. It
 * offers pseudo-columns, type names and filegroups, plus member names for geometry and geography
 * values. Import and context patterns are built from the connection config: the database falls
 * back to "master", and the schemas are "dbo" plus the user name. Constants that need no instance
 * live in the static LazyData holder. Typed geo members need this dialect's type system, so they
 * live in LazyInstanceData, which is built once on demand through myInstanceData.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.mssql.dataFlow.MsDFABuildingVisitor;
import com.intellij.sql.dialects.mssql.refactoring.MsExtractFunctionHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MsDialectBase extends SqlLanguageDialectBase {
  /**
   * Built on the first getValue call rather than in the constructor, so the type system is only
   * queried once geo members are actually processed; atomicLazy yields a single shared instance to
   * all callers.
   */
  private final @NotNull NotNullLazyValue<LazyInstanceData> myInstanceData = NotNullLazyValue.atomicLazy(() -> new LazyInstanceData());

  @SuppressWarnings("SameParameterValue")
  protected MsDialectBase(final @NotNull String id) {
    super(id);
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    // Token constants for this dialect come from the MsTokens class.
    return createTokensHelper(MsTokens.class);
  }

  @Override
  protected void addTypes(final Map<String, BuiltinFunction.Type> myTypes) {
    // Base types are registered first, then the four spatial, hierarchy and XML type names are
    // added to the same map.
    super.addTypes(myTypes);

    SqlFunctionsUtil.addSimpleType(myTypes, "hierarchyid", "hierarchyid", this);
    SqlFunctionsUtil.addSimpleType(myTypes, "xml", "xml", this);
    SqlFunctionsUtil.addSimpleType(myTypes, "geometry", "geometry", this);
    SqlFunctionsUtil.addSimpleType(myTypes, "geography", "geography", this);
  }


  @Override
  public boolean isOperatorSupported(final @Nullable IElementType tokenType) {
    // A null token type is never supported; otherwise the token must be in ourSupportedOperators,
    // e.g. SQL_OP_MODULO_EQ is accepted.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  public boolean isResolveTargetAccepted(final @Nullable DasSymbol symbol,
                                         final ObjectKind type, final @NotNull Set<ObjectKind> expectedTypes,
                                         final @Nullable PsiElement place,
                                         final boolean strict,
                                         final boolean isCompletion) {
    // Each extra rule returns true early; only when none applies does the base rule decide. Alias
    // and table types count as object types here.
    if ((type == ObjectKind.ALIAS_TYPE || type == ObjectKind.TABLE_TYPE) && expectedTypes.contains(ObjectKind.OBJECT_TYPE)) {
      return true;
    }
    // An index may stand where statistics are expected, but only for a reference whose direct
    // parent is an UPDATE STATISTICS statement node.
    if (type == ObjectKind.INDEX && expectedTypes.contains(SqlDbElementType.STATISTICS)
      && place instanceof SqlReferenceExpression && PsiUtilCore.getElementType(place.getParent()) == MsTypes.MSSQL_UPDATE_STATISTICS_STATEMENT) {
      return true;
    }
    // Logins and roles are accepted wherever a user is expected.
    if ((type == ObjectKind.LOGIN || type == ObjectKind.ROLE) && expectedTypes.contains(ObjectKind.USER)) {
      return true;
    }
    if (type == ObjectKind.PARTITION_FUNCTION && expectedTypes.contains(ObjectKind.ROUTINE)) {
      // A partition function counts as a routine only when the reference is qualified by an
      // MSSQL_PARTITION_LITERAL element.
      if (place instanceof SqlReferenceExpression && PsiUtilCore.getElementType(((SqlReferenceExpression)place).getQualifierExpression()) == MsTypes.MSSQL_PARTITION_LITERAL) {
        return true;
      }
    }
    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, strict, isCompletion);
  }

  @Override
  public boolean allowGlobalTableResolve(final @NotNull PsiElement place) {
    // Walks every SQL ancestor, so any enclosing generated-column clause, however deep, enables
    // global table resolve.
    for (PsiElement parent : SqlImplUtil.sqlParents(place)) {
      if (PsiUtilCore.getElementType(parent) == SqlElementTypes.SQL_COLUMN_GENERATED_CLAUSE) return true;
    }
    return super.allowGlobalTableResolve(place);
  }

  @Override
  public boolean processReservedEntitiesWithType(final @Nullable String name,
                                                 final @NotNull PsiElement place,
                                                 final boolean resolve,
                                                 final @NotNull SqlScopeProcessor processor) {
    final DasTypeSystem typeSystem = getTypeSystem();

    // With resolve false, equalsInsensitiveOrTrue matches any name, so completion offers every
    // entity below. With resolve true, only the entity whose name matches case-insensitively is
    // offered.
    boolean matched = false;
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ACTION.name, resolve)) {
      matched = true;
      // Returning false from executeTarget means the processor wants to stop; false is passed
      // straight back, so later entities and the super call are skipped.
      if (!processor.executeTarget(LazyData.RE_ACTION, typeSystem.getStringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_IDENTITY.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_IDENTITY, typeSystem.getStringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ROWGUID.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_ROWGUID, typeSystem.getStringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_XML.name, resolve)) {
      matched = true;
      // From here on the entities are type names rather than columns, so they are offered with no
      // value type.
      if (!processor.executeTarget(LazyData.RE_XML, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ROWVERSION.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_ROWVERSION, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_GEOMETRY.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_GEOMETRY, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_GEOGRAPHY.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_GEOGRAPHY, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_PARTITION.name, resolve)) {
      matched = true;
      if (!processor.executeTarget(LazyData.RE_PARTITION, null, false, ResolveState.initial())) return false;
    }
    // Member lookup runs during completion, or during resolve when none of the reserved names
    // above matched; a resolved pseudo-column never also resolves as a geo member.
    if (!resolve || !matched) {
      // Only a reference expression has a name to look up; for other places referenceName stays
      // null and no member is resolved.
      String referenceName = place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).getName() : null;

      if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN, ObjectKind.VARIABLE)) {
        // When a scoping type exists, only the Null member is offered, typed with that same
        // scoping type, and the reference name is not checked.
        DasType scopingType = SqlImplUtil.getScopingType(place);
        if (scopingType != null) {
          String typeName = scopingType.getDescription();

          if ((typeName.equalsIgnoreCase("geometry") || typeName.equalsIgnoreCase("geography"))
            && !processor.executeTarget(LazyData.RE_GEO_NULL, scopingType, null, ResolveState.initial())) return false;
        }
        else {
          // Otherwise the type of the qualifier decides. Its description is compared
          // case-insensitively, and any type other than geometry or geography leaves fieldMap
          // null, so no member is offered.
          String typeName = SqlImplUtil.getQualifierDasType(place).getDescription();
          LazyInstanceData instanceData = myInstanceData.getValue();

          Map<String, ReservedEntity.Typed> fieldMap =
            typeName.equalsIgnoreCase("geometry") ? instanceData.GEOMETRY_FIELDS :
            typeName.equalsIgnoreCase("geography") ? instanceData.GEOGRAPHY_FIELDS :
            null;

          if (fieldMap != null) {
            if (!resolve) {
              // Completion offers the common members followed by the type-specific ones; order
              // within each map is unspecified because Map.of does not define iteration order.
              for (ReservedEntity.Typed t : JBIterable.from(instanceData.COMMON_GEO_FIELDS.values()).append(fieldMap.values())) {
                if (!processor.executeTarget(t, t.type, null, ResolveState.initial())) return false;
              }
            }
            // Resolve looks in the common map first, then in the type-specific one, using
            // exact-case keys. For geometry, "STX" misses COMMON_GEO_FIELDS and is found in
            // GEOMETRY_FIELDS, while "stx" finds nothing; for geography, "STX" finds nothing. In
            // completion, target stays null.
            ReservedEntity.Typed target = referenceName == null || !resolve ? null : instanceData.COMMON_GEO_FIELDS.get(referenceName);
            if (target == null && resolve) target = referenceName == null ? null : fieldMap.get(referenceName);

            if (target != null && !processor.executeTarget(target, target.type, null, ResolveState.initial())) return false;
          }
        }
      }
    }

    // Filegroups do not depend on the name or the resolve flag; both are offered whenever the
    // processor may accept FILEGROUP.
    if (processor.mayAccept(ObjectKind.FILEGROUP)) {
      for (ReservedEntity entity : LazyData.RE_FILEGROPUS) {
        if (!processor.executeTarget(entity, null, false, ResolveState.initial())) return false;
      }
    }

    // Base-dialect reserved entities come last, after this dialect's own entities have had the
    // chance to stop processing.
    return super.processReservedEntitiesWithType(name, place, resolve, processor);
  }

  @Override
  public boolean processQualifiedResolve(final @NotNull SqlScopeProcessor processor,
                                         final @NotNull ResolveState state,
                                         final @NotNull SqlReference ref,
                                         final @NotNull SqlExpression qualifier) {
    // A name qualified by the partition literal is resolved as if it had no qualifier. Other
    // reference implementations fall through to the base behaviour.
    if (PsiUtilCore.getElementType(qualifier) == MsTypes.MSSQL_PARTITION_LITERAL && ref instanceof SqlReferenceImpl) {
      return ((SqlReferenceImpl)ref).processUnqualifiedResolveVariants(processor, state);
    }
    return super.processQualifiedResolve(processor, state, ref, qualifier);
  }

  @Override
  public @Nullable Condition<DasObject> getAdditionalExpandCondition(final @NotNull SqlScopeProcessor processor, final @NotNull PsiElement place) {
    final Condition<DasObject> condition = super.getAdditionalExpandCondition(processor, place);
    // A condition from the base dialect always wins; this dialect only fills in when that is null.
    if (condition != null) return condition;
    final PsiElement parent = place.getParent();
    // For a routine name in a function call directly inside a call statement, expansion is limited
    // to schema objects named exactly "sys"; the name check is case-sensitive.
    if (processor.mayAccept(ObjectKind.ROUTINE) && parent instanceof SqlFunctionCallExpression && parent.getParent() instanceof SqlCallStatement) {
      return o -> o.getKind() == ObjectKind.SCHEMA && o.getName().equals("sys");
    }
    return null;
  }

  @Override
  public boolean shouldStubCall(final @NotNull String name) {
    // The three extended-property procedures are matched case-insensitively and stubbed; any other
    // name is left to the base dialect.
    if (name.equalsIgnoreCase("sp_addextendedproperty") ||
        name.equalsIgnoreCase("sp_updateextendedproperty") ||
        name.equalsIgnoreCase("sp_dropextendedproperty")) {
      return true;
    }
    return super.shouldStubCall(name);
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // The limit is fixed at 128 for every identifier and server version.
    return 128;
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The standard separators plus the GO batch token end a statement.
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(final @NotNull SqlIdentifier identifier, final @NotNull String newElementName, final @Nullable ObjectKind kind) {
    // A variable name is not quoted; its spaces become underscores, e.g. "my var" becomes
    // "my_var".
    if (kind == ObjectKind.VARIABLE) return newElementName.replace(' ', '_');  //not sure it's quotable at all
    return super.quoteIdentifier(identifier, newElementName, kind);
  }

  @Override
  public boolean shallResolve(final @Nullable SqlReferenceExpression o, final ObjectKind type) {
    // Order matters: a collation always resolves, even when a later check would have refused it.
    // Argument names of sp_executesql, ANY-kind EXEC arguments, FILE kinds and names after the
    // history-table or ledger-view keyword are never resolved.
    if (type == ObjectKind.ARGUMENT && isSpExecuteSqlArgName(o)) return false;
    if (type == ObjectKind.COLLATION) return true;
    if (type == SqlDbElementType.ANY && isExecArg(o)) return false; //it's object or parameter or "default"
    if (type == MsElementTypes.Kinds.FILE) return false;
    if (checkPrecedingClauseKeyword(o)) return false;

    return super.shallResolve(o, type);
  }

  // true when the nearest significant preceding sibling (skipping '=') is a HISTORY_TABLE or LEDGER_VIEW keyword
  private static boolean checkPrecedingClauseKeyword(final @Nullable PsiElement element) {
    if (element == null) return false;
    // Walks backwards, skipping whitespace, comments, error elements and '='. The first other
    // sibling alone decides the result, and running out of siblings gives false.
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (e instanceof PsiWhiteSpace || e instanceof PsiComment || e instanceof PsiErrorElement) continue;
      final IElementType currentType = PsiUtilCore.getElementType(e);

      if (currentType == SqlCommonTokens.SQL_OP_EQ) continue;

      return currentType == MsTypes.MSSQL_HISTORY_TABLE || currentType == MsTypes.MSSQL_LEDGER_VIEW;
    }

    return false;
  }

  /**
   * True only for the left operand of a named parameter whose expression list belongs to a call
   * named sp_executesql, compared case-insensitively; a call with no name element compares "" and
   * yields false.
   */
  private static boolean isSpExecuteSqlArgName(final @Nullable SqlReferenceExpression o) {
    if (o == null) return false;
    PsiElement p = o.getParent();

    if (!(p instanceof SqlNamedParameterValueExpression && ((SqlNamedParameterValueExpression)p).getLOperand() == o)) return false;
    p = p.getParent();
    if (!(p instanceof SqlExpressionList)) return false;
    p = p.getParent();
    if (p instanceof SqlFunctionCallExpression) {
      final SqlReferenceExpression nameElement = ((SqlFunctionCallExpression)p).getNameElement();
      final String name = nameElement != null ? nameElement.getName() : "";
      return name.equalsIgnoreCase("sp_executesql");
    }

    return false;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(final T result, final ObjectKind type) {
    // The base parents are collected first, then extra ones are added: a table for an index, a
    // column for a routine, a linked server for a database. The same collection is returned.
    super.getParentDbTypes(result, type);

    if (type == ObjectKind.INDEX) {
      result.add(ObjectKind.TABLE);
    }

    if (type == ObjectKind.ROUTINE) {
      result.add(ObjectKind.COLUMN);
    }

    if (type == ObjectKind.DATABASE) {
      result.add(ObjectKind.LINKED_SERVER);
    }

    return result;
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(final @NotNull String ref) {
    // A quoted type reference is checked unless its text is in this dialect's keyword set.
    return !getKeywords().contains(ref);
  }

  @Override
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    // Only triggers are treated as major child kinds.
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  protected boolean checkArgumentMatch(final @NotNull DasRoutine routine, final @NotNull SqlFunctionCallExpression call) {
    // Calls to sp_executesql accept any argument list; other routines use the base matching.
    if (routine.getName().equalsIgnoreCase("sp_executesql")) {
      return true;
    }
    return super.checkArgumentMatch(routine, call);
  }

  @Override
  public @SuppressWarnings({"rawtypes", "unchecked"}) @NotNull TreePattern getBaseImports(final @Nullable DbDataSource dataSource,
                                                                                          final ObjectName @Nullable [] dsNames) {
    // Schemas are "dbo" plus the connection user, if any; the database comes from the config or is
    // "master".
    final List<ObjectName> schemas = getSchemaNames(dataSource);
    final ObjectName dbname = getDatabaseName(dataSource);
    final DasNamespace namespace = getDefaultNamespace(dataSource, dbname);
    if (namespace != null) {
      // When a default namespace exists, the pattern is rooted there. The schema group is attached
      // only when that namespace is not itself a schema, so schemas are never nested inside a
      // schema.
      final TreePattern pattern = SqlDialectImplUtilCore
        .createObjectPattern(dsNames, namespace, namespace.getKind() == ObjectKind.SCHEMA ? null : TreePatternUtils.create(schemas, ObjectKind.SCHEMA));
      return pattern;
    } else {
      // With no namespace, a data-source pattern with a positive database entry is built. It is
      // told whether dataSource is null and holds the same schema group.
      return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbname, TreePatternUtils.create(schemas, ObjectKind.SCHEMA)))));
    }
  }

  @Override
  public @SuppressWarnings({"rawtypes", "unchecked"}) @NotNull TreePattern forcedContextPattern(final @Nullable DbDataSource dataSource,
                                                                                                 final @Nullable SearchPath searchPath) {
    // The schema group is nested inside the database group before both are expanded against the
    // search path.
    final TreePatternNode.Group[] schemas = ContainerUtil.ar(TreePatternUtils.create(getSchemaNames(dataSource), ObjectKind.SCHEMA));
    final TreePatternNode.Group[] databases = ContainerUtil.ar(TreePatternUtils.create(getDatabaseName(dataSource), ObjectKind.DATABASE, schemas));
    return SqlDialectImplUtilCore.forcedContextExpandedToSchemas(dataSource, getDbms(), searchPath, schemas, databases);
  }

  @Override
  protected TreePattern createRefPattern(final @NotNull TreePattern prev, final @NotNull SqlReferenceExpression ref) {
    return SqlDialectImplUtilCore.refPatternExpandedToSchema(prev, ref, this);
  }

  @Override
  public @NotNull TreePattern srcFilePattern(@Nullable final DbDataSource dataSource, @NotNull SearchPath searchPath) {
    // Source files use exactly the forced-context pattern.
    return forcedContextPattern(dataSource, searchPath);
  }

  @Override
  public boolean isTableAliasAllowedAt(final @NotNull PsiElement element) {
    // Besides the base positions, a table alias is allowed anywhere within a MERGE statement
    // context.
    return super.isTableAliasAllowedAt(element) || PsiTreeUtil.getContextOfType(element, SqlMergeStatement.class) != null;
  }

  @Override
  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return MsExtractFunctionHelper.INSTANCE;
  }

  @Override
  public @NotNull DFABuildingVisitor createDFAVisitor() {
    return new MsDFABuildingVisitor(this);
  }

  @Override
  protected @Nullable SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    // Each descriptor pairs the element types that open a block with the closing text the Enter
    // handler inserts, along with a tail check over the tokens that may already close it. A BEGIN
    // block gets "end", a TRY block gets the whole end try / begin catch / end catch skeleton, and
    // a CATCH block gets "end catch".
    return new SqlCloseBlockProcessorImpl(
      new SubstitutionDescriptorImpl(new IElementType[]{SqlElementTypes.SQL_BEGIN, SqlElementTypes.SQL_BLOCK_STATEMENT}, "", "end",
                                     1, SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, SqlElementTypes.SQL_SEMICOLON).mask(true, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{MsTypes.MSSQL_TRY, MsElementTypes.Misc.MSSQL_TRY_CATCH_STATEMENT}, "",
                                     "end try\nbegin catch\nend catch", 1,
                                     SubstitutionDescriptorImpl.TailCheck.builder().man(SqlElementTypes.SQL_END).man(MsTypes.MSSQL_TRY)
                                       .opt(MsElementTypes.Misc.MSSQL_CATCH_CLAUSE, SqlElementTypes.SQL_SEMICOLON).build()),
      new SubstitutionDescriptorImpl(new IElementType[]{MsTypes.MSSQL_CATCH, MsElementTypes.Misc.MSSQL_CATCH_CLAUSE}, "",
                                     "end catch", 1,
                                     SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, MsTypes.MSSQL_CATCH, SqlElementTypes.SQL_SEMICOLON).mask(true, true, false)));
  }

  /**
   * True when the reference is nested only inside named-parameter, expression-list and
   * function-call nodes directly under a statement, as with an argument of an EXEC. If no ancestor
   * remains, first() gives null and the result is false.
   */
  public static boolean isExecArg(final @Nullable SqlReferenceExpression o) {
    if (o == null) return false;
    PsiElement top = SqlImplUtil.sqlParents(o)
      .skipWhile(element -> element == o || element instanceof SqlNamedParameterValueExpression || element instanceof SqlExpressionList || element instanceof SqlFunctionCallExpression)
      .first();
    return top instanceof SqlStatement;
  }

  private static ObjectName getDatabaseName(@Nullable DbDataSource dataSource) {
    // Falls back to "master" when the connection config yields no database name; the name is kept
    // unquoted.
    return ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtilCore.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource)), "master"));
  }

  private static @NotNull List<ObjectName> getSchemaNames(@Nullable DbDataSource dataSource) {
    // "dbo" always comes first and is quoted; the user name, when known, is added plainly, so the
    // list holds one or two names.
    final List<ObjectName> schemas = new SmartList<>(ObjectName.quoted("dbo"));
    final String username = SqlDialectImplUtilCore.getUserName(SqlImportUtil.getConnectionConfig(dataSource));
    if (username != null) schemas.add(ObjectName.plain(username));
    return schemas;
  }

  static final class LazyData {
    /**
     * Union of the common statement separators and the GO token.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlCommonTokens.STATEMENT_SEPARATORS, TokenSet.create(MsTypes.MSSQL_GO));

    static final Set<IElementType> ourSupportedOperators = Set.of(
      SqlElementTypes.SQL_OP_PLUS, SqlElementTypes.SQL_OP_MINUS, SqlElementTypes.SQL_OP_MUL, SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT, SqlElementTypes.SQL_OP_GE,
      SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT,
      SqlElementTypes.SQL_AND, SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_OR, SqlElementTypes.SQL_IS,
      SqlElementTypes.SQL_LIKE, SqlElementTypes.SQL_COLLATE, SqlElementTypes.SQL_IN,
      SqlElementTypes.SQL_OP_LOGICAL_AND, SqlElementTypes.SQL_OP_BITWISE_AND, SqlElementTypes.SQL_OP_BITWISE_NOT,
      SqlElementTypes.SQL_OP_BITWISE_OR, SqlElementTypes.SQL_OP_LOGICAL_OR, SqlElementTypes.SQL_OP_BITWISE_XOR,
      SqlElementTypes.SQL_OP_MODULO,
      SqlElementTypes.SQL_OP_NEQ2, SqlElementTypes.SQL_OP_NOT_LT, SqlElementTypes.SQL_OP_NOT_GT,
      SqlElementTypes.SQL_OP_PLUS_EQ, SqlElementTypes.SQL_OP_MINUS_EQ, SqlElementTypes.SQL_OP_MUL_EQ,
      SqlElementTypes.SQL_OP_DIV_EQ, SqlElementTypes.SQL_OP_MODULO_EQ,
      SqlElementTypes.SQL_OP_BITWISE_AND_EQ, SqlElementTypes.SQL_OP_BITWISE_OR_EQ, SqlElementTypes.SQL_OP_BITWISE_XOR_EQ
    );

    /**
     * Reserved pseudo-columns and type names offered by processReservedEntitiesWithType; resolve
     * matches their names case-insensitively.
     */
    static final ReservedEntity RE_ACTION = new ReservedEntity(Dbms.MSSQL, "$action", ObjectKind.COLUMN);
    static final ReservedEntity RE_IDENTITY = new ReservedEntity(Dbms.MSSQL, "$IDENTITY", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWGUID = new ReservedEntity(Dbms.MSSQL, "$ROWGUID", ObjectKind.COLUMN);
    static final ReservedEntity RE_XML = new ReservedEntity(Dbms.MSSQL, "XML", ObjectKind.OBJECT_TYPE);
    static final ReservedEntity RE_ROWVERSION = new ReservedEntity(Dbms.MSSQL, "rowversion", ObjectKind.OBJECT_TYPE);
    static final ReservedEntity RE_GEOMETRY = new ReservedEntity(Dbms.MSSQL, "geometry", ObjectKind.OBJECT_TYPE);
    static final ReservedEntity RE_GEOGRAPHY = new ReservedEntity(Dbms.MSSQL, "geography", ObjectKind.OBJECT_TYPE);
    /**
     * Offered as a member of a geometry or geography scoping type and given that type when
     * executed.
     */
    static final ReservedEntity RE_GEO_NULL = new ReservedEntity(Dbms.MSSQL, "Null", ObjectKind.VARIABLE);
    static final ReservedEntity RE_PARTITION = new ReservedEntity(Dbms.MSSQL, "$PARTITION", ObjectKind.COLUMN);

    /**
     * Both filegroup names are offered whenever FILEGROUP targets are accepted.
     */
    static final List<ReservedEntity> RE_FILEGROPUS = Arrays.asList(
      new ReservedEntity(Dbms.MSSQL, "PRIMARY", ObjectKind.FILEGROUP),
      new ReservedEntity(Dbms.MSSQL, "default", ObjectKind.FILEGROUP)
    );

    /**
     * The collection has one element and cannot be modified.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Collections.singletonList(ObjectKind.TRIGGER);

  }

  /**
   * Not static, so its initializers can reach the enclosing dialect's getTypeSystem(). Each entity
   * carries the value type reported when it is executed as a target.
   */
  private class LazyInstanceData {
    private final ReservedEntity.Typed RE_GEO_STSRID = new ReservedEntity.Typed(Dbms.MSSQL, "STSrid", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getIntType());
    private final ReservedEntity.Typed RE_GEO_STX = new ReservedEntity.Typed(Dbms.MSSQL, "STX", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());
    private final ReservedEntity.Typed RE_GEO_STY = new ReservedEntity.Typed(Dbms.MSSQL, "STY", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());
    private final ReservedEntity.Typed RE_GEO_HASM = new ReservedEntity.Typed(Dbms.MSSQL, "HasM", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getBooleanType());
    private final ReservedEntity.Typed RE_GEO_HASZ = new ReservedEntity.Typed(Dbms.MSSQL, "HasZ", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getBooleanType());
    private final ReservedEntity.Typed RE_GEO_M = new ReservedEntity.Typed(Dbms.MSSQL, "M", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());
    private final ReservedEntity.Typed RE_GEO_Z = new ReservedEntity.Typed(Dbms.MSSQL, "Z", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());
    private final ReservedEntity.Typed RE_GEO_LAT = new ReservedEntity.Typed(Dbms.MSSQL, "Lat", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());
    private final ReservedEntity.Typed RE_GEO_LONG = new ReservedEntity.Typed(Dbms.MSSQL, "Long", ObjectKind.VARIABLE, MsDialectBase.this.getTypeSystem().getRealType());

    /**
     * Members shared by geometry and geography. Keys are the exact entity names, and Map.of throws
     * IllegalArgumentException on a duplicate key, so a repeated name would fail when
     * LazyInstanceData is first built.
     */
    private final Map<String, ReservedEntity.Typed> COMMON_GEO_FIELDS = Map.of(
      RE_GEO_STSRID.name, RE_GEO_STSRID,
      RE_GEO_HASM.name, RE_GEO_HASM,
      RE_GEO_HASZ.name, RE_GEO_HASZ,
      RE_GEO_M.name, RE_GEO_M,
      RE_GEO_Z.name, RE_GEO_Z
    );

    /**
     * Members resolved only when the qualifier type is geometry.
     */
    private final Map<String, ReservedEntity.Typed> GEOMETRY_FIELDS = Map.of(
      RE_GEO_STX.name, RE_GEO_STX,
      RE_GEO_STY.name, RE_GEO_STY
    );

    /**
     * Members resolved only when the qualifier type is geography.
     */
    private final Map<String, ReservedEntity.Typed> GEOGRAPHY_FIELDS = Map.of(
      RE_GEO_LAT.name, RE_GEO_LAT,
      RE_GEO_LONG.name, RE_GEO_LONG
    );
  }
}
