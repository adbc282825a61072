/*
 * Creates and retypes data-flow values for SQL elements, and runs the SQL data-flow analysis over
 * a single expression to find its constant result. The create functions build a variable from a
 * descriptor bound to the element and an optional qualifier. They then write an optional type for
 * that variable into the given memory state, so the caller's state must be the one the analysis
 * continues with.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.interpreter.RunnerResult
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.impl.sqlDialect

/**
 * Variables are retyped in place in the memory state, so later reads see the new type. Any other
 * value is immutable, so a fresh value of the target type is returned instead.
 */
internal fun DfaValue.castToType(type: DfType, factory: DfaValueFactory, state: DfaMemoryState): DfaValue {
  val myType = state.getDfType(this)
  if (myType == type) return this

  if (this is DfaVariableValue) {
    state.setDfType(this, type)
    return this
  }
  return factory.fromDfType(type)
}

internal fun createTableValue(element: PsiElement, qualifier: DfaValue?, factory: DfaValueFactory, state: DfaMemoryState, type: DfType? = null): DfaValue {
  val value = SqlTableDescriptor(element).createValue(factory, qualifier)
  if (type != null) state.setDfType(value, type)
  return value
}

internal fun createScalarValue(element: PsiElement, qualifier: DfaValue?, factory: DfaValueFactory, state: DfaMemoryState, type: DfType? = null): DfaValue {
  val value = SqlScalarDescriptor(element).createValue(factory, qualifier)
  if (type != null) state.setDfType(value, type)
  return value
}

internal fun createValue(element: PsiElement, qualifier: DfaValue?, factory: DfaValueFactory, state: DfaMemoryState, type: DfType? = null): DfaValue {
  val descriptor = SqlVariableDescriptor.createVariableDescriptor(element)
  val value1 = descriptor?.createValue(factory, qualifier)
  if (value1 != null) {
    if (type != null) state.setDfType(value1, type)
    return value1
  }
  // An element with no variable descriptor gets an untracked value: the given type, or else
  // unknown with the element's nullability.
  val type1 = type ?: unknown(SqlDfaNullability.getElementNullability(element))
  return factory.fromDfType(type1)
}

/**
 * Starts from a single fresh memory state. If the flow can't be built, the analysis isn't OK, or
 * no result is recorded for this expression, the result is UNKNOWN.
 */
fun SqlExpression.computeConstantExpression(): SqlDataFlowInstructionVisitor.ConstantResult {
  val runner = SqlDataFlowRunner(project)
  val flow = runner.buildFlow(this, sqlDialect) ?: return SqlDataFlowInstructionVisitor.ConstantResult.UNKNOWN
  val listener = SqlDataFlowInstructionVisitor()
  val initialStates = listOf(runner.createMemoryState())
  if (runner.analyzeFlow(listener, initialStates, flow) != RunnerResult.OK) return SqlDataFlowInstructionVisitor.ConstantResult.UNKNOWN
  return listener.constantExpressions[this] ?: SqlDataFlowInstructionVisitor.ConstantResult.UNKNOWN
}
