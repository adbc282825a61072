/*
 * Turns SQL element types into PSI elements and AST nodes by reflection, using three constructor
 * tables held in an Info object that a subclass supplies through getStaticInfo.
 * registerImplementation fills the tables: a stubbed type gets an ASTNode constructor and a stub
 * constructor, while a non-stubbed type whose class extends CompositePsiElement or
 * LazyParseablePsiElement gets an element-type constructor. The two createCompositeElement
 * overloads read the stubbed tables to build elements from a node or from a stub.
 * createElementNode reads the element-type table to build tree nodes, with fallbacks for reference
 * and external types. getCompositeType and findBaseSqlType resolve a dialect type name to an
 * existing or generic SQL type by name patterns, and unknown types or constructor failures surface
 * as AssertionError.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.JdbcProcedureCallImpl;
import com.intellij.sql.psi.impl.SqlAlterDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterInstructionImpl;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlAnalyticClauseImpl;
import com.intellij.sql.psi.impl.SqlArrayTypeElementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlAssignmentExpressionImpl;
import com.intellij.sql.psi.impl.SqlAuthorizationIdentifierImpl;
import com.intellij.sql.psi.impl.SqlBetweenExpressionImpl;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlBooleanLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlBreakStatementImpl;
import com.intellij.sql.psi.impl.SqlBuiltinTypeElementImpl;
import com.intellij.sql.psi.impl.SqlCallStatementImpl;
import com.intellij.sql.psi.impl.SqlCaseExpressionImpl;
import com.intellij.sql.psi.impl.SqlCaseStatementImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCollateClauseImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionInTypeImpl;
import com.intellij.sql.psi.impl.SqlColumnGeneratedClause;
import com.intellij.sql.psi.impl.SqlCommentClauseImpl;
import com.intellij.sql.psi.impl.SqlCommentStatementImpl;
import com.intellij.sql.psi.impl.SqlCommitStatementImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlConditionDefinition;
import com.intellij.sql.psi.impl.SqlConditionErrorSpec;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.sql.psi.impl.SqlContinueStatementImpl;
import com.intellij.sql.psi.impl.SqlCorrespondingClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateAssertionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCatalogStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCharacterSetStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCollationStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateIndexStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateOperatorStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlDeclareConditionHandlerStatementImpl;
import com.intellij.sql.psi.impl.SqlDeclareStatementImpl;
import com.intellij.sql.psi.impl.SqlDeclareVariableStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionHolderStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionImpl;
import com.intellij.sql.psi.impl.SqlDeleteDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlDeleteStatementImpl;
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlDropStatementImpl;
import com.intellij.sql.psi.impl.SqlDummyBlockImpl;
import com.intellij.sql.psi.impl.SqlElseClauseImpl;
import com.intellij.sql.psi.impl.SqlElseIfClauseImpl;
import com.intellij.sql.psi.impl.SqlErrorCodeSpec;
import com.intellij.sql.psi.impl.SqlExceptionClauseImpl;
import com.intellij.sql.psi.impl.SqlExceptionWhenClauseImpl;
import com.intellij.sql.psi.impl.SqlExplainStatementImpl;
import com.intellij.sql.psi.impl.SqlExplicitTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlExplicitTableExpressionWithOrdinalityImpl;
import com.intellij.sql.psi.impl.SqlExpressionBasedTypeElementImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionListImpl;
import com.intellij.sql.psi.impl.SqlForLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFromClauseImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlGotoStatementImpl;
import com.intellij.sql.psi.impl.SqlGrantStatementImpl;
import com.intellij.sql.psi.impl.SqlGroupByClauseImpl;
import com.intellij.sql.psi.impl.SqlHavingClauseImpl;
import com.intellij.sql.psi.impl.SqlHierarchicalClauseImpl;
import com.intellij.sql.psi.impl.SqlIdentifierImpl;
import com.intellij.sql.psi.impl.SqlIfStatementImpl;
import com.intellij.sql.psi.impl.SqlIndexDefinitionImpl;
import com.intellij.sql.psi.impl.SqlInsertDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlInsertOverridingClauseImpl;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;
import com.intellij.sql.psi.impl.SqlIntersectExpressionImpl;
import com.intellij.sql.psi.impl.SqlIntervalLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlJoinConditionClauseImpl;
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl;
import com.intellij.sql.psi.impl.SqlLabelDefinitionImpl;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlLimitClauseImpl;
import com.intellij.sql.psi.impl.SqlLimitOffsetClauseImpl;
import com.intellij.sql.psi.impl.SqlLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlLockTableStatementImpl;
import com.intellij.sql.psi.impl.SqlLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlMergeStatementImpl;
import com.intellij.sql.psi.impl.SqlMiscTypeElementImpl;
import com.intellij.sql.psi.impl.SqlNAryExpressionImpl;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlNullStatementImpl;
import com.intellij.sql.psi.impl.SqlNumericLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlObjectAttributeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlOffsetClauseImpl;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.SqlOrderByClauseImpl;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.impl.SqlParameterImpl;
import com.intellij.sql.psi.impl.SqlParameterListImpl;
import com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlPathLiteral;
import com.intellij.sql.psi.impl.SqlPivotColumnDefinition;
import com.intellij.sql.psi.impl.SqlPivotColumnsClauseImpl;
import com.intellij.sql.psi.impl.SqlPivotedQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlPositionalReference;
import com.intellij.sql.psi.impl.SqlPrimaryKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlQualifyClauseImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlRaiseStatementImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceListImpl;
import com.intellij.sql.psi.impl.SqlReferenceTypeElementImpl;
import com.intellij.sql.psi.impl.SqlRenameToClauseImpl;
import com.intellij.sql.psi.impl.SqlRepeatLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlReplaceColumnClauseImpl;
import com.intellij.sql.psi.impl.SqlReturnStatementImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;
import com.intellij.sql.psi.impl.SqlReturningExpressionImpl;
import com.intellij.sql.psi.impl.SqlReturnsClauseImpl;
import com.intellij.sql.psi.impl.SqlRevokeStatementImpl;
import com.intellij.sql.psi.impl.SqlRollbackStatementImpl;
import com.intellij.sql.psi.impl.SqlScopingExpressionImpl;
import com.intellij.sql.psi.impl.SqlSelectApplyClause;
import com.intellij.sql.psi.impl.SqlSelectClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectExceptClause;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectOptionImpl;
import com.intellij.sql.psi.impl.SqlSelectRegexFilterClause;
import com.intellij.sql.psi.impl.SqlSelectRenameClause;
import com.intellij.sql.psi.impl.SqlSelectReplaceClause;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlSetAssignmentImpl;
import com.intellij.sql.psi.impl.SqlSetClauseImpl;
import com.intellij.sql.psi.impl.SqlSetStatementImpl;
import com.intellij.sql.psi.impl.SqlSetofTypeElementImpl;
import com.intellij.sql.psi.impl.SqlSignalStatement;
import com.intellij.sql.psi.impl.SqlSpecialErrorSpec;
import com.intellij.sql.psi.impl.SqlSpecialLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralConcatenationImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlStubbedClauseImpl;
import com.intellij.sql.psi.impl.SqlTableColumnsListImpl;
import com.intellij.sql.psi.impl.SqlTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlTableTypeElementImpl;
import com.intellij.sql.psi.impl.SqlThenClauseImpl;
import com.intellij.sql.psi.impl.SqlTimeAndDateLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlTruncateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlTypeCastExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlTypeInheritsClauseImpl;
import com.intellij.sql.psi.impl.SqlTypeParameterListImpl;
import com.intellij.sql.psi.impl.SqlUnaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlUnionExpressionImpl;
import com.intellij.sql.psi.impl.SqlUniqueKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlUnknownStatementImpl;
import com.intellij.sql.psi.impl.SqlUnpivotedQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlUpdatabilityClauseImpl;
import com.intellij.sql.psi.impl.SqlUpdateStatementImpl;
import com.intellij.sql.psi.impl.SqlUseDatabaseStatementImpl;
import com.intellij.sql.psi.impl.SqlUsingClauseImpl;
import com.intellij.sql.psi.impl.SqlValuesExpressionImpl;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlWhenClauseImpl;
import com.intellij.sql.psi.impl.SqlWhenThenClauseImpl;
import com.intellij.sql.psi.impl.SqlWhereClauseImpl;
import com.intellij.sql.psi.impl.SqlWhileLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlWindowClauseImpl;
import com.intellij.sql.psi.impl.SqlWithClauseImpl;
import com.intellij.sql.psi.impl.SqlWithCycleClauseImpl;
import com.intellij.sql.psi.impl.SqlWithOrdinalityClauseImpl;
import com.intellij.sql.psi.impl.SqlWithQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlWithTimeZoneExpressionImpl;
import com.intellij.sql.psi.stubs.SqlColumnDetailsClauseImpl;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * In this class getStaticInfo throws, so every lookup method here fails with
 * UnsupportedOperationException unless a subclass overrides it to return an Info already filled by
 * registerImplementation calls. Implementing SqlElementTypes is what lets the registration code
 * below use bare constants such as SQL_SELECT_STATEMENT.
 */
