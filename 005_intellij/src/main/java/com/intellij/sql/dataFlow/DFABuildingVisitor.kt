/*
 * Turns SQL routine PSI trees into data-flow graphs by walking them with a visitor and emitting
 * instructions through a SqlFlowGraphBuilder. Each routine, exception handler and condition
 * handler gets its own builder, pushed on a parent-linked stack; when its body is done, the
 * finished graph becomes a subroutine of the enclosing builder, or the final flowGraph at the
 * outermost level. Expressions are visited mainly so that a pseudo-value gets bound to the
 * element, which callers read back to feed assignments, jumps, calls and merges. Control
 * statements become labels and jumps, while RAISE and SELECT are routed to matching handler
 * subroutines or throws via the dialect's error-spec helper.
 */
package com.intellij.sql.dataFlow

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlLabel
import com.intellij.sql.dataFlow.instructions.SqlPseudoValue
import com.intellij.sql.dataFlow.instructions.SqlSpecialBinaryOpInstruction
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlBlockStatement
import com.intellij.sql.psi.SqlBreakStatement
import com.intellij.sql.psi.SqlCaseElement
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlCaseStatement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CLOSE_CURSOR_STATEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FETCH_STATEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_OPEN_CURSOR_STATEMENT
import com.intellij.sql.psi.SqlConditionalJumpStatement
import com.intellij.sql.psi.SqlContinueStatement
import com.intellij.sql.psi.SqlControlFlowHolder
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlDeclareConditionHandlerStatement
import com.intellij.sql.psi.SqlDeclareStatement
import com.intellij.sql.psi.SqlDeclareVariableStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlElseIfClause
import com.intellij.sql.psi.SqlExceptionClause
import com.intellij.sql.psi.SqlExceptionHandler
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlForLoopStatement
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlGotoStatement
import com.intellij.sql.psi.SqlIfStatement
import com.intellij.sql.psi.SqlLoopStatement
import com.intellij.sql.psi.SqlNullStatement
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlRaiseStatement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRepeatLoopStatement
import com.intellij.sql.psi.SqlReturnStatement
import com.intellij.sql.psi.SqlReturnsClause
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlSelectStatement
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlThenClause
import com.intellij.sql.psi.SqlVariableDefinition
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.SqlWhileLoopStatement
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression
import com.intellij.sql.psi.impl.SqlSpecialErrorSpec
import com.intellij.sql.slicer.getLoopStatement
import com.intellij.util.SmartList
import com.intellij.util.containers.JBIterable

/**
 * Entry point is visiting a routine definition or CREATE PROCEDURE; every other visit method
 * dereferences builder with !!, so it must run inside processSubroutine.
 */
open class DFABuildingVisitor(private val dialect: SqlLanguageDialectEx) : SqlVisitor() {
  /**
   * Top of a stack linked through parentBuilder; null before the first routine is entered and
   * again after the outermost one is popped.
   */
  protected var builder: SqlFlowGraphBuilder? = null
  /**
   * Assigned only when the outermost processSubroutine finishes; reading it before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var flowGraph: SqlFlowGraph
    private set

  private val errorSpecHelper
    get() = dialect.errorSpecHelper

  /**
   * The new builder keeps the current one as its parent, so popBuilder can restore it.
   */
  private fun pushBuilder(routineDefinition: SqlControlFlowHolder) {
    builder = SqlFlowGraphBuilderImpl(routineDefinition, builder)
  }

  /**
   * Returns the finished builder and makes its parent current again; if the stack is already
   * empty, it returns null and leaves builder null.
   */
  private fun popBuilder(): SqlFlowGraphBuilder? {
    val currentBuilder = builder
    builder = builder?.parentBuilder

    return currentBuilder
  }

  private fun getBoundValue(element: SqlElement): SqlPseudoValue? {
    return builder!!.getElementValue(element)
  }

  /**
   * Visiting binds a value to the element as a side effect, and the bound value is then read back;
   * the result is null when the visit bound nothing, for example when the element was only marked.
   */
  protected fun processAndGetValue(element: SqlElement): SqlPseudoValue? {
    element.accept(this)
    return getBoundValue(element)
  }

