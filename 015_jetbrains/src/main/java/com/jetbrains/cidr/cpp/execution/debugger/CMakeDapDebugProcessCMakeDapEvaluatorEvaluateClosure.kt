/*
 * Wraps one evaluation request as a suspend function; invoking it passes the expression, its
 * position and the callback to the evaluator, which reports through that callback.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator

internal class CMakeDapDebugProcessCMakeDapEvaluatorEvaluateClosure(
  private val expression: String,
  private val evaluator: CMakeDapDebugProcess.CMakeDapEvaluator,
  private val expressionPosition: XSourcePosition?,
  private val callback: XDebuggerEvaluator.XEvaluationCallback,
) : suspend () -> Unit {
  override suspend fun invoke() {
    evaluator.evaluateExpression(expression, expressionPosition, callback)
  }
}