public class SqlElementFactory implements SqlElementTypes, SqlElementFactoryBase {


  static {
    // Runs once when the class is initialized, before any method here can touch the inherited
    // element type constants. Java does not initialize implemented interfaces along with a class
    // unless they declare default methods, so this class alone does not trigger their
    // initialization; the call hands this class to the registry, which ensures that initialization
    // in order.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SqlElementFactory.class);
  }

  /**
   * Every lookup method calls this afresh, and getReplacements calls it twice in one expression,
   * so its results are only consistent if each call describes the same filled tables.
   */
  protected Info getStaticInfo() {
    throw new UnsupportedOperationException();
  }

  /**
   * Builds the PSI element for a parsed node of a stubbed type. Only the stubbed branch of
   * registerImplementation writes to map, so a node whose type was registered as non-stubbed, or
   * never registered, ends in the AssertionError below even when createElementNode can build a
   * node for it.
   */
  public PsiElement createCompositeElement(ASTNode node) {
    IElementType type = node.getElementType();
    // The key is the node's element type; the value is the public constructor that takes exactly
    // one ASTNode.
    Constructor<?> constructor = getStaticInfo().map.get(type);
    if (constructor == null) {
      // The message begins with the simple name of the concrete factory subclass, so it shows
      // which factory lacked the type, followed by the type and the whole text of the node.
      throw new AssertionError(getClass().getSimpleName() + ": node type: " + type + " text: " + node.getText());
    }
    try {
      // A failure thrown inside the constructor body arrives wrapped in InvocationTargetException
      // and is unwrapped below.
      return (PsiElement)constructor.newInstance(node);
    }
    catch (InvocationTargetException e) {
      Throwable target = e.getTargetException();
      // rethrowUnchecked throws the target again unchanged when it is a RuntimeException or an
      // Error; only a checked target returns from it.
      ExceptionUtil.rethrowUnchecked(target);
      // Reached only for a checked target, which is wrapped here; the throw also lets the compiler
      // see that this branch never falls through.
      throw new AssertionError(target);
    }
    catch (InstantiationException | IllegalAccessException e) {
      // These two come from reflection itself, such as an abstract class or an inaccessible
      // constructor, not from the constructor body.
      throw new AssertionError(e);
    }
  }

  /**
   * Builds the PSI element from an index stub instead of a parsed node. The constructor comes from
   * map2, which is filled only for stubbed types, and is the first public one-argument constructor
   * with a StubElement parameter found during registration.
   */
  public <T extends PsiElement> T createCompositeElement(StubElement<T> stub) {
    IStubElementType<?, ?> stubType = stub.getStubType();
    // The key is the stub's own stub type, which must be the element type it was registered under;
    // a type registered as non-stubbed has no entry here.
    Constructor<?> constructor = getStaticInfo().map2.get(stubType);
    if (constructor == null) {
      throw new AssertionError(getClass().getSimpleName() + ": unknown stub type: " + stubType);
    }
    try {
      //noinspection unchecked
      return (T)constructor.newInstance(stub);
    }
    catch (Exception e) {
      // Unlike the node path, no exception is unwrapped: an InvocationTargetException from the
      // constructor body becomes the cause as it is, and the message pairs the constructor's
      // generic signature with the stub class's simple name, joined by an arrow.
      throw new AssertionError(constructor.toGenericString() + " <- " + stub.getClass().getSimpleName(), e);
    }
  }

