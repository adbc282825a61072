/*
 * Evaluates an expression typed during a CMake DAP debug session for the current frame and reports
 * it to the callback as a value named "result". Macro call arguments known at the expression's
 * position are answered locally; anything else goes to the debug server as a DAP evaluate request.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.util.io.await
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.jetbrains.cidr.cpp.execution.debugger.CMakeDapDebugProcess.CMakeDapNamedValue
import org.eclipse.lsp4j.debug.EvaluateArguments

suspend fun CMakeDapDebugProcess.CMakeDapEvaluator.evaluateExpression(
    expression: String,
    expressionPosition: XSourcePosition?,
    callback: XDebuggerEvaluator.XEvaluationCallback
) {
  // Trimming keeps surrounding whitespace from breaking the macro-argument name lookup and from
  // reaching the server.
  val expr = expression.trim()

  // Macro arguments are resolved locally instead of asking the debug server
  frame.getMacroCallArgs(expressionPosition)?.takeIf { it.isMacroArgument(expr) }?.let {
    val arg = it.variableByName[expr]
    val value = arg?.value ?: ""
    // Returning here skips the server round trip; an unknown argument yields an empty value with
    // reference 0.
    return callback.evaluated(CMakeDapNamedValue(proc, "result", value, arg?.variablesReference ?: 0, true, false, false))
  }

  val server = proc.myServer
  val arguments = EvaluateArguments().apply {
    this.expression = expr
    this.frameId = frame.dapFrame.id
  }
  // Suspends until the server responds to the request tied to this frame's DAP id.
  val result = server.evaluate(arguments).await()
  callback.evaluated(CMakeDapNamedValue(proc, "result", result.result, result.variablesReference, true, false, false))
}
