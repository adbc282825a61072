/*
 * Turns a SQL PSI tree into a linear, stack-based control flow of data-flow instructions.
 * `buildFlow` makes a fresh analyser, which seeds the flow and hands the root element to itself as
 * a PSI visitor. That visitor forwards SQL elements to the inner `Visitor`, which recurses through
 * the tree. Each handler visits its children first, so their values are pushed in source order,
 * and then appends the instruction that consumes them, usually bracketed by
 * `startElement`/`finishElement`. Every handler appends to the one shared `currentFlow`. A
 * `CannotAnalyzeException` thrown anywhere during the walk aborts the build, and `buildFlow` then
 * returns null.
 */
package com.intellij.sql.inspections.dataflow.sql

import com.intellij.codeInspection.dataFlow.lang.ir.ConditionalGotoInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.ControlFlow
import com.intellij.codeInspection.dataFlow.lang.ir.EvalUnknownInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.FinishElementInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.GotoInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.Instruction
import com.intellij.codeInspection.dataFlow.lang.ir.PopInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.PushValueInstruction
import com.intellij.codeInspection.dataFlow.lang.ir.SwapInstruction
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.database.Dbms
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.category
import com.intellij.database.types.categoryOrUnknown
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.getChildOfType
import com.intellij.psi.util.nextLeaf
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.SqlDfaJoinType
import com.intellij.sql.inspections.dataflow.SqlDfaUnionType
import com.intellij.sql.inspections.dataflow.fromLiteral
import com.intellij.sql.inspections.dataflow.getRelationForIsExpression
import com.intellij.sql.inspections.dataflow.getRelationByToken
import com.intellij.sql.inspections.dataflow.binOpFromToken
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.intValue
import com.intellij.sql.inspections.dataflow.types.typedObject
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlNAryExpressionPartAnchor
import com.intellij.sql.inspections.dataflow.sql.inst.SqlAssignAliasInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBetweenInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanAllAnyInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanAndOrInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanBinaryInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanInInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanLikeInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanRelationInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlBooleanXorInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlCrossJoinInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlDeleteInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlFilteringInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlFunctionCallInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlGroupByInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlInsertInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlJoinByConditionInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlJoinByUsingInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlLimitInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlNaturalJoinInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlNotInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlNumericBinaryInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlOffsetInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlOrderByInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlParenthesizeInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlReferenceAccessInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlSelectInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlStringConcatInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlUnionInstruction
import com.intellij.sql.inspections.dataflow.sql.inst.SqlUpdateInstruction
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlBetweenExpression
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDeleteStatement
import com.intellij.sql.psi.SqlDmlInstruction
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlExplicitTableExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlHavingClause
import com.intellij.sql.psi.SqlInsertDmlInstruction
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.SqlIntersectExpression
import com.intellij.sql.psi.SqlJoinConditionClause
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlLimitClause
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlMergeStatement
import com.intellij.sql.psi.SqlNAryExpression
import com.intellij.sql.psi.SqlOffsetClause
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlReferenceList
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSelectStatement
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlSetClause
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlThenClause
import com.intellij.sql.psi.SqlUnaryExpression
import com.intellij.sql.psi.SqlUnionExpression
import com.intellij.sql.psi.SqlUpdateStatement
import com.intellij.sql.psi.SqlUsingClause
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.SqlWhenClause
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.SqlWithQueryExpression
import com.intellij.sql.psi.impl.*
import com.intellij.util.containers.JBIterable

import kotlin.jvm.JvmStatic

/**
 * Analyser for a single `element`. It is built by `buildFlow` and used for one flow; `factory`
 * backs the `ControlFlow`, and `dialect` picks operator meanings and literal types.
 */
