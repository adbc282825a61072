package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlControlFlowHolder

/**
 * The instructions of one routine or block of SQL code, in order, with its entry, exit, error and sink points and the
 * graph it is nested in.
 */
interface SqlFlowGraph {
  val instructions: List<SqlInstruction>
  val source: SqlControlFlowHolder
  val parent: SqlFlowGraph?
  val entryPoint: SqlEntryInstruction
  val exitPoint: SqlExitInstruction
  val errorPoint: SqlErrorInstruction
  val sinkPoint: SqlSinkInstruction
}
