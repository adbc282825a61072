package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.util.Key

/** Reads the output of a tool line by line (git ends its progress lines with '\r'). */
interface CommandLineOutputParser {
  fun parseLine(line: String)
}

/** Hands every complete output line of a process to its parser. */
class CommandLineProcessListener(private val parser: CommandLineOutputParser) : ProcessListener {
  private val pending = StringBuilder()
  private var afterCr = false

  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    val text = event.text ?: return
    synchronized(pending) {
      pending.append(text)
      var end = pending.indexOfFirst { it == '\n' || it == '\r' }
      while (end >= 0) {
        if (!(afterCr && end == 0 && pending[0] == '\n')) parser.parseLine(pending.substring(0, end))
        afterCr = pending[end] == '\r'
        pending.delete(0, end + 1)
        end = pending.indexOfFirst { it == '\n' || it == '\r' }
      }
    }
  }

  override fun processTerminated(event: ProcessEvent) {
    synchronized(pending) {
      if (pending.isNotEmpty()) parser.parseLine(pending.toString())
      pending.setLength(0)
    }
  }
}
