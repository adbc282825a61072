package com.intellij.sql.dataFlow.instructions

/**
 * "name: description" when a description exists, otherwise just the name.
 */
val SqlLabel.fullName: String get() =
  if (description != null) "$name: $description" else name

/**
 * A jump target of a flow graph: named when made, bound to an instruction later.
 */
interface SqlLabel {
  val name: String
  val description: String?

  /** The instruction the label is bound to; null while it is unbound. */
  val instruction: SqlInstruction?
}