  /**
   * Makes the target carry the same pseudo-value as the source without a new instruction; with no
   * source, the target becomes a plain expression. If the source yields no value, nothing is bound
   * to the target.
   */
  private fun copyValue(from: SqlExpression?, to: SqlExpression) {
    if (from == null) {
      visitSqlExpression(to)
      return
    }

    val value = processAndGetValue(from)
    if (value != null) {
      builder!!.bindValueToElement(value, to)
    }
  }

  /**
   * Calls must be balanced: generate runs with the fresh builder on top, and the pop afterwards
   * restores the caller's builder. A nested graph (a handler inside a routine) is registered in
   * the parent through genSubroutineDefinition, so it can later be found with getSubroutineGraph.
   */
  private inline fun processSubroutine(holder: SqlControlFlowHolder, generate: () -> Unit) {
    pushBuilder(holder)

    generate()

    val builder = popBuilder()
    val subroutineGraph = builder!!.graph

    // Here this.builder is the restored parent; the local builder shadows it and holds the
    // finished child.
    if (this.builder != null) {
      this.builder!!.genSubroutineDefinition(subroutineGraph)
    }
    else {
      flowGraph = subroutineGraph
    }
  }

  /**
   * Conditions are kept as lambdas so that their evaluation code is emitted only when
   * processBranching reaches that branch, after the previous branch's FALSE label; each condition
   * therefore runs only on the path where every earlier one failed.
   */
  private sealed class BranchInfo(val outcome: JBIterable<out SqlElement>) {
    class ConditionBranch(val evalCondition: () -> SqlPseudoValue?, outcome: JBIterable<out SqlElement>) : BranchInfo(outcome)
    class ElseBranch(outcome: JBIterable<out SqlElement>) : BranchInfo(outcome)
  }

  /**
   * Order is IF condition, then each ELSEIF, then ELSE. Only the first branch counts as THEN and
   * only the last as ELSE, and a missing THEN body becomes an empty outcome instead of dropping
   * the branch.
   */
  private fun getBranchInfos(statement: SqlIfStatement): List<BranchInfo> {
    val result = mutableListOf<BranchInfo>()

    val branches = statement.branches.toList()
    val then = (branches.firstOrNull() as? SqlThenClause)?.body ?: JBIterable.empty()
    val elseIfs = branches.filterIsInstance<SqlElseIfClause>()
    val elseOutcome = (branches.lastOrNull() as? SqlElseClause)?.body

    // With no IF condition, the THEN body is not added at all, so the first branch considered is
    // an ELSEIF.
    statement.condition?.also { condition ->
      result += BranchInfo.ConditionBranch({ this.processAndGetValue(condition) }, then)
    }
    for (branch in elseIfs) {
      // An ELSEIF without a condition is skipped entirely, body included.
      val elseIfCondition = branch.condition ?: continue
      val thenBody = branch.thenClause?.body ?: JBIterable.empty()

      result += BranchInfo.ConditionBranch({ this.processAndGetValue(elseIfCondition) }, thenBody)
    }
    if (elseOutcome != null) {
      result += BranchInfo.ElseBranch(elseOutcome)
    }

    return result
  }

  /**
   * Serves CASE statements and CASE expressions alike; WHEN clauses without an expression and
   * unknown clause kinds are dropped.
   */
  private fun getBranchInfos(caseElement: SqlCaseElement): List<BranchInfo> {
    val subjectExpression = caseElement.expression
    val evalCondition: (SqlExpression) -> SqlPseudoValue? = { condition ->
      if (subjectExpression != null) {
        // The subject is not visited again here: callers visit it once before branching, and each
        // WHEN only reads its bound value. If no value was bound, lOperand is null.
        val lOperand = getBoundValue(subjectExpression)
        val rOperand = processAndGetValue(condition)
        // Simple CASE: for CASE x WHEN 1, the branch condition is the result of an EQUALS
        // instruction on x's value and 1's value; searched CASE uses the WHEN expression's value
        // directly.
        builder!!.genSpecialBinaryOp(SqlSpecialBinaryOpInstruction.Kind.EQUALS, lOperand, rOperand).outputValue
      }
      else {
        processAndGetValue(condition)
      }
    }

    val branches = caseElement.branches
    return branches.mapNotNull { clause ->
      when (val clause = clause) {
        is SqlWhenThenClause -> {
          // The lambda is built here but runs later, inside processBranching, so the equality
          // instruction lands just before that branch's conditional jump.
          val condition = clause.whenClause?.expression ?: return@mapNotNull null
          val then = clause.thenClause?.body ?: JBIterable.empty()

          BranchInfo.ConditionBranch({ evalCondition(condition) }, then)
        }
        is SqlElseClause -> {
          BranchInfo.ElseBranch(clause.body)
        }
        else -> return@mapNotNull null
      }
    }
  }

