/*
 * Persists the DTrace profiler's SimpleProfilerSettingsState in other.xml and gives access to it
 * through the service instance.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState

/** The settings of the DTrace profiler (macOS), kept with the application's settings. */
@State(name = "DTraceProfilerSettings", storages = [Storage("other.xml")])
class DTraceProfilerSettings : PersistentStateComponent<SimpleProfilerSettingsState> {
  private var state = SimpleProfilerSettingsState()

  override fun getState(): SimpleProfilerSettingsState = state

  override fun loadState(state: SimpleProfilerSettingsState) {
    // The loaded object replaces the one held before, so code that kept the earlier state object
    // no longer sees the persisted values.
    this.state = state
  }

  companion object {
    val instance: DTraceProfilerSettings get() = service()
  }
}
