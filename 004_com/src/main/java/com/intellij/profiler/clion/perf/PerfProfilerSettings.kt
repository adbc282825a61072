package com.intellij.profiler.clion.perf

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState

/** The settings of the perf profiler (Linux), kept with the application's settings. */
@State(name = "PerfProfilerSettings", storages = [Storage("other.xml")])
class PerfProfilerSettings : PersistentStateComponent<PerfProfilerSettings.PerfSettingsState> {
  /** The profiler's settings, the perf found on PATH by default, with the arguments `perf record` always gets. */
  class PerfSettingsState : SimpleProfilerSettingsState() {
    init {
      executablePath = PathEnvironmentVariableUtil.findInPath("perf")?.path
    }

    /** Call stacks recorded from the debug information, so that programs built without frame pointers unwind too. */
    var defaultCmdArgs: List<String> = listOf("--call-graph", "dwarf")
  }

  private var state = PerfSettingsState()

  override fun getState(): PerfSettingsState = state

  override fun loadState(state: PerfSettingsState) {
    this.state = state
  }

  companion object {
    @get:JvmName("instance")
    val instance: PerfProfilerSettings get() = service()

    @JvmStatic
    fun getInstance(): PerfProfilerSettings = service()
  }
}