  /**
   * For IF a THEN x ELSEIF b THEN y ELSE z this emits: eval a, jump TRUE1/FALSE1; TRUE1: x, jump
   * END; FALSE1: eval b, jump TRUE2/FALSE2; TRUE2: y, jump END; FALSE2: z; END. Without ELSE, the
   * last FALSE label falls straight through to END.
   */
  private fun processBranching(branchInfos: List<BranchInfo>) {
    val endLabel = builder!!.newLabel("END OF BRANCHING") // to bring branch execution paths together

    for (branchInfo in branchInfos) {
      when (branchInfo) {
        is BranchInfo.ConditionBranch -> {
          val conditionValue = branchInfo.evalCondition()

          val labelWhenTrue = builder!!.newLabel("TRUE")
          val labelWhenFalse = builder!!.newLabel("FALSE")

          // A null condition value is passed through as is when the condition produced no bound
          // value.
          builder!!.genConditionalJump(conditionValue, labelWhenTrue, labelWhenFalse)

          builder!!.bindLabelToNext(labelWhenTrue)
          for (element in branchInfo.outcome) {
            element.accept(this)
          }
          // Without this jump, the end of a taken branch would fall into the next branch's
          // condition code.
          builder!!.genJump(endLabel)

          // a fall-through for false
          builder!!.bindLabelToNext(labelWhenFalse)
        }
        is BranchInfo.ElseBranch -> {
          for (element in branchInfo.outcome) {
            element.accept(this)
          }
        }
      }
    }

    // when-else or else
    // fall-through from last
    builder!!.bindLabelToNext(endLabel)
  }

  /**
   * The BlockInfo from enterBlock supplies the start and end labels that the body and any nested
   * CONTINUE/EXIT jump to; exitBlock must follow generate, so those labels get resolved for this
   * loop.
   */
  private inline fun processLoop(loopStatement: SqlLoopStatement, generate: (SqlFlowGraphBuilder.BlockInfo) -> Unit) {
    val loopInfo = builder!!.enterBlock(loopStatement)

    generate(loopInfo)

    builder!!.exitBlock(loopStatement)
  }

  /**
   * Shared by CONTINUE and EXIT; jumpTo picks the start or end label of the loop being targeted.
   */
  private inline fun processLoopJump(statement: SqlConditionalJumpStatement, jumpTo: (SqlFlowGraphBuilder.BlockInfo) -> SqlLabel) {
    // When the statement names no enclosing loop, or that loop has no block info in the current
    // builder (such as a loop outside the handler being built), only the earlier mark remains.
    val loopStatement = statement.getLoopStatement() ?: return
    val loopInfo = builder!!.getBlockInfo(loopStatement) ?: return

    val condition = statement.whenClause?.expression
    val targetLabel = jumpTo(loopInfo)

    // For EXIT WHEN c: evaluate c, jump to the target on true and to a fresh label bound right
    // after on false, so the false path just carries on.
    if (condition != null) {
      val endLabel = builder!!.newLabel()

      val conditionValue = processAndGetValue(condition)
      builder!!.genConditionalJump(conditionValue, targetLabel, endLabel)

      builder!!.bindLabelToNext(endLabel)
    }
    else {
      builder!!.genJump(targetLabel)
    }
  }

  /**
   * Declarations without an initializer emit nothing here, so the variable stays unassigned until
   * its first assignment.
   */
  private fun processVariableInitializer(variable: SqlVariableDefinition) {
    val initializer = variable.initializer
    if (initializer != null) {
      val value = processAndGetValue(initializer)
      builder!!.genAssignment(variable, variable, value)
    }
  }

  override fun visitSqlVariableDefinition(definition: SqlVariableDefinition) {
    // RETURNS clauses share the variable-definition type but are not declared variables, so they
    // are neither marked nor initialized.
    if (definition is SqlReturnsClause) return

    builder!!.mark(definition)

    processVariableInitializer(definition)
  }

