package com.intellij.clion.embedded.execution.rtos

import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.memory.Address

/**
 * A GDB thread shown as the RTOS task it runs: task id, state and name, stack top and current instruction.
 */
class RtosLLThread(
  val gdbId: Long,
  val taskId: Long,
  val taskState: String,
  val taskName: String,
  val stackTop: Long,
  val curri: Long,
) : LLThread(gdbId, taskId.toString(), taskName) {
  constructor(gdbId: Long, taskId: Long, taskState: String, taskName: String, stackTop: Address, curri: Long)
    : this(gdbId, taskId, taskState, taskName, stackTop.unsignedLongValue, curri)
}
