package com.intellij.profiler.clion.perf

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState

/** The settings of the perf profiler (Linux), kept with the application's settings. */
@State(name = "PerfProfilerSettings", storages = [Storage("other.xml")])
class PerfProfilerSettings : PersistentStateComponent<SimpleProfilerSettingsState> {
  private var state = SimpleProfilerSettingsState()

  override fun getState(): SimpleProfilerSettingsState = state

  override fun loadState(state: SimpleProfilerSettingsState) {
    this.state = state
  }

  companion object {
    val instance: PerfProfilerSettings get() = service()
  }
}
