/*
 * Declares the operations for building an SQL control-flow graph: creating and placing labels,
 * attaching pseudo values to PSI elements, tracking nested blocks and emitting instructions. A
 * label is created first and positioned later, so a forward jump can target code that is not yet
 * generated. enterBlock and exitBlock both take the element, so a block is closed by naming the
 * element it was opened for, while currentBlock and BlockInfo.parent form the chain of open
 * blocks. Subroutines are passed around as whole SqlFlowGraph objects, and routineInfo holds the
 * labels of the routine being built.
 */
package com.intellij.sql.dataFlow

import com.intellij.sql.dataFlow.instructions.SqlAssignmentInstruction
import com.intellij.sql.dataFlow.instructions.SqlCallInstruction
import com.intellij.sql.dataFlow.instructions.SqlConditionalJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction
import com.intellij.sql.dataFlow.instructions.SqlEnterSubroutineInstruction
import com.intellij.sql.dataFlow.instructions.SqlExpressionInstruction
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlInstruction
import com.intellij.sql.dataFlow.instructions.SqlJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlLabel
import com.intellij.sql.dataFlow.instructions.SqlLeaveSubroutineInstruction
import com.intellij.sql.dataFlow.instructions.SqlMarkInstruction
import com.intellij.sql.dataFlow.instructions.SqlMergeInstruction
import com.intellij.sql.dataFlow.instructions.SqlNondeterministicJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlPseudoValue
import com.intellij.sql.dataFlow.instructions.SqlPseudoValueSource
import com.intellij.sql.dataFlow.instructions.SqlReadVariableInstruction
import com.intellij.sql.dataFlow.instructions.SqlReturnInstruction
import com.intellij.sql.dataFlow.instructions.SqlSpecialBinaryOpInstruction
import com.intellij.sql.dataFlow.instructions.SqlSubroutineDefinitionInstruction
import com.intellij.sql.dataFlow.instructions.SqlThrowInstruction
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlVariableDefinition

interface SqlFlowGraphBuilder {
  val parentBuilder: SqlFlowGraphBuilder?
  val routineInfo: RoutineInfo

  // region labels

  fun newLabel(description: String? = null): SqlLabel

  /**
   * The label points at whatever instruction is generated after this call, so it must be called
   * before the target is emitted, not after.
   */
  fun newLabelToNext(description: String? = null): SqlLabel {
    val label = newLabel(description)
    bindLabelToNext(label)
    return label;
  }

  fun bindLabelToNext(label: SqlLabel)

  fun bindLabel(label: SqlLabel, instruction: SqlInstruction)

  fun bindLabel(label: SqlLabel, element: SqlElement)

  // endregion

  // region values

  fun newPseudoValue(source: SqlPseudoValueSource): SqlPseudoValue

  /**
   * Returns null when no value is bound; the nullable value parameters of genSpecialBinaryOp,
   * genAssignment, genConditionalJump and genReturn accept such a result directly.
   */
  fun getElementValue(element: SqlElement): SqlPseudoValue?

  fun bindValueToElement(value: SqlPseudoValue, element: SqlElement)

  // endregion

  fun getElementMark(element: SqlElement): SqlMarkInstruction?

  fun getSubroutineGraph(subroutine: SqlElement): SqlFlowGraph?

  // region blocks

  val currentBlock: BlockInfo?

  fun enterBlock(element: SqlElement): BlockInfo

  fun getBlockInfo(element: SqlElement): BlockInfo?

  fun exitBlock(element: SqlElement)

  // endregion

  // region generating instructions

  fun mark(element: SqlElement): SqlMarkInstruction

  fun genCursorOp(
    element: SqlStatement,
    reference: SqlReferenceExpression?,
    op: SqlCursorInstruction.CursorOperation
  ): SqlCursorInstruction

  fun genSubroutineDefinition(flowGraph: SqlFlowGraph): SqlSubroutineDefinitionInstruction

  fun genVariableRead(expression: SqlReferenceExpression, variable: SqlVariableDefinition): SqlReadVariableInstruction

  fun genExpression(expression: SqlExpression): SqlExpressionInstruction

  fun genCall(expression: SqlFunctionCallExpression, arguments: List<SqlPseudoValue>): SqlCallInstruction

  fun genSpecialBinaryOp(
    kind: SqlSpecialBinaryOpInstruction.Kind,
    lOperand: SqlPseudoValue?,
    rOperand: SqlPseudoValue?
  ): SqlSpecialBinaryOpInstruction

  fun genAssignment(element: SqlElement, lValue: SqlVariableDefinition, rValue: SqlPseudoValue?): SqlAssignmentInstruction

  fun genJump(jumpTo: SqlLabel): SqlJumpInstruction

  fun genConditionalJump(
    conditionValue: SqlPseudoValue?,
    jumpToWhenTrue: SqlLabel,
    jumpToWhenFalse: SqlLabel
  ): SqlConditionalJumpInstruction

  /**
   * Takes no condition, so the choice among the target labels does not depend on any pseudo value.
   */
  fun genNondeterministicJump(targets: List<SqlLabel>): SqlNondeterministicJumpInstruction

  fun genEnterSubroutine(jumpTo: SqlFlowGraph): SqlEnterSubroutineInstruction

  fun genLeaveSubroutine(): SqlLeaveSubroutineInstruction

  /**
   * genReturn and genThrow take no target label, unlike genJump and genConditionalJump.
   */
  fun genReturn(statement: SqlElement, returnedValue: SqlPseudoValue?): SqlReturnInstruction

  fun genThrow(statement: SqlStatement): SqlThrowInstruction

  fun genMerge(element: SqlElement, inputValues: List<SqlPseudoValue>): SqlMergeInstruction

  // endregion

  val graph: SqlFlowGraph

  /**
   * parent links to the enclosing BlockInfo and is null at the outermost block, which gives the
   * chain behind currentBlock.
   */
  class BlockInfo(val element: SqlElement, val parent: BlockInfo?, val startLabel: SqlLabel, val endLabel: SqlLabel)

  /**
   * exitLabel, errorLabel and sinkLabel are read-only, so the targets of each routine are fixed
   * when its RoutineInfo is built.
   */
  class RoutineInfo(val routine: SqlElement, val exitLabel: SqlLabel, val errorLabel: SqlLabel, val sinkLabel: SqlLabel)
}
