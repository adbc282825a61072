package com.intellij.sql.dataFlow.instructions

/**
 * One step of an SQL flow graph: its place in the graph's instruction list, the labels it may jump to and the
 * instructions that may run right after and right before it.
 */
interface SqlInstruction {
  val index: Int
  val ownerGraph: SqlFlowGraph
  val successors: Collection<SqlInstruction>
  val predecessors: Collection<SqlInstruction>
  val incomingLabels: Collection<SqlLabel>
  val labels: Collection<SqlLabel>

  fun accept(visitor: SqlInstructionVisitor)
}