  override fun visitSqlParameterDefinition(parameter: SqlParameterDefinition) {
    builder!!.mark(parameter)

    // Parameters whose direction reports isOut have their initializer skipped; other parameters
    // get the initializer treated as an assignment.
    if (!parameter.argumentDirection.isOut) {
      processVariableInitializer(parameter)
    }
  }

  override fun visitSqlCreateProcedureStatement(statement: SqlCreateProcedureStatement) {
    visitSqlRoutineDefinition(statement)
  }

  protected open fun processRoutineBody(routine: SqlRoutineDefinition) {
    for (element in routine.body) {
      element.accept(this)
    }
  }

  /**
   * Arguments come first so parameter definitions and defaults precede the body in the routine's
   * own graph. Subclasses can change body handling through processRoutineBody.
   */
  override fun visitSqlRoutineDefinition(routine: SqlRoutineDefinition) {
    processSubroutine(routine) {
      for (argument in routine.arguments) {
        (argument as? SqlElement)?.accept(this)
      }

      processRoutineBody(routine)
    }
  }

  /**
   * Models leaving the block that declares the handler: control goes to that block's end label, so
   * statements after the failing one in the block are skipped.
   */
  private fun genExceptionHandlerExit(handler: SqlExceptionHandler) {
    val block = PsiTreeUtil.getParentOfType<SqlBlockStatement>(handler, SqlBlockStatement::class.java)
    val blockInfo = block?.let { builder!!.getBlockInfo(it) }

    // When there is no enclosing block or it has no block info, nothing is emitted and the handler
    // falls through to its own end.
    if (blockInfo != null) {
      builder!!.genJump(blockInfo.endLabel)
    }

    // else - fallthrough
  }

  override fun visitSqlDefinition(definition: SqlDefinition) {
    builder!!.mark(definition)
  }

  override fun visitSqlNullStatement(statement: SqlNullStatement) {
    builder!!.mark(statement)
  }

  /**
   * An unresolved label or a target not inside a statement leaves only the mark.
   */
  override fun visitSqlGotoStatement(statement: SqlGotoStatement) {
    builder!!.mark(statement)

    val element = statement.labelReference?.resolve() ?: return
    // The jump lands on the statement that holds the label, whether it comes before or after the
    // GOTO.
    val labelHolder = SqlImplUtil.sqlParent(element) as? SqlStatement ?: return

    val gotoLabel = builder!!.newLabel("GOTO")

    // Binding to a statement rather than to the next instruction lets the builder point the label
    // at that statement's code wherever it sits.
    builder!!.bindLabel(gotoLabel, labelHolder)
    builder!!.genJump(gotoLabel)
  }

  override fun visitSqlIfStatement(statement: SqlIfStatement) {
    builder!!.mark(statement)

    processBranching(getBranchInfos(statement))
  }

  override fun visitSqlCaseStatement(statement: SqlCaseStatement) {
    builder!!.mark(statement)

    // Visiting the subject once here binds the value that every WHEN comparison in getBranchInfos
    // reads back.
    statement.expression?.accept(this)

    processBranching(getBranchInfos(statement))
  }

  override fun visitSqlLoopStatement(statement: SqlLoopStatement) {
    builder!!.mark(statement)

    processLoop(statement) { loopInfo ->
      for (element in statement.statements) {
        element.accept(this)
      }

      // Each loop has potential interruption locations so
      // goto to the beginning or some local handler.
      val handlers = getNearestHandlers(statement)
      // An error may strike anywhere in the loop, so the back edge is a nondeterministic choice
      // between entering each applicable handler and starting the next iteration.
      if (handlers.isNotEmpty()) {
        val labels: MutableList<SqlLabel> = SmartList()

        for (handler in handlers) {
          val subroutineGraph = builder!!.getSubroutineGraph(handler)
          val label = subroutineGraph?.let { genJsr(it) }
          if (label != null) {
            labels += label
          }
        }

        // The loop start is always one of the choices, so the loop can go on even when handlers
        // exist.
        labels += loopInfo.startLabel
        builder!!.genNondeterministicJump(labels)
      }
      else {
        builder!!.genJump(loopInfo.startLabel)
      }
    }
  }

