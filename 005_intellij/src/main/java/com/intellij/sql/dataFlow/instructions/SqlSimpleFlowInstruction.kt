package com.intellij.sql.dataFlow.instructions

/**
 * An instruction after which control falls through to the next one of its graph.
 */
interface SqlSimpleFlowInstruction : SqlInstruction {
  /** The next instruction of the graph; null at its end. */
  val next: SqlInstruction?
}
