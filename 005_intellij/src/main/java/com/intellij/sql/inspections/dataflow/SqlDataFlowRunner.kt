/*
 * Runs the platform's standard data-flow interpreter over SQL. buildFlow turns a PSI element into
 * a ControlFlow, createMemoryState supplies SQL memory states, and analyzeFlow starts the
 * interpreter at instruction 0 once for each initial state, reporting events to the given
 * listener. Callers build the flow before analyzing it, and cancel works only after analyzeFlow
 * has assigned the lateinit interpreter. One DfaValueFactory is shared by the flow builder and
 * every memory state.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.interpreter.RunnerResult
import com.intellij.codeInspection.dataFlow.interpreter.StandardDataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.DfaListener
import com.intellij.codeInspection.dataFlow.lang.ir.ControlFlow
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.sql.SqlFlowAnalyser
import com.intellij.util.containers.ContainerUtil

class SqlDataFlowRunner(project: Project, private val valueFactory: DfaValueFactory = DfaValueFactory(project)) {
  /**
   * Replaced on each interpret call, so it always refers to the latest run.
   */
  lateinit var interpreter: StandardDataFlowInterpreter

  fun cancel() = interpreter.cancel()

  fun buildFlow(element: PsiElement, dialect: SqlLanguageDialectEx): ControlFlow? {
    try {
      return SqlFlowAnalyser.buildFlow(element, valueFactory, dialect)
    }
    catch (e: Throwable) {
      // Cancellation is rethrown unchanged so that the platform can stop the work.
      if (e is ProcessCanceledException) throw e
      // Runtime exceptions and assertion failures are logged with the element's text attached and
      // produce a null flow; any other Throwable is rethrown.
      if (e is RuntimeException || e is AssertionError) {
        LOG.error("Error building control flow", e, Attachment("select_statement.txt", element.text))
        return null
      }
      throw e
    }
  }

  fun analyzeFlow(listener: DfaListener, initialStates: Collection<DfaMemoryState>, flow: ControlFlow?): RunnerResult {
    // The flow must be non-null; a null returned by buildFlow fails here with a
    // NullPointerException.
    flow!!
    val startingStates = createInitialInstructionStates(initialStates, flow)
    // With no initial states nothing is interpreted, and the result is ABORTED.
    return if (startingStates.isEmpty()) RunnerResult.ABORTED else interpret(listener, flow, startingStates)
  }

  fun createMemoryState(): DfaMemoryState {
    return SqlDfaMemoryState(valueFactory)
  }

  private fun interpret(listener: DfaListener, flow: ControlFlow, startingStates: List<DfaInstructionState>): RunnerResult {
    interpreter = createInterpreter(listener, flow)
    val result = interpreter.interpret(startingStates)
    return result
  }

  private fun createInterpreter(listener: DfaListener, flow: ControlFlow): StandardDataFlowInterpreter {
    return StandardDataFlowInterpreter(flow, listener)
  }

  private fun createInitialInstructionStates(memStates: Collection<DfaMemoryState>, flow: ControlFlow): List<DfaInstructionState> {
    // Each memory state gets its own starting state at the first instruction.
    return ContainerUtil.map(memStates) { DfaInstructionState(flow.getInstruction(0), it) }
  }

  companion object {
    private val LOG = Logger.getInstance(SqlDataFlowRunner::class.java)
  }

}
