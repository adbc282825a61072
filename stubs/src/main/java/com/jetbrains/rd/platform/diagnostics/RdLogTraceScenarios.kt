// Stand-in for the rd platform's log trace scenarios: named sets of logger categories whose trace the user turns on
// together (the platform's Choose Trace Scenarios): a frontend category starts with '#' (a Logger's category), a backend
// one is a logger name of the backend. The platform's own categories of each scenario are not known here: products
// extend the scenarios with theirs. The chooser lists these scenarios (how the platform finds a product's own scenario
// objects is in no file).
package com.jetbrains.rd.platform.diagnostics

import java.util.concurrent.CopyOnWriteArraySet

/** A scenario: its categories, given and added; its name is its class's. */
open class LogTraceScenario(vararg categories: String) {
  private val myCategories = CopyOnWriteArraySet(categories.toList())

  val id: String get() = javaClass.simpleName

  val categories: Set<String> get() = myCategories

  /** Adds [categories] to the scenario. */
  fun extend(vararg categories: String) {
    myCategories.addAll(categories)
  }

  override fun toString(): String = id
}

object RdLogTraceScenarios {
  object Completion : LogTraceScenario()
  object Documents : LogTraceScenario()
  object ParameterInfo : LogTraceScenario()
  object Editors : LogTraceScenario()
  object Commands : LogTraceScenario()
  object ActionsAndPopups : LogTraceScenario()
  object Daemon : LogTraceScenario()
  object BeControls : LogTraceScenario()
  object AltEnter : LogTraceScenario()

  val all: List<LogTraceScenario> get() = listOf(Completion, Documents, ParameterInfo, Editors, Commands, ActionsAndPopups, Daemon, BeControls, AltEnter)
}
