package com.jetbrains.rider.protocol.components

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** The frontend's side of a backend's shell: one for each protocol host's session. */
class ShellHost private constructor(session: ClientAppSession) {
  private val sessionRef = WeakReference(session)

  /** Whether the backend was asked to shut down. */
  @Volatile
  var shutdownRequested: Boolean = false
    private set

  /** How long after the IDE's start the backend said it had initialized, in ms; null until it has. */
  val shellLoadedTimeMsFlow: kotlinx.coroutines.flow.MutableStateFlow<Long?> = kotlinx.coroutines.flow.MutableStateFlow(null)

  /** Whether the user invalidated the backend's caches, so that the backend's report of corrupted caches is expected. */
  @Volatile
  var manualInvalidateCaches: Boolean = false

  /** The user invalidated the caches: the backend's next report of corrupted caches is then expected. */
  fun invalidateCaches() {
    logger.info("Caches of the backend of ${sessionRef.get()?.name} invalidated by the user")
    manualInvalidateCaches = true
  }

  /** Asks the backend of the session to shut down. */
  fun requestShutdown() {
    logger.info("Request shutdown of the backend of ${sessionRef.get()?.name}")
    shutdownRequested = true
  }

  companion object {
    private val logger = Logger.getInstance(ShellHost::class.java)
    private val hosts = WeakHashMap<ClientAppSession, ShellHost>()

    fun getInstance(session: ClientAppSession): ShellHost = synchronized(hosts) { hosts.getOrPut(session) { ShellHost(session) } }
  }
}