  override fun visitSqlWhileLoopStatement(statement: SqlWhileLoopStatement) {
    builder!!.mark(statement)

    processLoop(statement) { loopInfo ->
      val conditionValue = statement.condition?.let { processAndGetValue(it) }

      // The condition is evaluated at the loop start on each pass; a missing condition gives a
      // null value to the jump.
      val startBodyLabel = builder!!.newLabel("LOOP BODY START")
      // A false condition leaves through the loop's end label, which exitBlock resolves after the
      // body.
      builder!!.genConditionalJump(conditionValue, startBodyLabel, loopInfo.endLabel)

      builder!!.bindLabelToNext(startBodyLabel)

      for (element in statement.statements) {
        element.accept(this)
      }

      builder!!.genJump(loopInfo.startLabel)
    }
  }

  override fun visitSqlRepeatLoopStatement(statement: SqlRepeatLoopStatement) {
    builder!!.mark(statement)

    processLoop(statement) { loopInfo ->
      for (element in statement.statements) {
        element.accept(this)
      }

      val conditionValue = statement.condition?.let { processAndGetValue(it) }
      // REPEAT ... UNTIL: the body runs first, and a true condition exits while a false one goes
      // back to the start.
      builder!!.genConditionalJump(conditionValue, loopInfo.endLabel, loopInfo.startLabel)
    }
  }

  override fun visitSqlForLoopStatement(statement: SqlForLoopStatement) {
    builder!!.mark(statement)

    // Calls SqlVisitor's visitSqlStatement directly, not this class's override, so FOR loops get
    // no loop labels and no cursor handling.
    super.visitSqlStatement(statement)
  }

  override fun visitSqlContinueStatement(statement: SqlContinueStatement) {
    builder!!.mark(statement)

    processLoopJump(statement, { it.startLabel })
  }

  override fun visitSqlExitStatement(statement: SqlBreakStatement) {
    builder!!.mark(statement)

    processLoopJump(statement, { it.endLabel })
  }

  override fun visitSqlReturnStatement(statement: SqlReturnStatement) {
    builder!!.mark(statement)

    val value = statement.expression?.let { processAndGetValue(it) }
    builder!!.genReturn(statement, value)
  }

  override fun visitSqlBlockStatement(statement: SqlBlockStatement) {
    builder!!.mark(statement)

    builder!!.enterBlock(statement)

    // The exception clause comes before the body so that each handler's subroutine graph already
    // exists when RAISE, SELECT or loops in the body look it up.
    statement.exceptionClause?.accept(this)

    for (element in statement.blockElements) {
      (element as? SqlElement)?.accept(this)
    }

    builder!!.exitBlock(statement)
  }

  override fun visitSqlDeclareConditionHandlerStatement(statement: SqlDeclareConditionHandlerStatement) {
    processSubroutine(statement) {
      for (element in statement.body) {
        element.accept(this)
      }

      // CONTINUE handlers return to the point after the raise; EXIT and UNDO leave the enclosing
      // block; any other kind emits no exit instruction.
      when (PsiUtilCore.getElementType(statement.kindKeyword)) {
        SqlCommonKeywords.SQL_CONTINUE -> builder!!.genLeaveSubroutine()
        SqlCommonKeywords.SQL_EXIT, SqlCommonKeywords.SQL_UNDO -> genExceptionHandlerExit(statement)
      }
    }
  }

  override fun visitDeclareVariableStatement(statement: SqlDeclareVariableStatement) {
    for (element in statement.variables) {
      element.accept(this)
    }
  }

  override fun visitSqlDeclareStatement(statement: SqlDeclareStatement) {
    statement.acceptChildren(this)
  }

  /**
   * A handler's best match is the least SqlErrorSpecMatch over its error specs by that type's
   * ordering; a spec that cannot be resolved counts as Unmatched, as does a handler with no specs.
   */
  private fun match(exceptionHandler: SqlExceptionHandler, errorInfo: SqlErrorSpecInfo): SqlErrorSpecMatch {
    val errorSpecs = exceptionHandler.errorSpecs
    val matches = errorSpecs
      .map { errorSpec ->
        val pattern = errorSpecHelper.resolveSpec(errorSpec, exceptionHandler)
        if (pattern != null)
          errorSpecHelper.match(errorInfo, pattern)
        else
          SqlErrorSpecMatch.Unmatched
      }

    return matches.minOrNull() ?: SqlErrorSpecMatch.Unmatched
  }

