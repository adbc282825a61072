/*
 * Builds flow graphs for SQL routines and analyses them for unreachable instructions, possible
 * cursor states, and the non-jump instructions that lead into the exit and error points. Cursor
 * analysis walks predecessors back from the exit point in post order. For each instruction it
 * keeps a map from cursor definition to possible states, which its predecessors feed. Reachability
 * walks successors forward from the entry point and recurses into nested subroutine graphs.
 */
package com.intellij.sql.dataFlow

import com.intellij.openapi.progress.ProgressManager
import com.intellij.sql.dataFlow.instructions.SqlAssignmentInstruction
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction
import com.intellij.sql.dataFlow.instructions.SqlEnterSubroutineInstruction
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlInstruction
import com.intellij.sql.dataFlow.instructions.SqlInstructionVisitor
import com.intellij.sql.dataFlow.instructions.SqlJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlPseudoValueSource
import com.intellij.sql.dataFlow.instructions.SqlSubroutineDefinitionInstruction
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.impl.sqlDialect
import com.intellij.util.containers.JBIterator
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.Stack
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * The graph is read from the visitor only after the routine has been visited.
 */
fun SqlRoutineDefinition.buildFlowGraph(): SqlFlowGraph {
  val visitor = sqlDialect.createDFAVisitor()
  accept(visitor)
  return visitor.flowGraph
}

fun SqlFlowGraph.accept(visitor: SqlInstructionVisitor) = instructions.forEach { it.accept(visitor) }

/**
 * A depth-first walk from the entry point removes each popped instruction, and whatever is never
 * popped stays in the result. Repeat pops do nothing because remove returns false.
 */
fun SqlFlowGraph.findUnreachableInstructions(): Set<SqlInstruction> {
  val unprocessed = LinkedHashSet(instructions)
  val stack = Stack<SqlInstruction>()
  stack.push(entryPoint)
  while (!stack.empty()) {
    stack.pop().let { instruction ->
      if (unprocessed.remove(instruction)) {
        // The called subroutine's instructions are put back, so they count as unreachable unless
        // the walk pops them afterwards.
        if (instruction is SqlEnterSubroutineInstruction) {
          unprocessed.addAll(instruction.jumpTo.instructions)
        }
        if (instruction is SqlSubroutineDefinitionInstruction) {
          unprocessed.addAll(instruction.flowGraph.findUnreachableInstructions())
        }
        instruction.successors.forEach { stack.push(it) }
      }
    }
  }
  return unprocessed
}

fun SqlFlowGraph.computeCursorStates(): Map<SqlCursorInstruction, Set<CursorState>> {
  // Cursors start open on Greenplum and closed on every other DBMS.
  val isInitiallyOpen = source.sqlDialect.dbms.isGreenplum
  val initialState = if (isInitiallyOpen) CursorState.OPEN else CursorState.CLOSE
  val states = LinkedHashMap<SqlInstruction, MutableMap<SqlDefinition, MutableSet<CursorState>>>()
  // walk backwards from the exit point, staying within this graph's source
  val traverser = JBTreeTraverser<SqlInstruction>({ instr ->
    states[instr] = LinkedHashMap()
    // This also creates each expanded instruction's empty state map, so states[inst]!! holds
    // later. Predecessors that were already expanded or that belong to another source are not
    // followed.
    instr.predecessors.filter { it !in states && it.ownerGraph.source == this.source }
  }).withRoot(exitPoint)
  val it = traverser.postOrderDfsTraversal().typedIterator<JBIterator<SqlInstruction>>()
  // States flow only from predecessors already connected to the entry point, and an instruction
  // joins this set once any of its predecessors is in it.
  val hasProcessedPathToEntryPoint = mutableSetOf<SqlInstruction>(entryPoint)
  while (it.advance()) {
    ProgressManager.checkCanceled()
    val inst = it.current()
    val currentStates = states[inst]!!
    val currentDef = (inst as? SqlCursorInstruction)?.reference?.resolve() as? SqlDefinition
    inst.predecessors.forEach { predecessor ->
      if (hasProcessedPathToEntryPoint.contains(predecessor)) {
        hasProcessedPathToEntryPoint.add(inst)
        updateStates(predecessor, currentDef, states, currentStates, initialState)
      }
    }
  }
  return extractCursorInstructionsStates(states)
}

