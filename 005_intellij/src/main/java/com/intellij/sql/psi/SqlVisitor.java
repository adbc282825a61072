/*
 * Dispatches by kind with a fixed fallback chain: each visit method other than visitSqlElement
 * calls exactly one more general visit method, so every call ends at visitSqlElement within a few
 * steps. A subclass overrides only the kinds it handles. An override that skips the super call
 * cuts off every more general method for that element, while overriding a general method such as
 * visitSqlStatement also catches each statement kind whose specific method is left alone.
 */
package com.intellij.sql.psi;

/**
 * Visits SQL elements: each element calls the method of its own kind, which by default hands on to the method of the
 * kind it is a case of, up to {@link #visitSqlElement}, which does nothing.
 */
public class SqlVisitor {
  /**
   * Root of every fallback chain and empty, so an element that reaches it unhandled is ignored;
   * overriding it sees every visited element that no override stops earlier.
   */
  public void visitSqlElement(SqlElement o) {
  }

  public void visitSqlAlterStatement(SqlAlterStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Takes SqlAlterInstruction and falls straight back to visitSqlElement, not through any clause
   * or statement method.
   */
  public void visitSqlAlterTableInstruction(SqlAlterInstruction o) {
    visitSqlElement(o);
  }

  public void visitSqlAsExpression(SqlAsExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlBetweenExpression(SqlBetweenExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Intersect, join and union expressions reach this method first, so overriding it catches all
   * three unless their own methods are overridden; it then falls back to visitSqlExpression.
   */
  public void visitSqlBinaryExpression(SqlBinaryExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlBlockStatement(SqlBlockStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlCaseExpression(SqlCaseExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlCaseStatement(SqlCaseStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Else, exception, from, group by, having, limit, offset, order by, rename, select, select into,
   * then, when, where and with cycle clauses all fall back here.
   */
  public void visitSqlClause(SqlClause o) {
    visitSqlElement(o);
  }

  public void visitSqlColumnDefinition(SqlColumnDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlContinueStatement(SqlContinueStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlCreateIndexStatement(SqlCreateIndexStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateProcedureStatement(SqlCreateProcedureStatement o) {
    visitSqlCreateStatement(o);
  }

  /**
   * Middle step for create index, procedure, table, trigger and view statements: they reach here
   * and then visitSqlStatement, so one override covers every create kind not handled by its own
   * method.
   */
  public void visitSqlCreateStatement(SqlCreateStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateTriggerStatement(SqlCreateTriggerStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateViewStatement(SqlCreateViewStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlDeclareConditionHandlerStatement(SqlDeclareConditionHandlerStatement o) {
    visitSqlDeclareStatement(o);
  }

  /**
   * Declare variable statements go through visitSqlDeclareStatement, as condition handler
   * declarations do, before visitSqlStatement.
   */
  public void visitDeclareVariableStatement(SqlDeclareVariableStatement o) {
    visitSqlDeclareStatement(o);
  }

  public void visitSqlDeclareStatement(SqlDeclareStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Column, index, label, routine, synonym and variable definitions fall back here; parameter
   * definitions arrive by way of visitSqlVariableDefinition.
   */
  public void visitSqlDefinition(SqlDefinition o) {
    visitSqlElement(o);
  }

  public void visitSqlDeleteStatement(SqlDeleteStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlDmlInstruction(SqlDmlInstruction o) {
    visitSqlElement(o);
  }

  public void visitSqlDropStatement(SqlDropStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlElseClause(SqlElseClause o) {
    visitSqlClause(o);
  }

  public void visitSqlExceptionClause(SqlExceptionClause o) {
    visitSqlClause(o);
  }

  /**
   * Takes SqlBreakStatement and falls back to visitSqlStatement directly.
   */
  public void visitSqlExitStatement(SqlBreakStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlExplicitTableExpression(SqlExplicitTableExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Most expression kinds end up here before visitSqlElement, including literal, binary and query
   * expressions after their own intermediate steps.
   */
  public void visitSqlExpression(SqlExpression o) {
    visitSqlElement(o);
  }

  public void visitSqlExpressionList(SqlExpressionList o) {
    visitSqlExpression(o);
  }

  /**
   * The whole file falls straight back to visitSqlElement, so an override of visitSqlElement also
   * receives the file itself.
   */
  public void visitSqlFile(SqlFile o) {
    visitSqlElement(o);
  }

  /**
   * For loops pass through visitSqlLoopStatement, as repeat and while loops do, and then
   * visitSqlStatement.
   */
  public void visitSqlForLoopStatement(SqlForLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlFromClause(SqlFromClause o) {
    visitSqlClause(o);
  }

  public void visitSqlFunctionCallExpression(SqlFunctionCallExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlGotoStatement(SqlGotoStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlGrantStatement(SqlGrantStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlGroupByClause(SqlGroupByClause o) {
    visitSqlClause(o);
  }

  public void visitSqlHavingClause(SqlHavingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlIdentifier(SqlIdentifier o) {
    visitSqlElement(o);
  }

  public void visitSqlIfStatement(SqlIfStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlIndexDefinition(SqlIndexDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlInsertStatement(SqlInsertStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Intersect expressions fall back to visitSqlBinaryExpression, then visitSqlExpression.
   */
  public void visitSqlIntersectExpression(SqlIntersectExpression o) {
    visitSqlBinaryExpression(o);
  }

  public void visitSqlIntervalLiteralExpression(SqlIntervalLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlJoinExpression(SqlJoinExpression o) {
    visitSqlBinaryExpression(o);
  }

  public void visitSqlLabelDefinition(SqlLabelDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlLimitClause(SqlLimitClause o) {
    visitSqlClause(o);
  }

  /**
   * Interval, special, string and time literals fall back here and then to visitSqlExpression,
   * three calls in all before visitSqlElement.
   */
  public void visitSqlLiteralExpression(SqlLiteralExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlLoopStatement(SqlLoopStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlMergeStatement(SqlMergeStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlNullStatement(SqlNullStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlOffsetClause(SqlOffsetClause o) {
    visitSqlClause(o);
  }

  public void visitSqlOrderByClause(SqlOrderByClause o) {
    visitSqlClause(o);
  }

  public void visitSqlParameter(SqlParameter o) {
    visitSqlExpression(o);
  }

  /**
   * Four-method chain: parameter definition, variable definition, definition, element; overriding
   * any of the three later methods also sees parameter definitions.
   */
  public void visitSqlParameterDefinition(SqlParameterDefinition o) {
    visitSqlVariableDefinition(o);
  }

  public void visitSqlParenthesizedExpression(SqlParenthesizedExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlQueryExpression(SqlQueryExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlRaiseStatement(SqlRaiseStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlReferenceExpression(SqlReferenceExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlReferenceList(SqlReferenceList o) {
    visitSqlExpression(o);
  }

  public void visitSqlRenameClause(SqlRenameToClause o) {
    visitSqlClause(o);
  }

  public void visitSqlRepeatLoopStatement(SqlRepeatLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlReturnStatement(SqlReturnStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlRevokeStatement(SqlRevokeStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlRoutineDefinition(SqlRoutineDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlSelectClause(SqlSelectClause o) {
    visitSqlClause(o);
  }

  public void visitSqlSelectIntoClause(SqlSelectIntoClause o) {
    visitSqlClause(o);
  }

  public void visitSqlSelectStatement(SqlSelectStatement o) {
    visitSqlStatement(o);
  }

  /**
   * Set assignments fall straight back to visitSqlElement rather than visitSqlClause, so a visitor
   * that overrides only visitSqlClause does not see them through this chain.
   */
  public void visitSqlSetAssignment(SqlSetAssignment o) {
    visitSqlElement(o);
  }

  public void visitSqlSpecialLiteralExpression(SqlSpecialLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  /**
   * Every statement kind's chain passes here, either directly or through the create, declare or
   * loop step.
   */
  public void visitSqlStatement(SqlStatement o) {
    visitSqlElement(o);
  }

  public void visitSqlStringLiteralExpression(SqlStringLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlSynonymDefinition(SqlSynonymDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlTableColumnList(SqlTableColumnsList o) {
    visitSqlExpression(o);
  }

  public void visitSqlTableExpression(SqlTableExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlThenClause(SqlThenClause o) {
    visitSqlClause(o);
  }

  public void visitSqlTimeLiteralExpression(SqlTimeLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlTokenElement(SqlToken o) {
    visitSqlElement(o);
  }

  /**
   * Type elements fall straight back to visitSqlElement rather than through an expression or
   * clause method.
   */
  public void visitSqlTypeElement(SqlTypeElement o) {
    visitSqlElement(o);
  }

  public void visitSqlUnaryExpression(SqlUnaryExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Union expressions fall back to visitSqlBinaryExpression, as intersect and join expressions do.
   */
  public void visitSqlUnionExpression(SqlUnionExpression o) {
    visitSqlBinaryExpression(o);
  }

  public void visitSqlUpdateStatement(SqlUpdateStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlValuesExpression(SqlValuesExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Reached directly by variable definitions and by way of visitSqlParameterDefinition; falls back
   * to visitSqlDefinition.
   */
  public void visitSqlVariableDefinition(SqlVariableDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlWhenClause(SqlWhenClause o) {
    visitSqlClause(o);
  }

  public void visitSqlWhereClause(SqlWhereClause o) {
    visitSqlClause(o);
  }

  public void visitSqlWhileLoopStatement(SqlWhileLoopStatement o) {
    visitSqlLoopStatement(o);
  }

  public void visitSqlWithCycleClause(SqlWithCycleClause o) {
    visitSqlClause(o);
  }

  /**
   * With query expressions fall back to visitSqlQueryExpression, so overriding that method also
   * handles them.
   */
  public void visitSqlWithQueryExpression(SqlWithQueryExpression o) {
    visitSqlQueryExpression(o);
  }
}
