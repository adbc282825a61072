package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryStateImpl
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory

/**
 * The memory state a SQL control flow runs on; a copy stays a SQL state.
 */
class SqlDfaMemoryState : DfaMemoryStateImpl {
  constructor(factory: DfaValueFactory) : super(factory)

  private constructor(toCopy: SqlDfaMemoryState) : super(toCopy)

  override fun createCopy(): DfaMemoryState = SqlDfaMemoryState(this)
}