/**
 * Keeps each cursor instruction's states for its own cursor, and leaves out unresolved references
 * and cursors with no recorded state.
 */
private fun extractCursorInstructionsStates(states: Map<SqlInstruction, Map<SqlDefinition, Set<CursorState>>>): Map<SqlCursorInstruction, Set<CursorState>> {
  return LinkedHashMap<SqlCursorInstruction, Set<CursorState>>().also { cursorInstructionsStates ->
    states.forEach { inst, value ->
      if (inst is SqlCursorInstruction) {
        (inst.reference?.resolve() as? SqlDefinition ?: return@forEach).let { def ->
          value[def]?.let { cursorInstructionsStates[inst] = it }
        }
      }
    }
  }
}

/**
 * Applies one edge: the predecessor's states are unioned into the current map, except for the
 * cursor the predecessor changes, which gets only its new state. For example, a predecessor that
 * closes c and holds {c: {OPEN}} gives the current instruction {c: {CLOSE}}.
 */
private fun updateStates(predecessor: SqlInstruction,
                         currentDef: SqlDefinition?,
                         states: MutableMap<SqlInstruction, MutableMap<SqlDefinition, MutableSet<CursorState>>>,
                         currentStates: MutableMap<SqlDefinition, MutableSet<CursorState>>,
                         initialState: CursorState) {
  val prevStates = states[predecessor] ?: LinkedHashMap()
  val (prevDef, updatedState) = getDefinitionAndState(predecessor)
  // A cursor not yet seen starts at initialState, and this writes into the predecessor's stored
  // map when it has one.
  if (currentDef != null && !prevStates.containsKey(currentDef)) prevStates[currentDef] = mutableSetOf(initialState)
  currentStates.merge(prevStates, out = prevDef)
  if (prevDef != null && updatedState != null) {
    currentStates.getOrPut(prevDef) { LinkedHashSet() }.add(updatedState)
  }
}

private fun MutableMap<SqlDefinition, MutableSet<CursorState>>.merge(from: Map<SqlDefinition, Set<CursorState>>,
                                                                     out: SqlDefinition?) {
  from.forEach { (cursor, cursorStates) -> if (cursor != out) getOrPut(cursor) { LinkedHashSet() }.addAll(cursorStates) }
}

/**
 * Returns the cursor definition an instruction changes and its new state, or two nulls. Any
 * operation other than CLOSE counts as opening.
 */
private fun getDefinitionAndState(inst: SqlInstruction): Pair<SqlDefinition?, CursorState?> {
  var def: SqlDefinition? = null
  var state: CursorState? = null
  when(inst) {
    is SqlCursorInstruction -> {
      def = inst.reference?.resolve() as? SqlDefinition
      state = if (inst.op == SqlCursorInstruction.CursorOperation.CLOSE) CursorState.CLOSE else CursorState.OPEN
    }
    is SqlAssignmentInstruction -> {
      // Assigning a query expression changes nothing, while any other assignment makes the target
      // UNKNOWN.
      if ((inst.rValue?.source as? SqlPseudoValueSource.Psi)?.element !is SqlQueryExpression) {
        def = inst.lValue as SqlDefinition?
        state = CursorState.UNKNOWN
      }
    }
    else -> {}
  }
  return def to state
}

/**
 * Looks through jump instructions before the exit and error points to the instructions behind
 * them, and one reached along several paths is added each time.
 */
fun SqlFlowGraph.findExitPoints(): Collection<SqlInstruction> {
  val candidates = ArrayDeque<SqlInstruction>()
  val result = mutableListOf<SqlInstruction>()

  candidates.addAll(exitPoint.predecessors)
  candidates.addAll(errorPoint.predecessors)
  while(candidates.isNotEmpty()){
    val candidate = candidates.poll()
    when(candidate){
      is SqlJumpInstruction -> candidate.predecessors.forEach { candidates.offer(it) }
      else -> result.add(candidate)
    }
  }
  return result
}

/**
 * Starts with the receiver and follows parentBuilder until it returns null.
 */
fun SqlFlowGraphBuilder.parentBuilders() : Sequence<SqlFlowGraphBuilder>{
  return generateSequence(this, SqlFlowGraphBuilder::parentBuilder)
}

fun SqlFlowGraph.parentGraphs(): Sequence<SqlFlowGraph> {
  return generateSequence(this, SqlFlowGraph::parent)
}