  /**
   * Creates the tree node for an element type. The lookup order matters: a registered constructor
   * always wins, then the reference fallback, then the external fallback. A type that is both a
   * SqlReferenceElementType and IsExternal therefore gets a SqlReferenceExpressionImpl.
   */
  @Override
  @Nullable
  public CompositeElement createElementNode(@NotNull IElementType type) {
    // map3 holds only non-stubbed types whose class extends CompositePsiElement or
    // LazyParseablePsiElement, so stubbed types always take the fallback path below.
    Constructor<?> constructor = getStaticInfo().map3.get(type);
    if (constructor == null) {
      // Reference types need no registration: any SqlReferenceElementType without an entry becomes
      // a SqlReferenceExpressionImpl built from the type.
      if (type instanceof SqlReferenceElementType) {
        return new SqlReferenceExpressionImpl(type);
      }
      // The stub check keeps a stubbed IsExternal type out of this fallback; since stubbed types
      // have no map3 entry either, such a type reaches null unless it is a reference type.
      if (type instanceof IsExternal && !(type instanceof IStubElementType)) {
        return new SqlCompositeElementImpl.External(type);
      }
      // null signals that this factory has no node class for the type; the method is marked
      // @Nullable, so callers must handle it.
      return null;
    }
    try {
      // The constructor takes the element type itself, not a node. The cast holds because both
      // accepted base classes extend CompositeElement.
      return (CompositeElement)constructor.newInstance(type);
    }
    catch (Exception e) {
      // Every failure is wrapped and kept as the cause, including one thrown inside the
      // constructor.
      throw new AssertionError(e);
    }
  }

  /**
   * Test-only dump that maps registered type names to the simple names of their implementation
   * classes, drawn from map and map3 but not from map2. The LinkedHashMap places map entries
   * before map3 entries, but the order within each part comes from a HashMap and is not fixed.
   * Keys are toString values, so when two types print the same, the later value overwrites the
   * earlier one and keeps the earlier position.
   */
  @TestOnly
  public Map<String, String> getReplacements() {
    Map<String, String> result = new LinkedHashMap<>();
    // map and map3 never share a key, because registerImplementation writes a type to only one of
    // them, so key clashes can come only from equal toString values.
    for (Map<IElementType, Constructor<?>> map : Arrays.asList(getStaticInfo().map, getStaticInfo().map3)) {
      for (IElementType type : map.keySet()) {
        // getConstructor and getConstructors return only constructors the class itself declares,
        // so the declaring class is exactly the class passed to registerImplementation, not a
        // superclass.
        result.put(type.toString(), map.get(type).getDeclaringClass().getSimpleName());
      }
    }
    return result;
  }

  /**
   * Test-only view of map3 as pairs of element type and registered class. Stubbed types, which
   * live in map and map2, never appear here.
   */
  @TestOnly
  public JBIterable<Pair<IElementType, Class<?>>> getClasses() {
    // The values are constructors, so getDeclaringClass recovers the class that was registered for
    // each type.
    return JBIterable.from(getStaticInfo().map3.entrySet())
      .transform(it -> Pair.create(it.getKey(), it.getValue().getDeclaringClass()));
  }

