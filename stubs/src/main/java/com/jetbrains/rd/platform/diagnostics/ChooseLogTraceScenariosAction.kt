// Stand-in for the rd platform's Choose Trace Scenarios (Help | Diagnostic Tools; our id ChooseTraceScenarios): lists
// the trace scenarios with their categories; the user picks those whose name starts with -Didea.popup.answer=TEXT, and
// the trace of their frontend categories is turned on (the backend's categories are printed: the stand-in backend
// keeps no log settings).
package com.jetbrains.rd.platform.diagnostics

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger

class ChooseLogTraceScenariosAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val answer = System.getProperty("idea.popup.answer")
    for (scenario in RdLogTraceScenarios.all) {
      val (frontend, backend) = scenario.categories.partition { it.startsWith("#") }
      Host.out("[trace scenarios] ${scenario.id}: frontend ${frontend.joinToString()}; backend ${backend.joinToString()}")
      if (answer == null || !scenario.id.startsWith(answer)) continue
      frontend.forEach { Logger.getInstance(it).setLevel(LogLevel.TRACE) }
      Host.out("[trace scenarios] ${scenario.id} chosen: trace of ${frontend.size} frontend categories on; for the backend's log: ${backend.joinToString()}")
    }
  }
}
