/*
 * Provides the IDE's Oracle dialect: its tokens, supported operators, statement separators,
 * identifier length limits and the Oracle-specific rules for name resolution, qualification and
 * validation. During resolve, processReservedEntitiesWithType feeds built-in names such as
 * pseudo-columns, collection attributes and fallback objects to a scope processor.
 * processQualifiedResolve looks inside record, object and REF CURSOR types behind a qualifier.
 * isResolveTargetAccepted widens which kinds may match, and filterResolveResults narrows the final
 * set. Constant tables live in the nested LazyData holder, which reads OraDialect.INSTANCE while
 * it initializes. Validation, refactoring, data-flow, date-time and editor helpers are created by
 * factory methods on this class.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.OraDbSqlUtils;
import com.intellij.database.dialects.oracle.types.OraObjectDefinedType;
import com.intellij.database.dialects.oracle.types.OraRecordType;
import com.intellij.database.dialects.oracle.types.OraRefCursorType;
import com.intellij.database.dialects.oracle.types.OraTypeMemberFunction;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasCollectionType;
import com.intellij.database.types.DasColumniationType;
import com.intellij.database.types.DasMapType;
import com.intellij.database.types.DasTableType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.oracle.dataFlow.OraDFABuildingVisitor;
import com.intellij.sql.dialects.oracle.dataFlow.OraErrorSpecHelper;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.psi.OraRowPatternDefClause;
import com.intellij.sql.dialects.oracle.psi.OraRowPatternMeasuresClause;
import com.intellij.sql.dialects.oracle.refactoring.OraExtractFunctionHelper;
import com.intellij.sql.dialects.oracle.refactoring.OraExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlValidatingHighlightVisitor;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.intentions.ImplicitJoinInfo;
import com.intellij.sql.intentions.JoinUtilsKt;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKE2;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKE4;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKEC;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_MULTISET;
import static com.intellij.sql.dialects.oracle.OraReservedKeywords.ORA_PRIOR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_AT;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_CURSOR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_MEMBER;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_SUBMULTISET;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlTokens.ORAP_BIG_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORAP_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORAP_SLASH_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORA_OP_JOIN;
import static com.intellij.sql.psi.SqlTokens.ORA_POWER;
import static com.intellij.sql.psi.SqlTokens.SQL_AND;
import static com.intellij.sql.psi.SqlTokens.SQL_BEGIN;
import static com.intellij.sql.psi.SqlTokens.SQL_COLLATE;
import static com.intellij.sql.psi.SqlTokens.SQL_DAY;
import static com.intellij.sql.psi.SqlTokens.SQL_END;
import static com.intellij.sql.psi.SqlTokens.SQL_IF;
import static com.intellij.sql.psi.SqlTokens.SQL_IN;
import static com.intellij.sql.psi.SqlTokens.SQL_IS;
import static com.intellij.sql.psi.SqlTokens.SQL_LIKE;
import static com.intellij.sql.psi.SqlTokens.SQL_LOOP;
import static com.intellij.sql.psi.SqlTokens.SQL_NOT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_ASSIGN;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_CONCAT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_DIV;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_EQ;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_GE;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_GT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_LE;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_LT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_MINUS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_MUL;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ2;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ2_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ3;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ3_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_PLUS;
import static com.intellij.sql.psi.SqlTokens.SQL_OR;
import static com.intellij.sql.psi.SqlTokens.SQL_SEMICOLON;
import static com.intellij.sql.psi.SqlTokens.SQL_THEN;
import static com.intellij.sql.psi.SqlTokens.SQL_YEAR;
import static com.intellij.sql.psi.SqlTokens.STATEMENT_SEPARATORS;

public class OraDialect extends SqlLanguageDialectBase {
  /**
   * Shared dialect instance; the private constructor below gives the base class the id "Oracle".
   */
  public final static @NotNull OraDialect INSTANCE = new OraDialect();

  private OraDialect() {
    super("Oracle");
  }

  /**
   * For derived dialects: the base constructor gets INSTANCE along with the new id, so INSTANCE
   * must already be built when a subclass is constructed.
   */
  protected OraDialect(@NonNls @NotNull String id) {
    super(INSTANCE, id);
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    // Tokens come from OraTokens and OraPlReservedKeywords, plus the built-in function definitions
    // loaded for this dialect.
    return new TokensHelper(OraTokens.class, OraPlReservedKeywords.class, SqlFunctionsUtil.loadFunctionDefinition(this));
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.ORACLE;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token is never an operator; any other token counts only if it is in the fixed
    // LazyData.ourSupportedOperators set.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  /**
   * Offers LEVEL, CONNECT_BY_ISCYCLE and CONNECT_BY_ISLEAF as int-typed columns, and only when the
   * processor expects columns. Returns false as soon as the processor declines a target, which
   * tells the caller to stop the walk; otherwise returns true.
   */
  public boolean processConnectByPseudoColumns(@NotNull PsiElement element, @NotNull SqlScopeProcessorBase processor) {
    if (processor.isExpected(ObjectKind.COLUMN)) {
      for (ReservedEntity entity : LazyData.CONNECT_BY_PSEUDO_COLUMNS.values()) {
        if (!processor.executeTarget(entity, getTypeSystem().getIntType(), null, ResolveState.initial())) return false;
      }
    }
    return true;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Order matters: DUAL-specific entities go first, then the base dialect's entities, then the
    // Oracle ones below. Any false result stops the walk at once and is passed up.
    if (!processReservedEntitiesWithTypeDual(name, place, resolve, processor)) return false;
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;

    DasTypeSystem typeSystem = getTypeSystem();

    ObjectKind kind;
    // Pseudo-columns such as ROWID and ROWNUM are offered only when columns are expected and the
    // qualifier kind at the place is a data table. Each one is given the int type.
    if (processor.isExpected(ObjectKind.COLUMN) && DbImplUtilCore.isDataTable(kind = SqlImplUtil.getQualifierKind(place))) {
      for (ReservedEntity entity : LazyData.PSEUDO_COLUMNS.values()) {
        if (!processReservedEntitiesWithTypeSimple(entity, typeSystem.getIntType(), name, place,
                                                   resolve, processor, true, null)) {
          return false;
        }
      }
    }
    // Collection attributes are always tried when resolve is true. When it is false, they are
    // tried only after a collection-typed qualifier or in a bulk-exceptions expression, so they do
    // not show up after plain qualifiers.
    if ((processor.isExpected(ObjectKind.COLUMN) || processor.isExpected(ObjectKind.ROUTINE)) &&
        (resolve || isCollectionAttribute(place) || isBulkUpdateAttribute(place))) {
      for (ReservedEntity entity : LazyData.PL_TABLE_ATTRIBUTES.values()) {
        // PL_TABLE_ATTRIBUTES mixes kinds: COUNT, FIRST and LAST are COLUMN entries and get the
        // int type, while EXISTS, PRIOR, NEXT and DELETE are ROUTINE entries and get no type.
        if (!processReservedEntitiesWithTypeSimple(entity, entity.getKind() == ObjectKind.COLUMN ? typeSystem.getIntType() : null, name, place,
                                                   resolve, processor, false, null)) {
          return false;
        }
      }
    }

    // EXTEND is kept apart from the attribute table and offered only after a collection-typed
    // qualifier. Its name check goes through equalsInsensitiveOrTrue with the resolve flag.
    if (SqlImplUtil.equalsInsensitiveOrTrue(LazyData.RE_EXTEND.name, name, resolve) && isCollectionAttribute(place)) {
      if (!processor.executeTarget(LazyData.RE_EXTEND, DasTypeSystemBase.REFERENCE, false, ResolveState.initial())) return false;
    }

    // The DEFAULT profile entity is tried at every place, typed as a plain reference.
    if (!processReservedEntitiesWithTypeSimple(LazyData.RE_PROFILE_DEFAULT, DasTypeSystemBase.REFERENCE, name,
                                               place, resolve, processor, true, null)) {
      return false;
    }

    // Fallback objects loaded from fallback.txt are tried only while resolving an unqualified
    // reference expression; qualified references and non-resolve calls skip them.
    if (place instanceof SqlReferenceExpression && resolve) {
      SqlReferenceExpression ref = (SqlReferenceExpression)place;
      if (ref.getQualifierExpression() == null) {
        for (ReservedEntity object : LazyData.ourObjects) {
          if (!processor.executeTarget(object, null, false, ResolveState.initial())) return false;
        }
      }
    }

    return true;
  }

  /**
   * True when the qualifier's type at this place is a collection, map or table type, that is, when
   * attribute syntax such as COUNT or EXTEND can follow it.
   */
  private static boolean isCollectionAttribute(@NotNull PsiElement place) {
    DasType dasType = SqlImplUtil.getQualifierDasType(place);

    return dasType instanceof DasCollectionType || dasType instanceof DasMapType || dasType instanceof DasTableType;
  }

  @Override
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull SqlReference ref,
                                         @NotNull SqlExpression qualifier) {
    // The qualifier type is unwrapped before the instanceof checks below. The qualified state
    // records the qualifier for the nested scope walks, while super still gets the original state.
    DasType dasType = DasTypeUtilsKt.unwrap(qualifier.getDasType());

    ResolveState qualifiedState = SqlImplUtil.setQualifier(state, qualifier);

    // Record fields are offered as columns of the qualifier.
    if (dasType instanceof OraRecordType && processor.mayAccept(ObjectKind.COLUMN)) {
      if (!DasSymbolUtil.processScope(processor, qualifiedState, ((OraRecordType)dasType).getColumnScope())) return false;
    }

    // Object types expose their attributes as columns and their member functions as routines, each
    // gated by what the processor may accept.
    if (dasType instanceof OraObjectDefinedType) {
      OraObjectDefinedType objectType = (OraObjectDefinedType)dasType;

      if (processor.mayAccept(ObjectKind.COLUMN)) {
        if (!DasSymbolUtil.processScope(processor, qualifiedState, objectType.getColumnScope())) return false;
      }
      if (processor.mayAccept(ObjectKind.ROUTINE)) {
        if (!DasSymbolUtil.processScope(processor, qualifiedState, objectType.getFunctionScope())) return false;
      }
    }
    // A REF CURSOR with no return type is mapped to UNKNOWN, which is not a SqlTableType, so
    // nothing is offered. A row-shaped return type has its declarations walked with the reference
    // element as context.
    if (dasType instanceof OraRefCursorType) {
      OraRefCursorType cursorType = (OraRefCursorType)dasType;
      DasType innerType = DasTypeUtilsKt.unwrap(ObjectUtils.notNull(cursorType.getReturnType(), DasTypeSystemBase.UNKNOWN));
      if (innerType instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType(
        (SqlTableType)innerType, processor, qualifiedState, ref.getElement())) {
        return false;
      }
    }

    // When the qualifier is itself a database link reference, the reference expression just before
    // it among its siblings takes over the rest of the lookup. If there is no such sibling, the
    // lookup ends here with true, so the caller keeps processing.
    if (qualifier instanceof SqlReferenceExpression) {
      SqlReferenceExpression qualifierExpression = (SqlReferenceExpression)qualifier;
      if (qualifierExpression.getKind() == ObjectKind.DB_LINK) {
        qualifierExpression = PsiTreeUtil.getPrevSiblingOfType(qualifier, SqlReferenceExpression.class);
        if (qualifierExpression == null) return true;

        ref = qualifierExpression.getReference();
      }
    }
    return super.processQualifiedResolve(processor, state, ref, qualifier);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    // Both sets are loaded once from dialect resources in LazyData and are unmodifiable.
    return LazyData.ourSystemVars;
  }

  @Override
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Adds the quoted PUBLIC schema under the given data sources as an implicit search path, so
    // unqualified names can also match PUBLIC objects. Quoting keeps the exact case.
    TreePattern pattern1 = SqlImportUtil.addObjectsByPath(pattern,
                                                          dsNames,
                                                          Collections.singletonList(ObjectName.quoted("PUBLIC")),
                                                          false,
                                                          SqlImportUtil.DATA_SOURCE,
                                                          ObjectKind.SCHEMA);

    return pattern1;
  }

  @Override
  public @NotNull Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement context, @NotNull ObjectKind target) {
    // For a routine named in a DROP statement, package and object-type parents are ignored. Every
    // other case is handled by the base rules.
    Set<ObjectKind> set = target == ObjectKind.ROUTINE && SqlPsiMiscUtil.isDropTarget(context)
                          ? LazyData.IGNORED_ROUTINE_DROP_TARGETS
                          : super.getIgnoredParentKinds(context, target);
    return set;
  }

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // Strict mode turns off every relaxation below and returns false without asking the base
    // class.
    if (strict) return false;
    // A collection attribute name such as COUNT or DELETE is accepted whatever its kind, but only
    // after a collection qualifier or in a bulk-exceptions expression, matching
    // processReservedEntitiesWithType.
    if (place != null &&
        symbol != null &&
        LazyData.PL_TABLE_ATTRIBUTES.containsKey(symbol.getName()) &&
        (isCollectionAttribute(place) || isBulkUpdateAttribute(place))) {
      return true;
    }

    // Labels and routine names used as qualifiers are accepted in any position.
    if (SqlDialectImplUtilCore.isLabelOrRoutineQualification(symbol instanceof PsiElement ? (PsiElement)symbol : null, type, place, isCompletion)) {
      return true;
    }

    // Columns may stand where variables or arguments are expected, and object attributes where
    // arguments are expected.
    if (type == ObjectKind.COLUMN && expectedTypes.contains(ObjectKind.VARIABLE)) return true;

    if (type == ObjectKind.COLUMN && expectedTypes.contains(ObjectKind.ARGUMENT)) return true;
    if (type == ObjectKind.OBJECT_ATTRIBUTE && expectedTypes.contains(ObjectKind.ARGUMENT)) return true;

    // A routine may stand in for a column only if it can be called with no arguments: no accepted
    // argument other than SELF may lack a default. For example, f(SELF, p DEFAULT 1) finds no such
    // argument and is accepted, while f(x) without a default is rejected. An unknown symbol is
    // accepted, and a symbol whose object is not a routine is rejected.
    if (type == ObjectKind.ROUTINE && expectedTypes.contains(ObjectKind.COLUMN)) {
      if (symbol == null) return true;
      DasRoutine routine = ObjectUtils.tryCast(symbol.getDasObject(), DasRoutine.class);
      if (routine == null) return false;
      DasArgument arg = SqlFunctionsUtil.getAcceptedArguments(routine).find((a) -> {
        return !a.getName().equalsIgnoreCase("self") && a.getDefault() == null;
      });
      return arg == null;
    }

    // A local alias counts as a column only when it is declared directly in a MODEL clause, or
    // when the symbol is unknown.
    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(ObjectKind.COLUMN)) {
      return symbol == null || symbol instanceof PsiElement && ((PsiElement)symbol).getParent() instanceof OraModelClauseImpl;
    }

    // Variables and arguments may hold collections. Once ROUTINE is among the expected kinds,
    // every remaining type is accepted without the base check.
    if ((type == ObjectKind.VARIABLE || type == ObjectKind.ARGUMENT) && expectedTypes.contains(ObjectKind.COLLECTION)) return true;
    if (expectedTypes.contains(ObjectKind.ROUTINE)) return true;
    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, strict, isCompletion);
  }

  /**
   * True when the result's target object is a routine in a body according to OraDbSqlUtils; a
   * result with no symbol or object is false.
   */
  private static boolean isBodyRoutine(@NotNull SqlResolveResult result) {
    DasSymbol sym = result.getTargetSymbol();
    DasObject obj = sym != null ? sym.getDasObject() : null;
    return obj != null && OraDbSqlUtils.isBodyRoutine(obj, true);
  }

  @Override
  public void filterResolveResults(@NotNull Set<SqlResolveResult> results) {
    // If at least one result is a body routine, every result that is not one is removed from the
    // set in place. For example, {A, B} with only B a body routine becomes {B}. With no body
    // routine, the set is left as it is. The set must be mutable.
    if (ContainerUtil.find(results, OraDialect::isBodyRoutine) == null) return;
    Iterator<SqlResolveResult> iterator = results.iterator();
    while (iterator.hasNext()) {
      if (!isBodyRoutine(iterator.next())) iterator.remove();
    }
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // Without the long-names registry switch, a known version below 12.2 gives the old limits: 8
    // for databases, 128 for database links and 30 for everything else. A null version skips this
    // branch and uses the newer limits. For example, a table name under 12.1 gets 30, and under 19
    // gets 128.
    ObjectKind kind = SqlImplUtil.getIdentifierKind(identifier);

    //before 12.2
    if (!Registry.is("database.oracle.names.long") &&
        (version != null && !version.isOrGreater(12, 2))) {
      return (kind == ObjectKind.DATABASE ?
              8 :
              kind == ObjectKind.DB_LINK ?
              128 :
              30);
    }

    //12.2+
    if (kind == ObjectKind.DATABASE) {
      // The nearest enclosing CREATE statement must be an Oracle CREATE DATABASE that has a
      // PLUGGABLE token among its children for the 30-character limit; any other database name is
      // capped at 8.
      SqlCreateStatement createDb = PsiTreeUtil.getParentOfType(identifier, SqlCreateStatement.class);
      if (createDb != null &&
          PsiUtilCore.getElementType(createDb) == OraTypes.ORA_CREATE_DATABASE_STATEMENT && PsiTreeUtil
            .findSiblingForward(createDb.getFirstChild(), OraTypes.ORA_PLUGGABLE, true, null) != null) {
        return 30;
      }
      return 8;
    }
    else if (kind == OraElementTypes.Kinds.DISKGROUP ||
             kind == OraElementTypes.Kinds.ROLLBACK_SEGMENT ||
             kind == ObjectKind.TABLESPACE) {
      return 30;
    }
    else {
      return 128;
    }
  }

  @Override
  public boolean processNamedArgumentCandidates(@Nullable DasSymbol callableSymbol,
                                                Processor<? super DasSymbol> processor,
                                                @NotNull Project project) {
    // Cursor variables offer their declared parameters as named-argument candidates. User-defined
    // types with a row-like self type offer each of their attributes, wrapped as symbols. The base
    // candidates follow, and any false from the processor stops the walk.
    Object object = callableSymbol != null ? callableSymbol.getDasObject() : null;

    SqlVariableDefinitionImpl curs = ObjectUtils.tryCast(object, SqlVariableDefinitionImpl.class);
    if (curs != null && curs.getKind() == SqlDbElementType.CURSOR) {
      for (SqlParameterDefinition parameter : SqlImplUtil.childrenIt(curs).filter(SqlParameterDefinition.class)) {
        if (!processor.process(parameter)) return false;
      }
    }
    if (object instanceof DasUserDefinedType) {
      DasUserDefinedType typeDef = (DasUserDefinedType)object;
      DasType dasType = DasTypeUtilsKt.unwrap(typeDef.getSelfDasType());
      if (dasType instanceof DasColumniationType) {
        DasColumniationType columniationType = (DasColumniationType)dasType;
        for (DasTypedObject column : columniationType.getColumnScope().getAllElements()) {
          if (!processor.process(DasSymbolUtil.wrapObjectToSymbol(column, project))) return false;
        }
      }
    }

    return super.processNamedArgumentCandidates(callableSymbol, processor, project);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // Widens the base parent kinds in place and returns the same collection. Columns may sit under
    // packages, schemas, cursors or other columns (nested attributes), operators under schemas,
    // and routines under bodies or columns.
    super.getParentDbTypes(result, type);
    if (type == ObjectKind.COLUMN) {
      result.add(ObjectKind.PACKAGE);
      result.add(ObjectKind.SCHEMA);
      result.add(SqlDbElementType.CURSOR);
      result.add(ObjectKind.COLUMN);
    }
    if (type == ObjectKind.OPERATOR) {
      result.add(ObjectKind.SCHEMA);
    }
    if (type == ObjectKind.ROUTINE) {
      result.add(ObjectKind.BODY);
      result.add(ObjectKind.COLUMN);
    }
    return result;
  }

  @Override
  public boolean respectsCurrentTracerContext(@Nullable SqlDefinition definition) {
    // Only public synonyms ignore the current tracer context; every other definition, including
    // private synonyms, respects it.
    return !(definition instanceof SqlSynonymDefinition) || !((SqlSynonymDefinition)definition).isPublic();
  }

  @Override
  public @NotNull Trinity<ObjectKind, Boolean, String> getImplicitParentInfo(@Nullable SqlDefinition definition,
                                                                             @NotNull ObjectKind parentKind) {
    // A public synonym's schema parent is the implicit PUBLIC schema, returned with the flag
    // false; every other case uses the base result.
    if (parentKind == ObjectKind.SCHEMA &&
        (definition instanceof SqlSynonymDefinition) &&
        ((SqlSynonymDefinition)definition).isPublic()) {
      return Trinity.create(parentKind, false, "PUBLIC");
    }
    return super.getImplicitParentInfo(definition, parentKind);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The standard separators plus the slash and the Oracle delimiter tokens, so a lone "/" also
    // ends a statement.
    return LazyData.ourClosingTokens;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    return kind == ObjectKind.CLUSTER || super.shouldSkipFromQualification(kind);
  }

  @Override
  public boolean canBeQualified(@NotNull SqlIdentifier identifier) {
    // Steps from the identifier out to its query, then its table expression, FROM clause and FROM
    // expression. If any of these is missing, qualification is allowed.
    SqlQueryExpression query = PsiTreeUtil.getParentOfType(identifier, SqlQueryExpression.class);
    if (query == null) return true;
    SqlTableExpression tableExpression = query.getTableExpression();
    if (tableExpression == null) return true;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return true;
    SqlExpression fromExpression = fromClause.getFromExpression();
    return canBeQualifiedAgainstImplicitJoins(fromExpression, identifier);
  }

  /**
   * Oracle does not allow a qualifier on a column used in a USING clause or a NATURAL join, so a
   * match against those columns returns false. Identifiers outside a reference expression are
   * always allowed. Parentheses are unwrapped recursively, then only that join node is checked.
   */
  private static boolean canBeQualifiedAgainstImplicitJoins(@Nullable SqlExpression tableExpression, @NotNull SqlIdentifier identifier) {
    PsiElement parent = identifier.getParent();
    if (!(parent instanceof SqlReferenceExpression)) return true;
    SqlReferenceExpression ref = (SqlReferenceExpression)parent;
    if (tableExpression instanceof SqlParenthesizedExpression) {
      return canBeQualifiedAgainstImplicitJoins(((SqlParenthesizedExpression)tableExpression).getExpression(), identifier);
    }
    if (tableExpression instanceof SqlJoinExpression) {
      SqlJoinExpression joinExpression = (SqlJoinExpression)tableExpression;
      SqlUsingClause usingClause = joinExpression.getUsingClause();
      if (usingClause != null) {
        if (OraValidationDelegate.checkColumnTargetMatch(ref, SqlImplUtil.getAllUsingTargets(usingClause))) return false;
      }
      ImplicitJoinInfo joinInfo = JoinUtilsKt.getNaturalJoinInfo(joinExpression, true);
      if (joinInfo != null) {
        if (OraValidationDelegate.checkColumnTargetMatch(ref, joinInfo.getColumns())) return false;
      }
    }
    return true;
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression e, ObjectKind type) {
    // Conditional-compilation flags are never resolved. An exception reference is resolved only
    // when it is present and its name is not a predefined name from exceptions.txt. The base rule
    // must also agree.
    return type != OraElementTypes.Kinds.CONDITIONAL_FLAG && (
      type != ObjectKind.EXCEPTION ||
      e != null &&
      !getExceptionNames().contains(e.getName())) &&
           super.shallResolve(e, type);
  }

  @Override
  public @Nullable IElementType getFunctionParserExtension(@NotNull String name) {
    // Two JSON clause names map to fixed element types. Any other name is looked up in
    // OraElementFactory, and the base dialect is asked only if that lookup fails.
    if (name.equals("JSON_PASSING_CLAUSE")) return OraElementTypes.Misc.ORA_JSON_PASSING_CLAUSE;
    if (name.equals("JSON_EXISTS_ON_ERROR_CLAUSE")) return OraElementTypes.Misc.ORA_JSON_EXISTS_ON_ERROR_CLAUSE;
    IElementType res = OraElementFactory.findComposite(name);
    return res != null ? res : super.getFunctionParserExtension(name);
  }

  @Override
  public @NotNull Set<BuiltinFunction.Location> getExpectedFunctionLocations(@Nullable SqlExpression expression) {
    // Inside a row pattern DEFINE or MEASURES clause, row navigation functions are also expected.
    // The set returned by the base class is changed in place.
    Set<BuiltinFunction.Location> locations = super.getExpectedFunctionLocations(expression);
    PsiElement patternClause = SqlImplUtil.sqlParents(expression).find(
      it -> it instanceof OraRowPatternDefClause || it instanceof OraRowPatternMeasuresClause);
    if (patternClause != null) {
      locations.add(BuiltinFunction.Location.ROW_NAVIGATION_OPERATION);
    }
    return locations;
  }

  @Override
  public boolean supportsJoinUsing() {
    return true;
  }

  @Override
  public boolean supportsNaturalJoin() {
    return true;
  }

  @Override
  public boolean isMultiIdReference(@NotNull SqlReferenceExpression expression) {
    // A database link reference is the only kind treated as a reference made of several
    // identifiers.
    return expression.getReferenceElementType() == OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE;
  }

  @Override
  public @NotNull JBIterable<? extends DasArgument> getSignatureParameters(@NotNull DasRoutine routine) {
    // For object type member functions, the implicit SELF parameter is removed from signatures
    // (matched case-insensitively), so callers see only the explicit arguments.
    JBIterable<? extends DasArgument> parameters = super.getSignatureParameters(routine);

    if (DbUtil.getDasObject(routine) instanceof OraTypeMemberFunction) {
      parameters = parameters.filter(a -> !a.getName().equalsIgnoreCase("self"));
    }

    return parameters;
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // Beyond the base rules, a table alias is allowed inside the ON target clause of a CREATE
    // INDEX statement.
    if (super.isTableAliasAllowedAt(element)) {
      return true;
    }

    // table alias in the ON clause of CREATE INDEX
    SqlOnTargetClauseImpl onTargetClause = PsiTreeUtil.getContextOfType(element, SqlOnTargetClauseImpl.class);
    if (PsiTreeUtil.getContextOfType(onTargetClause, SqlCreateIndexStatement.class) != null) {
      return true;
    }

    return false;
  }

  @Override
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // An identifier that fails the first-letter check returns that problem at once. Otherwise the
    // keyword check runs in PL/SQL mode when the topmost statement defines a routine, package,
    // object type or body and the identifier is not part of that definition's own name.
    ProblemDescriptor result = checkIdentifierStartsWithLetter(o, manager, onTheFly);
    if (result != null) return result;

    SqlDefinition def = ObjectUtils.tryCast(PsiTreeUtil.getTopmostParentOfType(o, SqlStatement.class), SqlDefinition.class);
    boolean isPl = false;
    if (def != null && !PsiTreeUtil.isContextAncestor(def.getNameElement(), o, false)) {
      ObjectKind kind = def.getKind();
      isPl = kind == ObjectKind.ROUTINE || kind == ObjectKind.PACKAGE ||
             kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.BODY;
    }
    return checkIdentifierIsKeyword(o, manager, onTheFly, isPl);
  }

  @Override
  public SqlValidatingHighlightVisitor.@NotNull Delegate createValidationDelegate(@NotNull HighlightInfoHolder holder) {
    // Factory methods for this dialect's helpers: the validation delegate, extract-variable helper
    // and DFA visitor are created anew on each call, while the other helpers are shared
    // singletons.
    return new OraValidationDelegate(this, holder);
  }

  @Override
  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    return new OraExtractVariableHelper();
  }

  @Override
  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return OraExtractFunctionHelper.INSTANCE;
  }

  @Override
  public @NotNull SqlErrorSpecHelper getErrorSpecHelper() {
    return OraErrorSpecHelper.INSTANCE;
  }

  @Override
  public @NotNull DFABuildingVisitor createDFAVisitor() {
    return new OraDFABuildingVisitor(this);
  }

  @Override
  public @NotNull SqlDateTimeLanguageHelper getDateTimeHelper() {
    return OraDateTimeLanguageHelper.INSTANCE;
  }

  /**
   * Enter-key completion for blocks: after BEGIN it inserts "end;", after LOOP in plain, WHILE and
   * FOR loops it inserts "end loop;", and after THEN in an IF statement it inserts "end if;". Each
   * TailCheck lists the tokens of a closing tail that may already be there, such as END, LOOP, a
   * label and the semicolon, with a mask flag for each token.
   */
  @Override
  protected @Nullable SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    // @formatter:off
    return new SqlCloseBlockProcessorImpl(
      // BEGIN ... END [label];
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end;", 1,
                                     SubstitutionDescriptorImpl.TailCheck
                                       .tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON)
                                       .mask(true, false, false)
      ),
      // [label] while .. loop/for...loop
      new SubstitutionDescriptorImpl(
        new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT}, "",
        "end loop;",
        1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SQL_LOOP, SQL_WHILE_LOOP_STATEMENT}, "",
        "end loop;",
        1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SQL_LOOP, SQL_FOR_LOOP_STATEMENT}, "",
        "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "",
        "end if;", 2, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false))
      // @formatter:on
    );

  }

  @Override
  protected boolean supportsRowTypeSyntax() {
    // Row-type declaration syntax is enabled for this dialect.
    return true;
  }

  /**
   * True when the element's parent is a binary expression and an earlier sibling unary expression
   * holds a BULK_EXCEPTIONS token, so attributes such as COUNT can follow that attribute.
   */
  private static boolean isBulkUpdateAttribute(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (!(parent instanceof SqlBinaryExpression)) return false;
    SqlUnaryExpression prev = PsiTreeUtil.getPrevSiblingOfType(element, SqlUnaryExpression.class);
    ASTNode node = prev == null ? null : prev.getNode();
    ASTNode bulkException = node == null ? null : node.findChildByType(OraTypes.ORA_BULK_EXCEPTIONS);
    return bulkException != null;
  }

  /**
   * Holder whose static fields are built the first time any of them is used. Several of them read
   * OraDialect.INSTANCE, which must already be set, and they load dialect resource files.
   */
  protected final static class LazyData {
    /**
     * Parent kinds ignored when a routine is the target of a DROP; used by getIgnoredParentKinds.
     */
    static final Set<ObjectKind> IGNORED_ROUTINE_DROP_TARGETS = Set.of(ObjectKind.PACKAGE, ObjectKind.OBJECT_TYPE);

    final static @NotNull Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtilCore.loadSystemVars(OraDialect.INSTANCE));
    final static @NotNull Set<String> ourExceptionNames =
      Collections.unmodifiableSet(SqlDialectImplUtilCore.loadTokens(OraDialect.INSTANCE, "exceptions.txt"));
    /**
     * Fallback objects, tried only for unqualified references during resolve.
     */
    final static @NotNull List<ReservedEntity> ourObjects =
      SqlDialectImplUtilCore.loadObjects(OraDialect.INSTANCE, "fallback.txt");

    /**
     * Returned by getStatementSeparators: the shared separators plus division and the Oracle
     * delimiter tokens.
     */
    final static @NotNull TokenSet ourClosingTokens =
      TokenSet.orSet(STATEMENT_SEPARATORS, TokenSet.create(SQL_OP_DIV, ORAP_SLASH_DELIMITER_TOKEN, ORAP_DELIMITER_TOKEN, ORAP_BIG_DELIMITER_TOKEN));
    /**
     * Every token accepted by isOperatorSupported, including Oracle-only ones such as the
     * outer-join marker, PRIOR, MULTISET and SUBMULTISET.
     */
    final static @NotNull Set<IElementType> ourSupportedOperators = Set.of(SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_MUL, SQL_OP_DIV, SQL_OP_NEQ,
                                                                           SQL_OP_NEQ2, SQL_OP_LE, SQL_OP_LT, SQL_OP_GE, SQL_OP_EQ, ORA_POWER, SQL_OP_GT,
                                                                           SQL_OP_CONCAT, SQL_AND, SQL_NOT, SQL_OR, SQL_IS, SQL_LIKE,
                                                                           SQL_COLLATE, SQL_IN, ORA_OP_JOIN, ORA_PRIOR, ORA_LIKEC, ORA_LIKE2,
                                                                           ORA_LIKE4, ORA_AT, SQL_OP_NEQ3, SQL_OP_NEQ_WS, SQL_OP_NEQ2_WS,
                                                                           SQL_OP_NEQ3_WS, SQL_YEAR, SQL_DAY, SQL_OP_ASSIGN, ORA_MEMBER, ORA_SUBMULTISET, ORA_CURSOR, ORA_MULTISET);

    /**
     * Pseudo-columns keyed by name; processReservedEntitiesWithType offers them only when the
     * qualifier is a data table.
     */
    final static @NotNull Map<String, ReservedEntity> PSEUDO_COLUMNS =
      SqlDialectImplUtilCore.buildEntities(
        Dbms.ORACLE, ObjectKind.COLUMN,
        "BINARY_DOUBLE_INFINITY", "BINARY_DOUBLE_NAN", "BINARY_FLOAT_INFINITY",
        "BINARY_FLOAT_NAN", "COLUMN_VALUE", "OBJECT_ID", "OBJECT_VALUE", "ORA_ROWSCN",
        "VERSIONS_STARTTIME", "VERSIONS_STARTSCN", "VERSIONS_ENDTIME", "VERSIONS_ENDSCN",
        "VERSIONS_XID", "VERSIONS_OPERATION", "XMLDATA", "ROWID", "ROWNUM");
    /**
     * Hierarchical-query pseudo-columns, offered by processConnectByPseudoColumns.
     */
    final static @NotNull Map<String, ReservedEntity> CONNECT_BY_PSEUDO_COLUMNS =
      SqlDialectImplUtilCore.buildEntities(Dbms.ORACLE, ObjectKind.COLUMN,
                                    "CONNECT_BY_ISCYCLE", "CONNECT_BY_ISLEAF", "LEVEL");

    /**
     * Collection attributes keyed by name, starting with the COLUMN kind. The static block below
     * adds the ROUTINE-kind ones, so this map must be mutable and filled before first use.
     */
    final static @NotNull Map<String, ReservedEntity> PL_TABLE_ATTRIBUTES =
      SqlDialectImplUtilCore.buildEntities(Dbms.ORACLE, ObjectKind.COLUMN, "COUNT", "FIRST", "LAST");

    static {
      // Static initializers run in source order, so this merge always follows the field's
      // initialization.
      PL_TABLE_ATTRIBUTES.putAll(
        SqlDialectImplUtilCore.buildEntities(Dbms.ORACLE, ObjectKind.ROUTINE, "EXISTS", "PRIOR", "NEXT", "DELETE"));
    }

    /**
     * Kept out of PL_TABLE_ATTRIBUTES and offered only after collection-typed qualifiers.
     */
    final static @NotNull ReservedEntity RE_EXTEND = new ReservedEntity(Dbms.ORACLE, "extend", ObjectKind.OBJECT_TYPE);

    /**
     * The built-in DEFAULT profile, offered at every place.
     */
    final static @NotNull ReservedEntity RE_PROFILE_DEFAULT = new ReservedEntity(Dbms.ORACLE, "DEFAULT", SqlDbElementType.PROFILE);
  }
}
