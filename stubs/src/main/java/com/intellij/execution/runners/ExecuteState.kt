// Stand-in for the platform's executeState: starts a run's state with the runner and gives the run's content.
@file:JvmName("ExecuteState")
package com.intellij.execution.runners

import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.ui.RunContentDescriptor

fun executeState(state: RunProfileState, environment: ExecutionEnvironment, runner: ProgramRunner<*>): RunContentDescriptor? {
  val result = state.execute(environment.executor, runner) ?: return null
  return RunContentDescriptor(result.executionConsole, result.processHandler, result.executionConsole?.component, environment.runProfile.name)
}
