package com.intellij.clion.embedded.execution.custom

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Resets the microcontroller of a running debug session by sending the reset command to the debugger.
 */
class McuResetAction(private val handler: ProcessHandler, val command: String) : DumbAwareAction(EmbeddedBundle.message("action.reset.mcu")) {
  override fun actionPerformed(e: AnActionEvent) {
    val input = handler.processInput
    if (input == null) {
      handler.notifyTextAvailable(EmbeddedBundle.message("reset.mcu.no.input", command) + "\n", ProcessOutputTypes.SYSTEM)
      return
    }
    input.write((command + "\n").toByteArray())
    input.flush()
  }

  companion object {
    /** Adds the reset action unless the command is blank. */
    @JvmStatic
    fun addResetMcuAction(actions: MutableList<in AnAction>, handler: ProcessHandler, command: String) {
      if (command.isNotBlank()) actions.add(McuResetAction(handler, command))
    }
  }
}
