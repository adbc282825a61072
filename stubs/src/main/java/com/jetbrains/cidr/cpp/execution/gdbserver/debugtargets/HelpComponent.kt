// Stand-in for the C/C++ IDE's GDB-server help panel of a debug-target editor: shows the server command it would
// describe, and keeps the executable history.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JTextArea
import javax.swing.JTextField
import kotlinx.coroutines.CoroutineScope

class HelpComponent(val project: Project, val coroutineScope: CoroutineScope, val parentDisposable: Disposable) {
  private val text = JTextArea(5, 40).apply { isEditable = false }

  val component: JComponent get() = text

  var argumentsEditor: JTextField? = null

  val historyProvider: () -> List<String> = { getHistory(HISTORY_KEY) }

  fun notifyExecutableChanged(executable: String, workingDirectory: String, environment: EnvironmentVariablesData) {
    text.text = if (executable.isBlank()) "" else "$executable (working directory: ${workingDirectory.ifBlank { "-" }})"
  }

  companion object {
    const val HISTORY_KEY: String = "cidr.debugtargets.gdbserver.executionPathHistory"
  }
}