class SqlFlowAnalyser(
  val element: PsiElement,
  val factory: DfaValueFactory,
  val dialect: SqlLanguageDialectEx
) : PsiElementVisitor() {
  private val dbms = dialect.dbms
  /**
   * One inner visitor instance for the whole walk; being an inner class, it appends to this
   * analyser's `currentFlow`.
   */
  private val sqlVisitor = Visitor()
  /**
   * Assigned only in `buildControlFlow`, so `startElement`, `addInstruction` and
   * `instructionCount` must not run before it.
   */
  private lateinit var currentFlow: ControlFlow

  companion object {
    /**
     * Each call creates a new analyser, so no flow state carries over between calls; the result is
     * null when analysis was aborted.
     */
    @JvmStatic
    fun buildFlow(element: PsiElement, valueFactory: DfaValueFactory, dialect: SqlLanguageDialectEx): ControlFlow? {
      val flowAnalyser = SqlFlowAnalyser(element, valueFactory, dialect)
      return flowAnalyser.buildControlFlow()
    }
  }

  /**
   * Order matters: create the flow, add the leading finish instruction, walk the tree, then call
   * `finish()`; `finish()` is reached only when the walk completed.
   */
  private fun buildControlFlow(): ControlFlow? {
    currentFlow = ControlFlow(factory, element)
    addInstruction(FinishElementInstruction(null))
    try {
      element.accept(this)
    }
    catch (ignored: CannotAnalyzeException) {
      return null
    }
    currentFlow.finish()
    return currentFlow
  }

  private fun startElement(element: PsiElement) = currentFlow.startElement(element)
  /**
   * Every element is closed in the flow, but only statements and query expressions also get a
   * `FinishElementInstruction` carrying the element; other expressions end without one.
   */
  private fun finishElement(element: PsiElement) {
    currentFlow.finishElement(element)
    if (element is SqlStatement || element is SqlQueryExpression) {
      addInstruction(FinishElementInstruction(element))
    }
  }

  private fun addInstruction(i: Instruction) = currentFlow.addInstruction(i)
  /**
   * The value is anchored to `expression`, so the pushed type is tied to that PSI node.
   */
  private fun push(dfType: DfType, expression: SqlExpression) = addInstruction(
    PushValueInstruction(dfType, SqlExpressionAnchor.getAnchor(expression))
  )

  private fun pop() = addInstruction(PopInstruction())
  /**
   * Pushes an unanchored TOP value; used as a placeholder so the instruction that follows still
   * finds the number of stack arguments it expects.
   */
  private fun pushUnknown() = addInstruction(PushValueInstruction(DfType.TOP, null))

  /**
   * Used by `visitSqlTableExpression` when there is no FROM clause, so the later WHERE/GROUP
   * BY/HAVING steps still have a table value to work on.
   */
  private fun createEmptyTable(o: SqlTableExpression) = addInstruction(
    SqlFlowAnalyserCreateEmptyTableClosure(o, SqlExpressionAnchor.getAnchor(o))
  )

  /**
   * Index that the next added instruction will get; `visitSqlCaseExpression` reads it to resolve
   * its deferred jump targets.
   */
  val instructionCount: Int
    get() = currentFlow.instructionCount

  /**
   * Non-SQL elements add nothing; SQL elements are dispatched to the SQL-specific visitor.
   */
  override fun visitElement(element: PsiElement) {
    if (element is SqlElement) element.accept(sqlVisitor)
  }

  /**
   * Throwing unwinds through every nested visit back to `buildControlFlow`, which turns it into a
   * null flow.
   */
  override fun visitErrorElement(element: PsiErrorElement) {
    throw CannotAnalyzeException()
  }

  /**
   * Built with suppression and stack-trace capture disabled, so throwing it is cheap; it is used
   * purely for control flow.
   */
  private class CannotAnalyzeException : RuntimeException(null, null, false, false)

  /**
   * Convention kept by the handlers: operands are visited first, then one instruction pops them
   * and pushes the combined value anchored to the parent node.
   */
  private inner class Visitor: SqlVisitor() {
    /**
     * Keeps the stack shape when an optional child is absent, so the consuming instruction still
     * has an argument.
     */
    private fun acceptOrPushUnknown(element: SqlElement?) = element?.accept(this) ?: pushUnknown()

    /**
     * Parentheses around the operand are skipped, and the operand is visited inside `also`, before
     * the operator is checked.
     */
    override fun visitSqlUnaryExpression(o: SqlUnaryExpression) {
      startElement(o)
      val operand = SqlImplUtil.skipParenthesizedExprDown(getOperand(o))?.also { it.accept(this) }
      val op = o.opSignElement.elementType
      if (operand == null || op == null) {
        pushUnknown()
        return finishElement(o)
      }
      val type = operand.dasType
      // Whether the token means logical NOT depends on the DBMS.
      if (isLogicalNot(op, dbms)) {
        addInstruction(SqlNotInstruction(o))
      }
      else if (op === SqlCommonTokens.SQL_OP_MINUS &&
               (type.category === DasTypeCategory.INTEGER || dbms.isMysql && type.category !== DasTypeCategory.STRING)
      ) {
        // unary minus is modelled as 0 - operand
        addInstruction(PushValueInstruction(intValue(0)))
        // After pushing 0 the stack is [x, 0]; the swap makes it [0, x], so MINUS computes 0 - x.
        // Without it, `-5` would be modelled as 5 - 0 = 5.
        addInstruction(SwapInstruction())
        addInstruction(SqlNumericBinaryInstruction(LongRangeBinOp.MINUS, o))
      }
      else {
        // Other operators (e.g. unary minus on a string or real outside MySQL) pop the one operand
        // and push an unknown result.
        addInstruction(EvalUnknownInstruction(SqlExpressionAnchor.getAnchor(o), 1))
      }
      finishElement(o)
    }

    /**
     * If a reference child has no following expression sibling, null is returned and the caller
     * pushes an unknown value.
     */
    private fun getOperand(expression: SqlUnaryExpression): SqlExpression? {
      // when the first child is a reference, the operand is the next expression sibling
      val child: SqlExpression? = expression.getChildOfType()
      return if (child is SqlReferenceExpression)
        PsiTreeUtil.getNextSiblingOfType(child, SqlExpression::class.java)
      else
        child
    }

    /**
     * Prefers the statement's result-set expression, falls back to its first expression child, and
     * pushes unknown when neither exists.
     */
    override fun visitSqlSelectStatement(o: SqlSelectStatement) {
      startElement(o)
      acceptOrPushUnknown(o.resultSetExpression ?: o.getChildOfType<SqlExpression>())
      finishElement(o)
    }

    override fun visitSqlUpdateStatement(o: SqlUpdateStatement) {
      startElement(o)
      // Without a DML instruction child, nothing is pushed between start and finish.
      o.getChildOfType<SqlDmlInstruction>()?.let { acceptSqlUpdateInstruction(it) }
      finishElement(o)
    }

    override fun visitSqlDeleteStatement(o: SqlDeleteStatement) {
      startElement(o)
      o.getChildOfType<SqlDmlInstruction>()?.let { acceptSqlDeleteInstruction(it) }
      finishElement(o)
    }

    override fun visitSqlInsertStatement(o: SqlInsertStatement) {
      startElement(o)
      o.getDmlInstruction()?.accept()
      finishElement(o)
    }

    /**
     * Pushes the target first, then the rows, then an insert instruction whose count says how many
     * row values to pop. Only the first present source among VALUES, SELECT and DEFAULT VALUES is
     * used; for example, `VALUES (1,2),(3,4)` visits two row expressions and emits a count of 2.
     */
    private fun SqlInsertDmlInstruction.accept() {
      startElement(this)
      targetExpression?.accept(this@Visitor)
      // INSERT INTO t VALUES (...), (...)
      valuesExpression?.expressions?.let { expressions ->
        expressions.forEach { it.accept(this@Visitor) }
        addInstruction(SqlInsertInstruction(this, expressions.size()))
      }
      // INSERT INTO t SELECT ...
      ?: resultSetExpression?.let {
        it.accept(this@Visitor)
        addInstruction(SqlInsertInstruction(this, 1))
      }
      // INSERT INTO t DEFAULT VALUES
      ?: addInstruction(SqlInsertInstruction(this, 0))
      finishElement(this)
    }

    /**
     * The target is pushed and filtered by WHERE before the SET assignments are visited. The
     * update instruction then consumes one value per assignment, e.g. 2 for `SET a = 1, b = 2`. A
     * missing SET clause yields no children and a count of 0.
     */
    private fun acceptSqlUpdateInstruction(o: SqlDmlInstruction) {
      startElement(o)
      o.targetExpression?.accept(this)
      o.getChildOfType<SqlWhereClause>()?.accept(this)
      val setClause = o.getChildOfType<SqlSetClause>()
      val setAssignments = PsiTreeUtil.getChildrenOfType(setClause, SqlSetAssignment::class.java)
      setAssignments?.forEach { it.accept(this) }
      addInstruction(SqlUpdateInstruction(o, setAssignments?.size ?: 0))
      finishElement(o)
    }

    /**
     * Either 1 or 2 values are popped, depending on whether a right-hand side exists, and one
     * unknown is pushed, so each assignment contributes exactly one value to the update.
     */
    override fun visitSqlSetAssignment(o: SqlSetAssignment) {
      startElement(o)
      o.getLValue().accept(this)
      o.getRValue()?.accept(this)
      val argsCount = if (o.getRValue() == null) 1 else 2
      addInstruction(EvalUnknownInstruction(SqlClauseAnchor.getAnchor(o), argsCount))
      finishElement(o)
    }

    /**
     * Target then WHERE, as for UPDATE. When the instruction has a reference child, the value on
     * top of the stack is dropped and replaced by an object typed from that reference before the
     * delete instruction runs.
     */
    private fun acceptSqlDeleteInstruction(o: SqlDmlInstruction) {
      startElement(o)
      o.targetExpression?.accept(this)
      o.getChildOfType<SqlWhereClause>()?.accept(this)
      o.getChildOfType<SqlReferenceExpression>()?.let {
        pop()
        push(typedObject(it.dasType, dialect), it)
      }
      addInstruction(SqlDeleteInstruction(o))
      finishElement(o)
    }

    /**
     * Dispatches on element type. A null instruction has a null element type, matches no branch,
     * and emits nothing.
     */
    override fun visitSqlDmlInstruction(o: SqlDmlInstruction?) {
      when {
        o.elementType === SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION -> (o as? SqlInsertDmlInstruction)?.accept()
        o.elementType === SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION -> acceptSqlDeleteInstruction(o ?: return)
        o.elementType === SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION -> acceptSqlUpdateInstruction(o ?: return)
      }
    }

    /**
     * No MERGE-specific instructions are emitted; handling is left to the base visitor.
     */
    override fun visitSqlMergeStatement(o: SqlMergeStatement) {
      super.visitSqlMergeStatement(o)
    }

    /**
     * Not bracketed by start/finish; it contributes the first expression child's value, or
     * unknown.
     */
    override fun visitSqlExplicitTableExpression(o: SqlExplicitTableExpression) {
      acceptOrPushUnknown(o.getChildOfType<SqlExpression>())
    }

    /**
     * `()` pushes unknown, and a single parenthesized expression is transparent. A tuple such as
     * `(a, b)` is modelled only when it is table-typed: both values are pushed, then a
     * parenthesize instruction with count 2 is emitted.
     */
    override fun visitSqlParenthesizedExpression(o: SqlParenthesizedExpression) {
      val expressionList = o.expressionList
      when (expressionList.size) {
        0 -> pushUnknown()
        1 -> expressionList.first().accept(this)
        else -> {
          // a tuple: only table-typed ones are modelled, others are unknown
          if (o.dasType !is SqlTableType) return pushUnknown()
          startElement(o)
          expressionList.forEach { it.accept(this) }
          addInstruction(SqlParenthesizeInstruction(o, expressionList.size))
          finishElement(o)
        }
      }
    }

    /**
     * Pushes one value per reference in order; this is how JOIN ... USING gets its arguments.
     */
    override fun visitSqlReferenceList(o: SqlReferenceList) {
      o.referenceList.forEach { it.accept(this) }
    }

    /**
     * A WHERE without a condition adds no filtering instruction and leaves the stack unchanged.
     */
    override fun visitSqlWhereClause(o: SqlWhereClause) {
      startElement(o)
      val childOfType: SqlExpression? = o.getChildOfType()
      if (childOfType != null) {
        childOfType.accept(this)
        addInstruction(SqlFilteringInstruction(o))
      }
      finishElement(o)
    }

    /**
     * Compiles CASE into jumps. For `CASE WHEN c THEN 1 ELSE 2 END` the flow is: c, goto L1 if
     * FALSE, finish, 1, goto END; L1: finish, 2, goto END; END. Jump targets are deferred offsets
     * because they are not known when the jumps are emitted. Each path reaching END carries one
     * branch result.
     */
    override fun visitSqlCaseExpression(o: SqlCaseExpression) {
      startElement(o)
      val returnOffset = ControlFlow.DeferredOffset()
      var foundElse = false
      for ((_, branch) in o.branches.withIndex()) {
        if (branch is SqlWhenThenClause) {
          val skipThenOffset = ControlFlow.DeferredOffset()
          branch.whenClause?.let { whenClause ->
            whenClause.accept(this)
            // The jump is taken when the condition is FALSE, skipping this THEN branch and going
            // to the next WHEN or ELSE.
            addInstruction(ConditionalGotoInstruction(skipThenOffset, FALSE, whenClause))
          }

          branch.thenClause?.let { thenClause ->
            addInstruction(FinishElementInstruction(null))
            thenClause.accept(this)
            addInstruction(GotoInstruction(returnOffset))
          } ?: pushUnknown()
          // Resolved only after the THEN code is emitted, so the skip lands on the next branch.
          skipThenOffset.setOffset(instructionCount)
        }
        else if (branch is SqlElseClause) {
          foundElse = true
          addInstruction(FinishElementInstruction(null))
          branch.accept(this)
          addInstruction(GotoInstruction(returnOffset))
        }
      }
      // Reached only when every WHEN jumped past its THEN; the CASE result is then unknown.
      if (!foundElse) {
        pushUnknown()
      }
      returnOffset.setOffset(instructionCount)
      finishElement(o)
    }

    override fun visitSqlFromClause(o: SqlFromClause) {
      startElement(o)
      acceptOrPushUnknown(o.fromExpression)
      finishElement(o)
    }

    /**
     * Arguments are pushed in order and counted, e.g. `f(a, b)` gives count 2. Without a parameter
     * list, the count is 0.
     */
    override fun visitSqlFunctionCallExpression(o: SqlFunctionCallExpression) {
      startElement(o)
      val parameterList = o.parameterList
      addInstruction(
        parameterList?.expressionList?.run {
          forEach { it.accept(this@Visitor) }
          SqlFunctionCallInstruction(o, size)
        } ?: SqlFunctionCallInstruction(o, 0)
      )
      finishElement(o)
    }

    /**
     * Same shape as WHERE: a condition, when present, is pushed and then consumed by a filtering
     * instruction.
     */
    override fun visitSqlHavingClause(o: SqlHavingClause) {
      startElement(o)
      val childOfType: SqlExpression? = o.getChildOfType()
      if (childOfType != null) {
        childOfType.accept(this)
        addInstruction(SqlFilteringInstruction(o))
      }
      finishElement(o)
    }

    override fun visitSqlLiteralExpression(o: SqlLiteralExpression) {
      startElement(o)
      // The literal's data-flow type is derived from its text and the dialect.
      push(fromLiteral(o, dialect), o)
      finishElement(o)
    }

    /**
     * Flattens a left-nested chain of the same operator, so `a + b + c` becomes one operand list
     * handled by `generateBinOpChain` instead of recursive visits. A missing operator element or
     * sign pushes unknown.
     */
    override fun visitSqlBinaryExpression(o: SqlBinaryExpression) {
      startElement(o)
      val opElement = o.opSignElement ?: return pushUnknown().also { finishElement(o) }
      val op = o.opSign ?: return pushUnknown().also { finishElement(o) }

      // flatten nested binary expressions with the same sign into one list of operands
      val traverser = SqlImplUtil.sqlTraverser(o)
      // Traversal expands only binary expressions whose sign equals `op`, so a different operator
      // or a parenthesized group ends the chain.
      val expressionChain: JBIterable<SqlBinaryExpression> = traverser
        .expandAndFilter { it is SqlBinaryExpression }
        .expandAndFilter { (it as SqlBinaryExpression).opSign === op }
        .filter(SqlBinaryExpression::class.java)
      // Per-node values of the chain plus the innermost node's left operand, with nulls dropped;
      // reversing puts the leftmost operand first.
      val operands = expressionChain.map(SqlFlowAnalyserVisitorVisitSqlBinaryExpressionOperandsClosure).append(expressionChain.last()?.lOperand).filterNotNull().reversed()
      // A chain yielding at most one operand cannot form an operation and is modelled as unknown.
      if (operands.size <= 1) pushUnknown()
      else generateBinOpChain(op, opElement, operands, expressionChain.reversed())
      finishElement(o)
    }

    /**
     * Left fold: for operands a, b, c the stack goes [a][b] → op(chain[0]) → [ab][c] →
     * op(chain[1]) → [abc]. The next step's left type is the previous computed result category,
     * not the nested node's own type.
     */
    private fun generateBinOpChain(op: IElementType, opElement: PsiElement, operands: List<SqlExpression>, expressionChain: List<SqlBinaryExpression>) {
      val lExpr = operands[0]
      lExpr.accept(this)
      var lType = lExpr.dasType.categoryOrUnknown
      for(i in 1 until operands.size) {
        val rExpr = operands[i]
        rExpr.accept(this)
        val rType = rExpr.dasType.categoryOrUnknown
        val expression = expressionChain[i - 1]
        val resType = calcTypeForBinaryExpression(lType, rType, op, dialect)
        generateBinOp(expression, op, opElement, resType)
        lType = resType
      }
    }

    private fun isAssignment(expression: SqlBinaryExpression, op: IElementType): Boolean =
      dialect.dbms.isMicrosoft && op === SqlCommonTokens.SQL_OP_EQ && expression.lOperand.let { it as? SqlReferenceExpression }?.name?.startsWith("@") ?: false

    private fun generateBinOp(expression: SqlBinaryExpression, op: IElementType, opElement: PsiElement, resType: DasTypeCategory) {
      val instruction: ExpressionPushingInstruction
      when (resType) {
        DasTypeCategory.STRING -> {
          instruction = if (isStringConcat(op, dbms)) SqlStringConcatInstruction(expression) else EvalUnknownInstruction(
            SqlExpressionAnchor.getAnchor(expression), 2)
        }
        DasTypeCategory.BOOLEAN -> {
          instruction = if (isLogicalAnd(op) || isBitwiseAnd(op, dbms)) SqlBooleanAndOrInstruction(expression, false)
          else if (isLogicalOr(op) || isBitwiseOr(op, dbms)) SqlBooleanAndOrInstruction(expression, true)
          else if (isLogicalXor(op, dbms) || isBitwiseXor(op, dbms)) SqlBooleanXorInstruction(expression)
          else if (op === SqlCommonKeywords.SQL_LIKE) SqlBooleanLikeInstruction(expression, expression.isNot)
          else if (op === SqlCommonKeywords.SQL_IN) SqlBooleanInInstruction(expression, expression.isNot)
          else if (op === SqlCommonKeywords.SQL_IS) SqlBooleanRelationInstruction(expression,
                                                                                  getRelationForIsExpression(expression, opElement))
          else if (isAssignment(expression, op)) SqlBooleanBinaryInstruction.unknown(expression)
          else getRelationByToken(op, dbms)?.let {
            // Looks for a quantifier after the comparison: the last of exactly two children of a
            // composite operator element, otherwise the next non-whitespace leaf. `x > ALL (...)`
            // yields an all-instruction, and ANY/SOME yield an any-instruction.
            when (
              if (opElement.elementType is SqlCompositeElementType) {
                if (opElement.children.size == 2) opElement.lastChild.elementType else null
              }
              else opElement.nextLeaf { leaf -> leaf.elementType != TokenType.WHITE_SPACE }.elementType) {
                SqlCommonKeywords.SQL_ALL -> SqlBooleanAllAnyInstruction(expression, it, true)
                SqlCommonKeywords.SQL_ANY, SqlCommonKeywords.SQL_SOME -> SqlBooleanAllAnyInstruction(expression, it, false)
                else -> SqlBooleanRelationInstruction(expression, it)
              }
          } ?: SqlBooleanBinaryInstruction.unknown(expression)
        }
        DasTypeCategory.INTEGER, DasTypeCategory.REAL -> {
          // Numeric results map the token to a range operation; other non-string, non-boolean
          // categories pop both operands and push unknown.
          instruction = SqlNumericBinaryInstruction(binOpFromToken(op, dbms), expression)
        }
        else -> {
          instruction = EvalUnknownInstruction(SqlExpressionAnchor.getAnchor(expression), 2)
        }
      }
      addInstruction(instruction)
    }

    /**
     * The table expression (FROM, WHERE, GROUP BY, HAVING) is emitted before the select list, then
     * ORDER BY, LIMIT and OFFSET, so each step works on the table produced by the previous one.
     */
    override fun visitSqlQueryExpression(o: SqlQueryExpression) {
      startElement(o)
      o.tableExpression?.accept(this)
      o.selectClause?.accept(this)
      o.getChildOfType<SqlOrderByClause>()?.accept(this)
      o.limitClauses.forEach { it.accept(this) }
      o.offsetClauses.forEach { it.accept(this) }
      finishElement(o)
    }

    /**
     * CTE definitions are emitted before the main query; the WITH node itself gets no
     * start/finish.
     */
    override fun visitSqlWithQueryExpression(o: SqlWithQueryExpression) {
      o.withClause.queryDefinitions.forEach { it.accept(this) }
      o.expression?.accept(this)
    }

    override fun visitSqlIntersectExpression(o: SqlIntersectExpression) {
      acceptNAryExpression(o)
    }

    /**
     * Pushes each grouping expression, then a group-by instruction with their count. With no
     * expression children, no instruction is added.
     */
    override fun visitSqlGroupByClause(o: SqlGroupByClause) {
      startElement(o)
      PsiTreeUtil.getChildrenOfType(o, SqlExpression::class.java)?.let { expressions -> expressions.forEach { it.accept(this) }
        addInstruction(SqlGroupByInstruction(o, expressions.size))
      }
      finishElement(o)
    }

    override fun visitSqlUnionExpression(o: SqlUnionExpression) {
      acceptNAryExpression(o)
    }

    /**
     * Left fold over set operations. `A UNION ALL B EXCEPT C` emits A, B, UNION_ALL (part 1), C,
     * EXCEPT (part 2). Operator i-1 sits between operands i-1 and i.
     */
    private fun acceptNAryExpression(o: SqlNAryExpression) {
      startElement(o)
      val operands = o.operands
      operands.first().accept(this)
      for (i in 1 until operands.size) {
        operands[i].accept(this)
        val op = o.getOpSignElement(i - 1)
        val anchor = SqlNAryExpressionPartAnchor(o, i)
        val elementType = op.elementType
        when {
          elementType === SqlCommonKeywords.SQL_UNION -> {
            // UNION followed by ALL keeps duplicates; any other following token is treated as
            // UNION DISTINCT.
            val nextNonSpace = op!!.nextLeaf { it.elementType != TokenType.WHITE_SPACE }
            if (nextNonSpace.elementType === SqlCommonKeywords.SQL_ALL) {
              addInstruction(SqlUnionInstruction(anchor, SqlDfaUnionType.UNION_ALL))
            } else {
              addInstruction(SqlUnionInstruction(anchor, SqlDfaUnionType.UNION_DISTINCT))
            }
          }
          elementType === SqlCommonKeywords.SQL_EXCEPT -> addInstruction(SqlUnionInstruction(anchor, SqlDfaUnionType.EXCEPT))
          elementType === SqlCommonKeywords.SQL_INTERSECT -> addInstruction(SqlUnionInstruction(anchor, SqlDfaUnionType.INTERSECT))
          else -> addInstruction(EvalUnknownInstruction(anchor, 2))
        }
      }
      finishElement(o)
    }

    /**
     * Fallback for expressions without a dedicated handler: their value is unknown.
     */
    override fun visitSqlExpression(o: SqlExpression) {
      startElement(o)
      pushUnknown()
      finishElement(o)
    }

    override fun visitSqlReferenceExpression(o: SqlReferenceExpression) {
      startElement(o)
      // No children are visited; the reference instruction alone produces the value.
      addInstruction(SqlReferenceAccessInstruction(o, dialect))
      finishElement(o)
    }

    override fun visitSqlWhenClause(o: SqlWhenClause) { o.expression?.accept(this) }
    override fun visitSqlThenClause(o: SqlThenClause) { o.body.forEach { it.accept(this) } }
    override fun visitSqlElseClause(o: SqlElseClause) { o.body.forEach { it.accept(this) } }

    /**
     * Every selected expression is pushed, then consumed by a select instruction with their count,
     * e.g. 2 for `SELECT a, b + 1`.
     */
    override fun visitSqlSelectClause(o: SqlSelectClause) {
      startElement(o)
      val expressions = o.expressions
      expressions.forEach { it.accept(this) }
      addInstruction(SqlSelectInstruction(o, expressions.size))
      finishElement(o)
    }

    override fun visitSqlExpressionList(o: SqlExpressionList) { o.expressionList.forEach { it.accept(this) } }

    /**
     * Same shape as GROUP BY: sort keys are pushed and counted, and there is no instruction when
     * keys are absent.
     */
    override fun visitSqlOrderByClause(o: SqlOrderByClause) {
      startElement(o)
      PsiTreeUtil.getChildrenOfType(o, SqlExpression::class.java)?.let { expressions -> expressions.forEach { it.accept(this) }
        addInstruction(SqlOrderByInstruction(o, expressions.size))
      }
      finishElement(o)
    }

    /**
     * `startElement` runs before the OUTER APPLY check, and `visitMssqlOuterApply` closes the
     * element. An unrecognised join token or a missing right side pushes one unknown without
     * visiting the left operand.
     */
    override fun visitSqlJoinExpression(o: SqlJoinExpression) {
      startElement(o)
      if (o.isMssqlOuterApply()) return visitMssqlOuterApply(o)

      val op = o.getOpSignElementSafe()?.let { it.elementType }
      val lOperand = o.lOperand
      val rOperand = o.rOperand
      val joinType = SqlDfaJoinType.fromToken(op)

      if (joinType == null || rOperand == null) return pushUnknown().also { finishElement(o) }

      lOperand.accept(this)
      rOperand.accept(this)
      when(joinType) {
        SqlDfaJoinType.CROSS -> addInstruction(SqlCrossJoinInstruction(o))
        SqlDfaJoinType.NATURAL -> addInstruction(SqlNaturalJoinInstruction(o))
        else -> o.getChildOfType<SqlClause>().let { conditionClause ->
          if (conditionClause is SqlJoinConditionClause)  {
            acceptOrPushUnknown(conditionClause.expression)
            addInstruction(SqlJoinByConditionInstruction(o, joinType))
          }
          else if (conditionClause is SqlUsingClause) {
            val args = conditionClause.referenceList?.run {
              referenceList.forEach { it.accept(this@Visitor) }
              referenceList.size
            } ?: 0
            addInstruction(SqlJoinByUsingInstruction(o, joinType, args))
          }
          // MySQL allows to skip join condition in INNER JOINs
          else if (conditionClause == null && joinType === SqlDfaJoinType.INNER && dbms.isMysql) addInstruction(SqlCrossJoinInstruction(o))
          else addInstruction(EvalUnknownInstruction(SqlExpressionAnchor.getAnchor(o), 2))
        }
      }
      finishElement(o)
    }

    /**
     * True only in MSSQL-like dialects when the first operator keyword is OUTER and the next
     * non-whitespace sibling is APPLY.
     */
    private fun SqlJoinExpression.isMssqlOuterApply(): Boolean {
      if (!dialect.dbms.`in`(Dbms.MSSQL_LIKE)) return false
      val opSign = getOpSignElementSafe() ?: return false
      val sibling = PsiTreeUtil.skipWhitespacesForward(opSign) ?: return false
      return opSign.elementType === SqlCommonKeywords.SQL_OUTER
             && sibling.elementType === SqlCommonKeywords.SQL_APPLY
    }

    /**
     * OUTER APPLY is modelled as a LEFT join whose condition is unknown: left, right and an
     * unknown are pushed before the join instruction.
     */
    private fun visitMssqlOuterApply(o: SqlJoinExpression) {
      val lOperand = o.lOperand
      val rOperand = o.rOperand ?: return pushUnknown().also { finishElement(o) }
      lOperand.accept(this)
      rOperand.accept(this)
      pushUnknown()
      addInstruction(SqlJoinByConditionInstruction(o, SqlDfaJoinType.LEFT))
      finishElement(o)
    }

    /**
     * Scans the node's direct AST children in order and returns the first keyword token or comma,
     * so a comma-separated FROM list also yields an operator. Returns null when neither is
     * present.
     */
    private fun SqlJoinExpression.getOpSignElementSafe(): PsiElement? {
      var child = node.firstChildNode
      while (child != null) {
        val elementType = child.elementType
        if (elementType is SqlKeywordTokenType || elementType === SqlCommonTokens.SQL_COMMA) return child.psi
        child = child.treeNext
      }
      return null
    }

    /**
     * The inner value is pushed (or unknown); the alias instruction is added only for table-typed
     * values, so scalar aliases leave the value unchanged.
     */
    override fun visitSqlAsExpression(o: SqlAsExpression) {
      startElement(o)
      acceptOrPushUnknown(o.expression)
      if (o.dasType is SqlTableType) addInstruction(SqlAssignAliasInstruction(o))
      finishElement(o)
    }

    override fun visitSqlTableExpression(o: SqlTableExpression) {
      // skip table expressions without text
      if (o.text == "") return
      startElement(o)
      // Without a FROM clause, an empty table is pushed so the following clauses still have input.
      // Clause order is FROM, WHERE, GROUP BY, HAVING.
      o.fromClause?.accept(this) ?: createEmptyTable(o)
      o.whereClause?.accept(this)
      o.groupByClause?.accept(this)
      o.havingClause?.accept(this)
      finishElement(o)
    }

    /**
     * Three values are pushed (subject, lower, upper, with unknown for a missing bound); the
     * negation flag covers NOT BETWEEN, e.g. `x NOT BETWEEN 1 AND 5`.
     */
    override fun visitSqlBetweenExpression(o: SqlBetweenExpression) {
      startElement(o)
      o.subject.accept(this)
      acceptOrPushUnknown(o.lowerBound)
      acceptOrPushUnknown(o.upperBound)
      addInstruction(SqlBetweenInstruction(o, isNegateOperation(o.operation)))
      finishElement(o)
    }

    /**
     * `LIMIT 10` pushes 10 and then the limit instruction; a missing row count pushes unknown.
     */
    override fun visitSqlLimitClause(o: SqlLimitClause) {
      startElement(o)
      acceptOrPushUnknown(o.rowCountExpression)
      addInstruction(SqlLimitInstruction(o))
      finishElement(o)
    }

    /**
     * Same shape as LIMIT: the offset value (or unknown) is pushed before the offset instruction.
     */
    override fun visitSqlOffsetClause(o: SqlOffsetClause) {
      startElement(o)
      acceptOrPushUnknown(o.offsetExpression)
      addInstruction(SqlOffsetInstruction(o))
      finishElement(o)
    }
  }
}