  /**
   * Registers the implementation classes shared by every dialect into info; a subclass can call
   * this and then call registerImplementation for its own types. Each registration ends in a map
   * put, so a later registration of the same type replaces the earlier one in that table. Whether
   * a line lands in map and map2 or in map3 depends on the constant's type, not on its place in
   * this list.
   */
  public static void getDefaultRegistrations(@NotNull Info info) {
    registerImplementation(info, JDBC_PROCEDURE_CALL, JdbcProcedureCallImpl.class);
    // The ODBC call, escape and generic forms share the plain literal class; only the ODBC date,
    // time and timestamp forms get the time-and-date literal class.
    registerImplementation(info, ODBC_FUNCTION_CALL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_ESCAPE, SqlLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_DATE, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_TIME, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_TIMESTAMP, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, ODBC_GENERIC, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SQL_BOOLEAN_LITERAL, SqlBooleanLiteralExpressionImpl.class);
    registerImplementation(info, SQL_NUMERIC_LITERAL, SqlNumericLiteralExpressionImpl.class);
    registerImplementation(info, SQL_SPECIAL_LITERAL, SqlSpecialLiteralExpressionImpl.class);
    registerImplementation(info, SQL_IDENTIFIER, SqlIdentifierImpl.class);
    registerImplementation(info, SQL_UPDATABILITY_CLAUSE, SqlUpdatabilityClauseImpl.class);
    registerImplementation(info, SQL_LIKE_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
    // Many clause types with no behavior of their own are given the generic SqlClauseImpl, here
    // and further down.
    registerImplementation(info, SQL_AS_QUERY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_ORDER_BY_CLAUSE, SqlOrderByClauseImpl.class);
    // FETCH, TOP and LIMIT share one class, so code that handles SqlLimitClauseImpl sees all three
    // forms; OFFSET and the combined limit-offset clause have their own classes.
    registerImplementation(info, SQL_FETCH_CLAUSE, SqlLimitClauseImpl.class);
    registerImplementation(info, SQL_TOP_CLAUSE, SqlLimitClauseImpl.class);
    registerImplementation(info, SQL_LIMIT_CLAUSE, SqlLimitClauseImpl.class);
    registerImplementation(info, SQL_OFFSET_CLAUSE, SqlOffsetClauseImpl.class);
    registerImplementation(info, SQL_LIMIT_OFFSET_CLAUSE, SqlLimitOffsetClauseImpl.class);
    registerImplementation(info, SQL_SET_CLAUSE, SqlSetClauseImpl.class);
    registerImplementation(info, SQL_CORRESPONDING_CLAUSE, SqlCorrespondingClauseImpl.class);
    registerImplementation(info, SQL_WITH_ORDINALITY_CLAUSE, SqlWithOrdinalityClauseImpl.class);
    registerImplementation(info, SQL_CONFLICT_ACTION_CLAUSE, SqlClauseImpl.class);

    registerImplementation(info, SQL_TABLE_EXPRESSION, SqlTableExpressionImpl.class);
    registerImplementation(info, SQL_UNION_EXPRESSION, SqlUnionExpressionImpl.class);
    registerImplementation(info, SQL_INTERSECT_EXPRESSION, SqlIntersectExpressionImpl.class);
    registerImplementation(info, SQL_JOIN_EXPRESSION, SqlJoinExpressionImpl.class);
    registerImplementation(info, SQL_PARENTHESIZED_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    // The plain, join and query parenthesized forms share one class; findBaseSqlType also sends
    // dialect names of the form PARENTHESIZED…EXPRESSION to SQL_PARENTHESIZED_EXPRESSION.
    registerImplementation(info, SQL_PARENTHESIZED_JOIN_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SQL_PARENTHESIZED_QUERY_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SQL_EXPLICIT_TABLE_EXPRESSION, SqlExplicitTableExpressionImpl.class);
    registerImplementation(info, SQL_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION, SqlExplicitTableExpressionWithOrdinalityImpl.class);
    registerImplementation(info, SQL_VALUES_EXPRESSION, SqlValuesExpressionImpl.class);
    registerImplementation(info, SQL_AS_EXPRESSION, SqlAsExpressionImpl.class);
    registerImplementation(info, SQL_TYPE_CAST_EXPRESSION, SqlTypeCastExpressionImpl.class);
    registerImplementation(info, SQL_CASE_EXPRESSION, SqlCaseExpressionImpl.class);
    registerImplementation(info, SQL_WHEN_CLAUSE, SqlWhenClauseImpl.class);
    registerImplementation(info, SQL_THEN_CLAUSE, SqlThenClauseImpl.class);
    registerImplementation(info, SQL_CASE_WHEN_THEN_CLAUSE, SqlWhenThenClauseImpl.class);
    registerImplementation(info, SQL_ELSE_CLAUSE, SqlElseClauseImpl.class);
    registerImplementation(info, SQL_ELSEIF_CLAUSE, SqlElseIfClauseImpl.class);
    registerImplementation(info, SQL_EXCEPTION_CLAUSE, SqlExceptionClauseImpl.class);
    registerImplementation(info, SQL_EXCEPTION_WHEN_CLAUSE, SqlExceptionWhenClauseImpl.class);
    registerImplementation(info, SQL_WITH_CYCLE_CLAUSE, SqlWithCycleClauseImpl.class);
    registerImplementation(info, SQL_PARAMETER_REFERENCE, SqlParameterImpl.class);
    // A condition reference uses the same class as SQL_CONDITION_ERROR_SPEC further down, so both
    // produce SqlConditionErrorSpec elements.
    registerImplementation(info, SQL_CONDITION_REFERENCE, SqlConditionErrorSpec.class);

    registerImplementation(info, SQL_REFERENCE_LIST, SqlReferenceListImpl.class);
    registerImplementation(info, SQL_EXPRESSION_LIST, SqlExpressionListImpl.class);
    // The ORDER BY tail reuses the class of the full ORDER BY clause.
    registerImplementation(info, SQL_ORDER_BY_TAIL, SqlOrderByClauseImpl.class);
    registerImplementation(info, SQL_TABLE_COLUMNS_LIST, SqlTableColumnsListImpl.class);
    registerImplementation(info, SQL_COLUMN_ALIAS_LIST, SqlColumnAliasListImpl.class);
    // Typed and untyped column alias lists share SqlColumnAliasListImpl.
    registerImplementation(info, SQL_TYPED_COLUMN_ALIAS_LIST, SqlColumnAliasListImpl.class);

    registerImplementation(info, SQL_QUERY_EXPRESSION, SqlQueryExpressionImpl.class);
    registerImplementation(info, SQL_WITH_QUERY_EXPRESSION, SqlWithQueryExpressionImpl.class);
    registerImplementation(info, SQL_SELECT_CLAUSE, SqlSelectClauseImpl.class);
    registerImplementation(info, SQL_SELECT_APPLY_CLAUSE, SqlSelectApplyClause.class);
    registerImplementation(info, SQL_SELECT_EXCEPT_CLAUSE, SqlSelectExceptClause.class);
    registerImplementation(info, SQL_SELECT_REGEX_FILTER_CLAUSE, SqlSelectRegexFilterClause.class);
    registerImplementation(info, SQL_SELECT_RENAME_CLAUSE, SqlSelectRenameClause.class);
    registerImplementation(info, SQL_SELECT_REPLACE_CLAUSE, SqlSelectReplaceClause.class);
    registerImplementation(info, SQL_REPLACE_COLUMN_CLAUSE, SqlReplaceColumnClauseImpl.class);
    registerImplementation(info, SQL_QUERY_FLATTEN_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_SELECT_INTO_CLAUSE, SqlSelectIntoClauseImpl.class);
    registerImplementation(info, SQL_SELECT_INTO_NEW_TABLE_CLAUSE, SqlSelectIntoNewTableClauseImpl.class);
    registerImplementation(info, SQL_SELECT_OPTION, SqlSelectOptionImpl.class);
    registerImplementation(info, SQL_FROM_CLAUSE, SqlFromClauseImpl.class);
    registerImplementation(info, SQL_WHERE_CLAUSE, SqlWhereClauseImpl.class);
    registerImplementation(info, SQL_HAVING_CLAUSE, SqlHavingClauseImpl.class);
    registerImplementation(info, SQL_QUALIFY_CLAUSE, SqlQualifyClauseImpl.class);
    registerImplementation(info, SQL_GROUP_BY_CLAUSE, SqlGroupByClauseImpl.class);
    registerImplementation(info, SQL_PIVOT_COLUMNS_CLAUSE, SqlPivotColumnsClauseImpl.class);
    registerImplementation(info, SQL_WITH_CLAUSE, SqlWithClauseImpl.class);
    registerImplementation(info, SQL_IF_EXISTS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_HIERARCHICAL_QUERY_CLAUSE, SqlHierarchicalClauseImpl.class);

    registerImplementation(info, SQL_TYPE_SUFFIX, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_TYPE_ELEMENT, SqlMiscTypeElementImpl.class);
    registerImplementation(info, SQL_TABLE_TYPE_ELEMENT, SqlTableTypeElementImpl.class);
    // The extended type element shares the misc type element class with SQL_TYPE_ELEMENT.
    registerImplementation(info, SQL_TYPE_ELEMENT_EXT, SqlMiscTypeElementImpl.class);
    registerImplementation(info, SQL_BUILTIN_TYPE_ELEMENT, SqlBuiltinTypeElementImpl.class);
    registerImplementation(info, SQL_REFERENCE_TYPE_ELEMENT, SqlReferenceTypeElementImpl.class);
    registerImplementation(info, SQL_SETOF_TYPE_ELEMENT, SqlSetofTypeElementImpl.class);
    registerImplementation(info, SQL_ARRAY_TYPE_ELEMENT, SqlArrayTypeElementImpl.class);
    registerImplementation(info, SQL_EXPRESSION_BASED_TYPE_ELEMENT, SqlExpressionBasedTypeElementImpl.class);
    registerImplementation(info, SQL_TYPE_PARAMETER_LIST, SqlTypeParameterListImpl.class);

    registerImplementation(info, SQL_NARY_EXPRESSION, SqlNAryExpressionImpl.class);
    registerImplementation(info, SQL_BINARY_EXPRESSION, SqlBinaryExpressionImpl.class);
    registerImplementation(info, SQL_ASSIGNMENT_EXPRESSION, SqlAssignmentExpressionImpl.class);
    registerImplementation(info, SQL_UNARY_EXPRESSION, SqlUnaryExpressionImpl.class);
    registerImplementation(info, SQL_SCOPING_EXPRESSION, SqlScopingExpressionImpl.class);
    registerImplementation(info, SQL_BETWEEN_EXPRESSION, SqlBetweenExpressionImpl.class);
    registerImplementation(info, SQL_WITH_TIME_ZONE_EXPRESSION, SqlWithTimeZoneExpressionImpl.class);
    registerImplementation(info, SQL_FUNCTION_CALL, SqlFunctionCallExpressionImpl.class);
    registerImplementation(info, SQL_TABLE_PROCEDURE_CALL_EXPRESSION, SqlFunctionCallTableExpressionImpl.class);
    // Time, date, timestamp and datetime literals share one class, as do the ODBC date and time
    // escapes above.
    registerImplementation(info, SQL_TIME_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_DATE_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_TIMESTAMP_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_DATETIME_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SQL_STRING_LITERAL, SqlStringLiteralExpressionImpl.class);
    registerImplementation(info, SQL_STRING_LITERAL_CONCATENATION, SqlStringLiteralConcatenationImpl.class);
    registerImplementation(info, SQL_INTERVAL_LITERAL, SqlIntervalLiteralExpressionImpl.class);
    registerImplementation(info, SQL_ARRAY_LITERAL, SqlLiteralExpressionImpl.class);

    registerImplementation(info, SQL_DELETE_DML_INSTRUCTION, SqlDeleteDmlInstructionImpl.class);
    registerImplementation(info, SQL_SELECT_STATEMENT, SqlSelectStatementImpl.class);
    registerImplementation(info, SQL_INSERT_STATEMENT, SqlInsertStatementImpl.class);
    registerImplementation(info, SQL_DELETE_STATEMENT, SqlDeleteStatementImpl.class);
    registerImplementation(info, SQL_UPDATE_STATEMENT, SqlUpdateStatementImpl.class);
    registerImplementation(info, SQL_MERGE_STATEMENT, SqlMergeStatementImpl.class);
    registerImplementation(info, SQL_SET_STATEMENT, SqlSetStatementImpl.class);
    registerImplementation(info, SQL_CREATE_CATALOG_STATEMENT, SqlCreateCatalogStatementImpl.class);
    registerImplementation(info, SQL_CREATE_SCHEMA_STATEMENT, SqlCreateSchemaStatementImpl.class);
    // External schemas reuse the schema statement class, and materialized views two lines down
    // reuse the view class.
    registerImplementation(info, SQL_CREATE_EXTERNAL_SCHEMA_STATEMENT, SqlCreateSchemaStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TABLE_STATEMENT, SqlCreateTableStatementImpl.class);
    registerImplementation(info, SQL_CREATE_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
    registerImplementation(info, SQL_CREATE_MATERIALIZED_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
    registerImplementation(info, SQL_CREATE_CHARACTER_SET_STATEMENT, SqlCreateCharacterSetStatementImpl.class);
    registerImplementation(info, SQL_CREATE_DOMAIN_STATEMENT, SqlCreateDomainStatementImpl.class);
    registerImplementation(info, SQL_CREATE_COLLATION_STATEMENT, SqlCreateCollationStatementImpl.class);
    registerImplementation(info, SQL_CREATE_ASSERTION_STATEMENT, SqlCreateAssertionStatementImpl.class);
    // Prepared statements, roles and translations get the generic create statement class, as do
    // tablespaces and users further down.
    registerImplementation(info, SQL_CREATE_PREPARED_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_CREATE_ROLE_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
    registerImplementation(info, SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TRANSLATION_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);

    // Generic, update and merge DML instructions share SqlDmlInstructionImpl, while delete and
    // insert have dedicated classes.
    registerImplementation(info, SQL_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SQL_UPDATE_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SQL_MERGE_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SQL_DELETE_DML_INSTRUCTION, SqlDeleteDmlInstructionImpl.class);
    registerImplementation(info, SQL_INSERT_DML_INSTRUCTION, SqlInsertDmlInstructionImpl.class);
    registerImplementation(info, SQL_INSERT_OVERRIDING_CLAUSE, SqlInsertOverridingClauseImpl.class);
    registerImplementation(info, SQL_RETURNING_CLAUSE, SqlReturningClauseImpl.class);
    registerImplementation(info, SQL_COLLATE_CLAUSE, SqlCollateClauseImpl.class);
    // The OWNER TO clause uses the stubbed clause class; which tables it reaches depends on
    // whether SQL_OWNER_TO_CLAUSE is a stub element type.
    registerImplementation(info, SQL_OWNER_TO_CLAUSE, SqlStubbedClauseImpl.class);
    registerImplementation(info, SQL_ON_TARGET_CLAUSE, SqlOnTargetClauseImpl.class);
    registerImplementation(info, SQL_RENAME_TO_CLAUSE, SqlRenameToClauseImpl.class);
    registerImplementation(info, SQL_RETURNING_EXPRESSION, SqlReturningExpressionImpl.class);
    registerImplementation(info, SQL_LOCK_TABLE_STATEMENT, SqlLockTableStatementImpl.class);
    registerImplementation(info, SQL_SET_ASSIGNMENT, SqlSetAssignmentImpl.class);
    registerImplementation(info, SQL_GENERIC_DROP_STATEMENT, SqlDropStatementImpl.class);
    // SQL_STATEMENT is also the fallback that findBaseSqlType returns for unmatched names ending
    // in _STATEMENT, and start-transaction statements share its class.
    registerImplementation(info, SQL_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_START_TRANSACTION_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_COMMIT_STATEMENT, SqlCommitStatementImpl.class);
    registerImplementation(info, SQL_ROLLBACK_STATEMENT, SqlRollbackStatementImpl.class);

    // SQL_CLAUSE is the catch-all that findBaseSqlType returns for dialect names ending in
    // _CLAUSE, except analytic and FROM clauses.
    registerImplementation(info, SQL_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_LANGUAGE_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_TIME_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_EVENT_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_TRIGGER_GRANULARITY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_GRANT_LIST_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_COMMENT_CLAUSE, SqlCommentClauseImpl.class);
    registerImplementation(info, SQL_HINT_CLAUSE, SqlClauseImpl.class);
    // Dialect names that start with ANALYTIC_ and end in _CLAUSE resolve to this type in
    // findBaseSqlType.
    registerImplementation(info, SQL_ANALYTIC_CLAUSE, SqlAnalyticClauseImpl.class);
    registerImplementation(info, SQL_TYPE_INHERITS_CLAUSE, SqlTypeInheritsClauseImpl.class);

    registerImplementation(info, SQL_EXPRESSION, SqlExpressionImpl.class);
    // SQL_GENERIC_DEFINITION is the findBaseSqlType fallback for names ending in _DEFINITION, and
    // SQL_GENERIC_SETTINGS_CLAUSE on the next line is its fallback for names ending in _OPTION.
    registerImplementation(info, SQL_GENERIC_DEFINITION, SqlDefinitionImpl.class);
    registerImplementation(info, SQL_GENERIC_SETTINGS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_ENGINE_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_WINDOW_CLAUSE, SqlWindowClauseImpl.class);
    registerImplementation(info, SQL_PARTITION_BY_CLAUSE, SqlPartitionByClauseImpl.class);
    registerImplementation(info, SQL_GENERIC_ELEMENT, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_BLOCK_STATEMENT, SqlBlockStatementImpl.class);
    registerImplementation(info, SQL_DUMMY_BLOCK, SqlDummyBlockImpl.class);
    registerImplementation(info, SQL_COLUMN_DEFINITION, SqlColumnDefinitionImpl.class);
    registerImplementation(info, SQL_COLUMN_DEFINITION_IN_TYPE, SqlColumnDefinitionInTypeImpl.class);
    registerImplementation(info, SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionImpl.class);
    // Check, generic, not-null, nullable, default and collate constraints share the stubbed
    // constraint class; unique, foreign and primary keys get their own classes.
    registerImplementation(info, SQL_CHECK_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_UNIQUE_CONSTRAINT_DEFINITION, SqlUniqueKeyDefinitionImpl.class);
    registerImplementation(info, SQL_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_NOT_NULL_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_NULLABLE_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyDefinitionImpl.class);
    registerImplementation(info, SQL_FOREIGN_KEY_CASCADE_OPTION, SqlClauseImpl.class);
    registerImplementation(info, SQL_FOREIGN_KEY_REFERENCES_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_PRIMARY_KEY_DEFINITION, SqlPrimaryKeyDefinitionImpl.class);
    registerImplementation(info, SQL_DEFAULT_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_COLLATE_CONSTRAINT_DEFINITION, SqlConstraintStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_VISIBILITY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_COLUMN_GENERATED_CLAUSE, SqlColumnGeneratedClause.class);
    registerImplementation(info, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_REFERENCING_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_XML_COLUMNS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_XML_NAMESPACES_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SQL_JSON_COLUMNS_CLAUSE, SqlClauseImpl.class);

    // Every alter statement without a dedicated class uses SqlAlterStatementImpl, including
    // SQL_ALTER_STATEMENT, which dialect ALTER_…_STATEMENT names fall back to; only domain and
    // table alters differ.
    registerImplementation(info, SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_DOMAIN_STATEMENT, SqlAlterDomainStatementImpl.class);
    registerImplementation(info, SQL_ALTER_SCHEMA_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_TABLE_STATEMENT, SqlAlterTableStatementImpl.class);
    registerImplementation(info, SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_TYPE_STATEMENT, SqlAlterStatementImpl.class);

    registerImplementation(info, SQL_GRANT_STATEMENT, SqlGrantStatementImpl.class);
    registerImplementation(info, SQL_REVOKE_STATEMENT, SqlRevokeStatementImpl.class);
    registerImplementation(info, SQL_ALTER_INSTRUCTION, SqlAlterInstructionImpl.class);
    registerImplementation(info, SQL_JOIN_CONDITION_CLAUSE, SqlJoinConditionClauseImpl.class);
    registerImplementation(info, SQL_USING_CLAUSE, SqlUsingClauseImpl.class);

    registerImplementation(info, SQL_AUTHORIZATION_IDENTIFIER, SqlAuthorizationIdentifierImpl.class);
    registerImplementation(info, SQL_ALTER_TRIGGER_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_INDEX_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_VIEW_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);

    registerImplementation(info, SQL_ALTER_STATEMENT, SqlAlterStatementImpl.class);

    registerImplementation(info, SQL_ALTER_CATALOG_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_COMMENT_STATEMENT, SqlCommentStatementImpl.class);
    registerImplementation(info, SQL_COLUMN_DETAILS_CLAUSE, SqlColumnDetailsClauseImpl.class);
    registerImplementation(info, SQL_PARAMETER_LIST, SqlParameterListImpl.class);
    registerImplementation(info, SQL_PARAMETER_DEFINITION, SqlParameterDefinitionImpl.class);
    registerImplementation(info, SQL_NAMED_PARAMETER_VALUE, SqlNamedParameterValueExpression.class);
    registerImplementation(info, SQL_TABLE_PARTITIONS_CLAUSE, SqlCompositeElementImpl.class);
    registerImplementation(info, SQL_PARTITION_DEFINITION, SqlStubbedDefinitionImpl.class);
    registerImplementation(info, SQL_INDEX_DEFINITION, SqlIndexDefinitionImpl.class);
    registerImplementation(info, SQL_CREATE_INDEX_STATEMENT, SqlCreateIndexStatementImpl.class);
    registerImplementation(info, SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
    registerImplementation(info, SQL_CREATE_OPERATOR_STATEMENT, SqlCreateOperatorStatementImpl.class);
    registerImplementation(info, SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);
    // Method statements share the function statement class.
    registerImplementation(info, SQL_CREATE_METHOD_STATEMENT, SqlCreateFunctionStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TRIGGER_STATEMENT, SqlCreateTriggerStatementImpl.class);
    registerImplementation(info, SQL_CREATE_TABLESPACE_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_CREATE_USER_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SQL_RETURNS_CLAUSE, SqlReturnsClauseImpl.class);
    registerImplementation(info, SQL_ALTER_TABLESPACE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SQL_PIVOTED_QUERY_EXPRESSION, SqlPivotedQueryExpressionImpl.class);
    registerImplementation(info, SQL_PIVOT_COLUMN_DEFINITION, SqlPivotColumnDefinition.class);
    registerImplementation(info, SQL_UNPIVOTED_QUERY_EXPRESSION, SqlUnpivotedQueryExpressionImpl.class);
    registerImplementation(info, SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
    registerImplementation(info, SQL_NULL_STATEMENT, SqlNullStatementImpl.class);
    // SQL_DECLARE_STATEMENT is the fallback for dialect DECLARE_…_STATEMENT names, while variable
    // and handler declarations get their own classes.
    registerImplementation(info, SQL_DECLARE_STATEMENT, SqlDeclareStatementImpl.class);
    registerImplementation(info, SQL_DECLARE_VARIABLE_STATEMENT, SqlDeclareVariableStatementImpl.class);
    registerImplementation(info, SQL_DECLARE_HANDLER_STATEMENT, SqlDeclareConditionHandlerStatementImpl.class);
    registerImplementation(info, SQL_VARIABLE_DEFINITION, SqlVariableDefinitionImpl.class);
    registerImplementation(info, SQL_ATTRIBUTE_DEFINITION, SqlObjectAttributeDefinitionImpl.class);
    // Cursors are represented with the variable definition class.
    registerImplementation(info, SQL_CURSOR_DEFINITION, SqlVariableDefinitionImpl.class);
    registerImplementation(info, SQL_LABEL_DEFINITION, SqlLabelDefinitionImpl.class);
    registerImplementation(info, SQL_TYPE_DEFINITION, SqlTypeDefinitionImpl.class);
    // Alias and collection type definitions share the class of the plain type definition.
    registerImplementation(info, SQL_ALIAS_TYPE_DEFINITION, SqlTypeDefinitionImpl.class);
    registerImplementation(info, SQL_COLLECTION_TYPE_DEFINITION, SqlTypeDefinitionImpl.class);
    registerImplementation(info, SQL_CONDITION_DEFINITION, SqlConditionDefinition.class);
    registerImplementation(info, SQL_IF_STATEMENT, SqlIfStatementImpl.class);
    registerImplementation(info, SQL_CASE_STATEMENT, SqlCaseStatementImpl.class);
    // Dialect names ending in _LOOP_STATEMENT resolve to SQL_LOOP_STATEMENT, while while, repeat
    // and for loops keep dedicated classes.
    registerImplementation(info, SQL_LOOP_STATEMENT, SqlLoopStatementImpl.class);
    registerImplementation(info, SQL_WHILE_LOOP_STATEMENT, SqlWhileLoopStatementImpl.class);
    registerImplementation(info, SQL_REPEAT_LOOP_STATEMENT, SqlRepeatLoopStatementImpl.class);
    registerImplementation(info, SQL_FOR_LOOP_STATEMENT, SqlForLoopStatementImpl.class);
    registerImplementation(info, SQL_GOTO_STATEMENT, SqlGotoStatementImpl.class);
    // EXIT maps to the break statement class.
    registerImplementation(info, SQL_EXIT_STATEMENT, SqlBreakStatementImpl.class);
    registerImplementation(info, SQL_CONTINUE_STATEMENT, SqlContinueStatementImpl.class);
    registerImplementation(info, SQL_RETURN_STATEMENT, SqlReturnStatementImpl.class);
    // SIGNAL and RESIGNAL share one class, as do RAISE and THROW below.
    registerImplementation(info, SQL_SIGNAL_STATEMENT, SqlSignalStatement.class);
    registerImplementation(info, SQL_RESIGNAL_STATEMENT, SqlSignalStatement.class);
    registerImplementation(info, SQL_RAISE_STATEMENT, SqlRaiseStatementImpl.class);
    registerImplementation(info, SQL_THROW_STATEMENT, SqlRaiseStatementImpl.class);
    // Cursor open, close and fetch get the plain statement class, as do the evaluable expression
    // and the two signature types further down.
    registerImplementation(info, SQL_OPEN_CURSOR_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_CLOSE_CURSOR_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_FETCH_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SQL_CALL_STATEMENT, SqlCallStatementImpl.class);
    // USE statements for schema, catalog and namespace share one class.
    registerImplementation(info, SQL_USE_SCHEMA_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SQL_USE_CATALOG_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SQL_USE_NAMESPACE_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SQL_ERROR_CODE_SPEC, SqlErrorCodeSpec.class);
    registerImplementation(info, SQL_SPECIAL_ERROR_SPEC, SqlSpecialErrorSpec.class);
    registerImplementation(info, SQL_CONDITION_ERROR_SPEC, SqlConditionErrorSpec.class);
    registerImplementation(info, SQL_EXPLAIN_STATEMENT, SqlExplainStatementImpl.class);
    registerImplementation(info, SQL_DEFINITION_HOLDER_STATEMENT, SqlDefinitionHolderStatementImpl.class);
    registerImplementation(info, SQL_EVALUABLE_EXPRESSION, SqlStatementImpl.class);
    registerImplementation(info, SQL_OPERATOR_SIGNATURE, SqlStatementImpl.class);
    registerImplementation(info, SQL_FUNCTION_SIGNATURE, SqlStatementImpl.class);
    registerImplementation(info, SQL_PATH_LITERAL, SqlPathLiteral.class);
    registerImplementation(info, SQL_TRUNCATE_TABLE_STATEMENT, SqlTruncateTableStatementImpl.class);
    registerImplementation(info, SQL_POSITIONAL_REFERENCE, SqlPositionalReference.class);
    registerImplementation(info, SQL_UNKNOWN_STATEMENT, SqlUnknownStatementImpl.class);
    // Sizes with a unit of measure are handled as plain literal expressions, like the ODBC forms
    // and array literals above.
    registerImplementation(info, SQL_SIZE_WITH_MEASURE, SqlLiteralExpressionImpl.class);
  }

  /**
   * Records the constructors needed to build clazz for type, and the tables used depend on the
   * type's kind. A stubbed type needs a public constructor taking exactly ASTNode and a public
   * one-argument constructor taking some StubElement type. A non-stubbed type needs its class to
   * extend CompositePsiElement or LazyParseablePsiElement and to have a public one-argument
   * constructor taking some IElementType type. A non-stubbed type whose class extends neither base
   * is recorded nowhere and raises no error. Missing constructors raise AssertionError while the
   * Info is being filled, not at first use.
   */
  public static void registerImplementation(Info info, IElementType type, Class<? extends PsiElement> clazz) {
    try {
      if (type instanceof IStubElementType) {
        // getConstructor needs an exact public ASTNode parameter; a constructor taking a subtype
        // such as CompositeElement does not match and ends in NoSuchMethodException. This entry is
        // written before the stub constructor search, so a failed search leaves map updated and
        // map2 without an entry.
        info.map.put(type, clazz.getConstructor(ASTNode.class));
        boolean found = false;
        // Constructors are matched by shape: the first public constructor whose single parameter
        // is assignable to StubElement wins. getConstructors returns its array in no particular
        // order, so a class with several such constructors may have any one of them picked.
        for (Constructor<?> constructor : clazz.getConstructors()) {
          Class<?>[] args = constructor.getParameterTypes();
          if (args.length == 1 && StubElement.class.isAssignableFrom(args[0])) {
            info.map2.put(type, constructor);
            found = true;
            break;
          }
        }
        if (!found) {
          throw new AssertionError("Stub constructor not found in " + clazz.getName());
        }
      }
      else if (CompositePsiElement.class.isAssignableFrom(clazz) || LazyParseablePsiElement.class.isAssignableFrom(clazz)) {
        boolean found = false;
        for (Constructor<?> constructor : clazz.getConstructors()) {
          Class<?>[] args = constructor.getParameterTypes();
          // A parameter declared as IElementType or as any subtype of it matches, and as with
          // stubs the first match in getConstructors order is taken.
          if (args.length == 1 && IElementType.class.isAssignableFrom(args[0])) {
            info.map3.put(type, constructor);
            found = true;
            break;
          }
        }
        if (!found) {
          throw new AssertionError("Stub constructor not found in " + clazz.getName());
        }
      }
    }
    catch (NoSuchMethodException e) {
      // Only the getConstructor call for ASTNode can throw NoSuchMethodException; getConstructors
      // returns an array and never throws it.
      throw new AssertionError(e);
    }
  }

  /**
   * Resolves a dialect composite type name in three steps: a type already registered under the
   * full name, then a generic SQL type that findBaseSqlType derives from the name without its
   * prefix, and only then the registry's getCompositeType for the full name. The prefix is cut by
   * length alone, so name must begin with prefix; a name shorter than prefix makes substring throw
   * StringIndexOutOfBoundsException.
   */
  @NotNull
  protected static IElementType getCompositeType(String name, String prefix) {
    // This check comes first, so a type the dialect already registered under its own full name is
    // reused instead of being replaced by a generic one.
    IElementType existingType = SqlTokenRegistry.findCompositeType(name);
    if (existingType != null) return existingType;

    // Example: name D_ALTER_FOO_STATEMENT with prefix D_ gives ALTER_FOO_STATEMENT; if no
    // SQL_ALTER_FOO_STATEMENT is found, this returns SQL_ALTER_STATEMENT, so the dialect element
    // shares the generic type and the class registered for it.
    IElementType type = findBaseSqlType(name.substring(prefix.length()));
    if (type != null) return type;

    // Reached only when neither lookup matched, which findBaseSqlType allows only for names
    // outside all its patterns, since it answers every name ending in _STATEMENT, _CLAUSE, _OPTION
    // or _DEFINITION.
    return SqlTokenRegistry.getCompositeType(name);
  }

  // Maps a dialect-specific type name (without prefix) to the closest generic SQL type by its name pattern.
  @Nullable
  protected static IElementType findBaseSqlType(@NotNull String noPrefix) {
    // An exact generic twin wins over every pattern below: SELECT_STATEMENT resolves to
    // SQL_SELECT_STATEMENT when that name is registered, not to the SQL_STATEMENT fallback.
    IElementType type = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix);
    if (type != null) return type;
    // Statement names take the first test that matches: prefix ALTER_, then DECLARE_, then DROP_,
    // then the _LOOP_STATEMENT suffix. Because the prefix tests come first,
    // DROP_FOO_LOOP_STATEMENT gives SQL_GENERIC_DROP_STATEMENT, not SQL_LOOP_STATEMENT, and any
    // other name ending in _STATEMENT becomes SQL_STATEMENT.
    if (noPrefix.endsWith("_STATEMENT")) {
      if (noPrefix.startsWith("ALTER_")) {
        return SQL_ALTER_STATEMENT;
      }
      if (noPrefix.startsWith("DECLARE_")) {
        return SQL_DECLARE_STATEMENT;
      }
      if (noPrefix.startsWith("DROP_")) {
        return SQL_GENERIC_DROP_STATEMENT;
      }
      if (noPrefix.endsWith("_LOOP_STATEMENT")) {
        return SQL_LOOP_STATEMENT;
      }
      return SQL_STATEMENT;
    }
    // This test must come before the _CLAUSE test, which would otherwise turn a name such as
    // TABLE_FROM_CLAUSE into SQL_CLAUSE.
    if (noPrefix.endsWith("_FROM_CLAUSE")) {
      return SQL_FROM_CLAUSE;
    }
    // Any other clause is generic unless it starts with ANALYTIC_; for example,
    // ANALYTIC_FOO_CLAUSE gives SQL_ANALYTIC_CLAUSE, while FOO_CLAUSE gives SQL_CLAUSE.
    if (noPrefix.endsWith("_CLAUSE")) {
      if (noPrefix.startsWith("ANALYTIC_")) {
        return SQL_ANALYTIC_CLAUSE;
      }
      return SQL_CLAUSE;
    }
    else if (noPrefix.endsWith("_SELECT_OPTION")) {
      return SQL_SELECT_OPTION;
    }
    else if (noPrefix.endsWith("_OPTION")) {
      return SQL_GENERIC_SETTINGS_CLAUSE;
    }
    else if (noPrefix.endsWith("_ALIAS_DEFINITION")) {
      // Alias definitions map to an expression type rather than a definition type, and this test
      // must precede the _DEFINITION branch, which would otherwise catch them.
      return SQL_AS_EXPRESSION;
    }
    else if (noPrefix.endsWith("_DEFINITION")) {
      // A column-level key or constraint reuses the table-level type:
      // COLUMN_PRIMARY_KEY_DEFINITION looks up SQL_PRIMARY_KEY_DEFINITION. KEY and CONSTRAINT may
      // appear anywhere in the name, and a failed lookup falls through to the suffix tests below.
      if (noPrefix.startsWith("COLUMN_")) {
        if (noPrefix.contains("KEY") || noPrefix.contains("CONSTRAINT")) {
          IElementType t = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix.substring("COLUMN_".length()));
          if (t != null) return t;
        }
      }
      // COLUMN_ names whose table-level twin was not found also reach this test:
      // COLUMN_FOO_CONSTRAINT_DEFINITION without SQL_FOO_CONSTRAINT_DEFINITION gives
      // SQL_CONSTRAINT_DEFINITION.
      if (noPrefix.endsWith("_CONSTRAINT_DEFINITION")) {
        return SQL_CONSTRAINT_DEFINITION;
      }
      return SQL_GENERIC_DEFINITION;
    }
    else if (noPrefix.startsWith("PARENTHESIZED") && noPrefix.endsWith("EXPRESSION")) {
      // No underscores are required around the two words, and this test runs before the
      // _QUERY_EXPRESSION test, so PARENTHESIZED_FOO_QUERY_EXPRESSION gives
      // SQL_PARENTHESIZED_EXPRESSION rather than SQL_QUERY_EXPRESSION.
      return SQL_PARENTHESIZED_EXPRESSION;
    }
    else if (noPrefix.endsWith("_QUERY_EXPRESSION")) {
      return SQL_QUERY_EXPRESSION;
    }
    // No pattern matched; getCompositeType then falls back to the registry's type for the full
    // name.
    return null;
  }

  /**
   * Holds the constructor tables that registerImplementation fills and the create methods read. A
   * stubbed type has entries in map and map2 together, while a non-stubbed type appears only in
   * map3, so no type is ever in both map and map3. The fields are package-private, so code in
   * other packages reaches them only through registerImplementation and the factory's methods.
   */
  public static class Info {
    // AST node constructors of stubbed types
    final Map<IElementType, Constructor<?>> map = new HashMap<>();
    // stub constructors of stubbed types
    final Map<IElementType, Constructor<?>> map2 = new HashMap<>();
    // element type constructors of composite types
    final Map<IElementType, Constructor<?>> map3 = new HashMap<>();
  }

}