  private fun findExceptionHandlers(block: SqlBlockStatement): JBIterable<out SqlExceptionHandler> {
    // An EXCEPTION clause takes priority; without one, DECLARE ... HANDLER statements among the
    // block's elements serve as its handlers.
    return block.exceptionClause?.handlers ?: block.blockElements.filter(SqlDeclareConditionHandlerStatement::class.java)
  }

  private fun processExceptionHandlerBlocks(context: PsiElement, action: (SqlBlockStatement) -> Unit) {
    val currentHandler = PsiTreeUtil.getParentOfType<SqlExceptionHandler>(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)

    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue

      action(block)
    }
  }

  /**
   * Returns a set of exception handlers that
   * are applicable to current location
   */
  private fun getNearestHandlers(context: PsiElement): JBIterable<out SqlExceptionHandler> {
    // The block that holds the handler enclosing the context is skipped, so code inside a handler
    // is never caught by that same block's handlers.
    val currentHandler = PsiTreeUtil.getParentOfType<SqlExceptionHandler>(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)

    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue

      val handlers = findExceptionHandlers(block)
      if (handlers.isNotEmpty()) {
        return handlers
      }
    }

    return JBIterable.empty()
  }

  /**
   * Blocks are tried in the order sqlParents yields them, and the first block whose best handler
   * matches at all wins; later blocks are consulted only when every handler in earlier ones is
   * Unmatched.
   */
  private fun findApplicableHandler(errorInfo: SqlErrorSpecInfo, context: PsiElement?): SqlExceptionHandler? {
    val currentHandler = PsiTreeUtil.getParentOfType<SqlExceptionHandler>(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)

    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue

      val handlers = findExceptionHandlers(block)
      // A block with no handlers gives no minimum and is skipped.
      val (bestHandler, bestMatch) = handlers
                                       .map { handler -> handler to match(handler, errorInfo) }
                                       .minByOrNull { it.second }
                                     ?: continue

      if (bestMatch != SqlErrorSpecMatch.Unmatched) {
        return bestHandler
      }
    }

    return null
  }

  data class RaiseInfo(val context: PsiElement?, val errorInfos: List<SqlErrorSpecInfo>)

  /**
   * The returned context is where the handler search starts: the RAISE itself when it names an
   * error, otherwise the enclosing handler.
   */
  private fun getErrorInfos(statement: SqlRaiseStatement): RaiseInfo {
    /**
     * A spec that resolves returns at once with the statement as context.
     */
    errorSpecHelper.resolveSpec(statement.errorSpec, statement)?.also {
      return RaiseInfo(statement, listOf(it))
    }

    // no own error spec: take the error specs of the enclosing handler
    val handler = PsiTreeUtil.getParentOfType(statement, SqlExceptionHandler::class.java)
                  ?: return RaiseInfo(null, emptyList())

    /**
     * A bare RAISE inside a handler re-raises that handler's errors; starting the search at the
     * handler makes its own block forbidden, so the error propagates outward.
     */
    val errorInfos = handler.errorSpecs.mapNotNull { errorSpec ->
      errorSpecHelper.resolveSpec(errorSpec, statement)
    }
    return RaiseInfo(handler, errorInfos)
  }

  /**
   * @return true if error raises an exception
   */
  private fun isException(errorInfo: SqlErrorSpecInfo): Boolean {
    // In SQLSTATE, classes 00 (success) and 01 (warning) are not exceptions, and neither is a
    // wildcard of kind WARNING; an unknown state counts as an exception.
    return when (val sqlState = errorInfo.sqlState) {
      is SqlStateInfo.Specific -> !sqlState.value.startsWith("00") && !sqlState.value.startsWith("01")

      is SqlStateInfo.Wildcard -> sqlState.kind != SqlSpecialErrorSpec.Kind.WARNING

      is SqlStateInfo.Unknown -> true
    }
  }

  /**
   * The returned label marks the enter-subroutine instruction emitted here, so a nondeterministic
   * jump can target entry into that handler.
   */
  private fun genJsr(subroutineGraph: SqlFlowGraph): SqlLabel {
    val label = builder!!.newLabel()

    builder!!.bindLabelToNext(label)
    builder!!.genEnterSubroutine(subroutineGraph)

    return label
  }

  /**
   * Collects every distinct handler graph that catches one of the error infos and records whether
   * any exception is left uncaught, then emits the cheapest shape that models those outcomes.
   */
  private fun processRaise(statement: SqlStatement, context: PsiElement?, errorInfos: List<SqlErrorSpecInfo>) {
    var uncaughtException = false

    val handlerGraphs = mutableSetOf<SqlFlowGraph>()

    for (errorInfo in errorInfos) {
      val handler = findApplicableHandler(errorInfo, context)
      val handlerGraph = handler?.let { builder!!.getSubroutineGraph(it) }

      // A set, so two error infos caught by the same handler enter it only once.
      if (handlerGraph != null) {
        handlerGraphs += handlerGraph
      }
      else if (!uncaughtException && isException(errorInfo)) {
        uncaughtException = true
      }
    }

    val isExplicitRaise = statement is SqlRaiseStatement

    // With no handler for an explicit RAISE: throw when an exception is uncaught, otherwise
    // (warnings only, or no error infos) just mark it.
    if (isExplicitRaise && handlerGraphs.isEmpty()) {
      // no need for jump, simple mark or throw
      if (uncaughtException) {
        builder!!.genThrow(statement)
      }
      else {
        builder!!.mark(statement)
      }
    }
    else if (isExplicitRaise && handlerGraphs.size == 1 && !uncaughtException) {
      // Exactly one handler that catches everything: enter it directly, with no nondeterministic
      // choice.
      builder!!.mark(statement)
      builder!!.genEnterSubroutine(handlerGraphs.single())
    }
    else {
      // generate nondeterministic jump to all errors with resuming
      val labels = SmartList<SqlLabel>()

      val nextLabel = builder!!.newLabel()

      // The jump is emitted before its targets exist; the handler entry labels, the throw label
      // and, for non-RAISE statements, the continuation label are appended to this same list
      // below.
      builder!!.genNondeterministicJump(labels)

      // Each handler entry is followed by a jump to nextLabel, so after the handler returns,
      // execution continues after the statement.
      for (handlerGraph in handlerGraphs) {
        labels += genJsr(handlerGraph)
        builder!!.genJump(nextLabel)
      }

      // The throw is also a nondeterministic choice; an explicit RAISE whose errors are all caught
      // or non-exceptional is marked instead.
      if (uncaughtException) {
        val failedLabel = builder!!.newLabel()
        labels += failedLabel

        builder!!.bindLabelToNext(failedLabel)

        builder!!.genThrow(statement)
      }
      else if (isExplicitRaise) {
        builder!!.mark(statement)
      }

      // Only a statement that may not fail, like a SELECT, keeps the plain path on which no error
      // occurs.
      if (!isExplicitRaise) {
        labels += nextLabel
      }

      builder!!.bindLabelToNext(nextLabel)
    }
  }

  override fun visitSqlRaiseStatement(statement: SqlRaiseStatement) {
    // An empty error-info list makes processRaise only mark the statement, or throw nothing.
    val (context, errorInfos) = getErrorInfos(statement)

    processRaise(statement, context, errorInfos)
  }

  override fun visitSqlSelectStatement(statement: SqlSelectStatement) {
    // When the dialect has a not-found error spec, a SELECT may raise it, so handler routing is
    // emitted before the SELECT's normal traversal.
    errorSpecHelper.getNotFoundErrorSpec()?.also {
      processRaise(statement, statement, listOf(it))
    }

    super.visitSqlSelectStatement(statement)
  }

  override fun visitSqlStatement(statement: SqlStatement) {
    // OPEN and CLOSE share one branch and pick the operation by element type; a missing cursor
    // reference is passed as null.
    when (statement.elementType) {
      SQL_OPEN_CURSOR_STATEMENT, SQL_CLOSE_CURSOR_STATEMENT -> {
        val cursorRef = SqlImplUtil.getChildOfType(statement, SQL_CURSOR_REFERENCE) as? SqlReferenceExpression

        builder!!.genCursorOp(statement, cursorRef, if (statement.elementType == SQL_OPEN_CURSOR_STATEMENT)
          SqlCursorInstruction.CursorOperation.OPEN
        else
          SqlCursorInstruction.CursorOperation.CLOSE
        )
      }
      SQL_FETCH_STATEMENT -> {
        val cursorRef = SqlImplUtil.getChildOfType(statement, SQL_CURSOR_REFERENCE) as? SqlReferenceExpression

        builder!!.genCursorOp(statement, cursorRef, SqlCursorInstruction.CursorOperation.FETCH)
      }
      else -> {
        // Statements built around an assignment or binary expression are handled through that
        // child, so SET-style assignments reach genAssignment instead of a bare mark.
        if (statement.firstChild is SqlSetAssignment || statement.firstChild is SqlBinaryExpression) {
          (statement.firstChild as SqlElement).accept(this)
          return
        }

        builder!!.mark(statement)
      }
    }
  }

  /**
   * Each handler becomes its own subroutine graph, registered in the enclosing builder for later
   * lookup by raises.
   */
  override fun visitSqlExceptionClause(exceptionClause: SqlExceptionClause) {
    for (handler in exceptionClause.handlers) {
      processSubroutine(handler) {
        for (element in handler.body) {
          element.accept(this)
        }

        // Ends every EXCEPTION-clause handler by leaving the enclosing block; these handlers have
        // no CONTINUE kind.
        genExceptionHandlerExit(handler)
      }
    }
  }

  override fun visitSqlParenthesizedExpression(expression: SqlParenthesizedExpression) {
    val expressionList = expression.expressionList
    // Only the first expression in the parentheses passes its value on; an empty list makes the
    // parentheses a plain expression.
    copyValue(expressionList.firstOrNull(), expression)
  }

  override fun visitSqlReferenceExpression(expression: SqlReferenceExpression) {
    val referenceTarget = expression.resolve()

    // Only references that resolve to a variable definition are reads; columns, tables and
    // unresolved names become plain expressions.
    if (referenceTarget is SqlVariableDefinition) {
      builder!!.genVariableRead(expression, referenceTarget)
    }
    else {
      visitSqlExpression(expression)
    }
  }

  override fun visitSqlSetAssignment(assignment: SqlSetAssignment) {
    val variable = (assignment.lValue as? SqlReferenceExpression)?.resolve()?.let { it as? SqlVariableDefinition }
    // Assignments to something other than a resolved variable are only marked, and their right
    // side is not evaluated.
    if (variable == null) {
      builder!!.mark(assignment)

      return
    }

    val rValue = assignment.rValue?.let { processAndGetValue(it) }
    builder!!.genAssignment(assignment, variable, rValue)
  }

  override fun visitSqlBinaryExpression(expression: SqlBinaryExpression) {
    // A named parameter value such as name => expr takes the value of its right operand.
    if (expression is SqlNamedParameterValueExpression) {
      copyValue(expression.rOperand, expression)
    }
    else if (expression.opSign == SqlCommonTokens.SQL_OP_ASSIGN) {
      // A := whose left side is not a resolved variable falls back to a plain expression.
      val variable = (expression.lOperand as? SqlReferenceExpression)?.resolve()?.let { it as? SqlVariableDefinition }
                     ?: return visitSqlExpression(expression)

      val rValue = expression.rOperand?.let { processAndGetValue(it) }

      builder!!.genAssignment(expression, variable, rValue)
    }
    else {
      visitSqlExpression(expression)
    }
  }

  override fun visitSqlFunctionCallExpression(functionCall: SqlFunctionCallExpression) {
    // Argument values keep call order; arguments that bind no value are left out of the list.
    val argumentValues = functionCall.parameterList?.expressionList?.let { parameters ->
      parameters.mapNotNull { argument ->
        argument.accept(this)
        builder!!.getElementValue(argument)
      }
    } ?: emptyList()

    builder!!.genCall(functionCall, argumentValues)
  }

  override fun visitSqlCaseExpression(caseExpression: SqlCaseExpression) {
    caseExpression.expression?.accept(this)

    val branchInfos = getBranchInfos(caseExpression)
    processBranching(branchInfos)

    // Only branches whose outcome is exactly one expression add a value; the CASE expression's own
    // value is the merge of those branch results.
    val outputValues = branchInfos
      .mapNotNull { branchInfo ->
        val result = branchInfo.outcome.singleOrNull<SqlElement>() as? SqlExpression ?: return@mapNotNull null
        getBoundValue(result)
      }

    builder!!.genMerge(caseExpression, outputValues)
  }

  override fun visitSqlExpression(expression: SqlExpression) {
    // A reference that is a definition's own name element declares a name and is not read, so no
    // expression is generated for it.
    if (expression is SqlReferenceExpression && expression.parent is SqlDefinition && (expression.parent as SqlDefinition).nameElement == expression) return

    builder!!.genExpression(expression)
  }
}
