package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SourceBreakpoint
import org.eclipse.lsp4j.debug.StackFrame
import org.eclipse.lsp4j.debug.Variable

/** A 0-based line, as the editor and the breakpoints count. */
@JvmInline
value class Line0(val value: Int)

/** A 1-based line, as the debug adapter counts (lines start at 1 unless the client asks otherwise). */
@JvmInline
value class Line1(val value: Int)

fun getLine0(position: XSourcePosition): Line0 = Line0(position.line)

fun getLine0(breakpoint: XLineBreakpoint<*>): Line0 = Line0(breakpoint.line)

fun getLine0(frame: StackFrame): Line0 = Line0(frame.line - 1)

fun getLine0(breakpoint: Breakpoint): Line0 = Line0((breakpoint.line ?: 0) - 1)

fun getLine1(position: XSourcePosition): Line1 = Line1(position.line + 1)

fun getLine1(breakpoint: XLineBreakpoint<*>): Line1 = Line1(breakpoint.line + 1)

fun getLine1(frame: StackFrame): Line1 = Line1(frame.line)

fun getLine1(breakpoint: Breakpoint): Line1 = Line1(breakpoint.line ?: 0)

fun SourceBreakpoint.setLine1(line1: Line1) {
  line = line1.value
}

/** The scope entry under which the adapter lists the ARGVn values of a macro call. */
internal const val MACRO_ARGS_VARIABLE_NAME = "MacroArguments"

internal fun isMacroArgs(variable: Variable): Boolean = variable.name == MACRO_ARGS_VARIABLE_NAME

/** A copy of the variable with [change] applied to it. */
fun Variable.copy(change: Variable.() -> Unit): Variable {
  val source = this
  return Variable().apply {
    name = source.name
    value = source.value
    type = source.type
    presentationHint = source.presentationHint
    evaluateName = source.evaluateName
    variablesReference = source.variablesReference
    namedVariables = source.namedVariables
    indexedVariables = source.indexedVariables
    memoryReference = source.memoryReference
    change()
  }
}
