/*
 * Keeps at most one project session per application session and exposes it as a state flow that
 * hides the empty state: collectors wait until a session is set, then see each later one.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import java.util.WeakHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/** The project session of an application session, once one is set: a collector gets it and each one set after it. */
class ProjectSessionFlowHolder private constructor() {
  private val state = MutableStateFlow<ClientProjectSession?>(null)

  val flow: StateFlow<ClientProjectSession> = object : StateFlow<ClientProjectSession> {
    // Reading the value before a session is set throws instead of returning null.
    override val value: ClientProjectSession get() = state.value ?: error("No project session yet")
    override val replayCache: List<ClientProjectSession> get() = listOfNotNull(state.value)
    override suspend fun collect(collector: FlowCollector<ClientProjectSession>): Nothing {
      state.filterNotNull().collect(collector)
      error("must not be reached")
    }
  }

  /** Sets [projectSession] unless a project session is set already. */
  fun setProjectSessionIfNotYet(projectSession: ClientProjectSession) {
    // The set succeeds only from null, so a later session is ignored until clearProjectSession
    // empties the state.
    state.compareAndSet(null, projectSession)
  }

  fun clearProjectSession() {
    state.value = null
  }

  companion object {
    /**
     * Weak keys let a holder go with its app session; the map is not thread-safe, hence the lock
     * in getInstance.
     */
    private val holders = WeakHashMap<ClientAppSession, ProjectSessionFlowHolder>()

    fun getInstance(appSession: ClientAppSession): ProjectSessionFlowHolder =
      synchronized(holders) { holders.getOrPut(appSession) { ProjectSessionFlowHolder() } }

    suspend fun getInstanceSuspending(appSession: ClientAppSession): ProjectSessionFlowHolder = getInstance(appSession)
  }
}
