package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.diagnostic.fileLogger
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableSet
import kotlinx.coroutines.flow.StateFlow

private const val riderBackendProtocolPrefix = "RiderBackend"

private const val BACKEND_PROTOCOL_ENDPOINT = "IDE Frontend"

private fun assertDelayedWire(wire: IWire) {
  fileLogger().assertTrue(wire is DelayedServerWire, "Must be used: ${DelayedServerWire::class.qualifiedName}")
}

val ClientAppSession.projectSessionOrNull: ClientProjectSession?
  get() {
    assertFrontendSession()
    // Returns null when there are zero or several project sessions.
    return this.projectSessions.singleOrNull()
  }

val ClientAppSession.projectSessionFlow: StateFlow<ClientProjectSession>
  get() {
    assertFrontendSession()
    return ProjectSessionFlowHolder.getInstance(this).flow
  }

private fun ClientAppSession.assertFrontendSession() {
  assert(type === ClientType.FRONTEND) { "Must be used only for frontend sessions" }
}

/**
 * Returns a first alive (if any) protocol host.
 * Broken hosts are ignored.
 */
private fun ViewableSet<IProtocolHostWithBackend>.firstAliveProtocolHostProperty(lifetime: Lifetime): IPropertyView<IProtocolHostWithBackend?> {
  val property = Property<IProtocolHostWithBackend?>(null)
  val handler: (Lifetime, IProtocolHostWithBackend) -> Unit = { _: Lifetime, protocolHost: IProtocolHostWithBackend ->
    protocolHost.lifetime.bracketOrThrow({
      property.updateIfNeeded(this)
    }, {
      property.updateIfNeeded(this)
    })
  }
  // The view is bound to the lifetime argument, and the property stops updating once that lifetime
  // ends.
  view(lifetime, handler)
  return property
}

private fun Property<IProtocolHostWithBackend?>.updateIfNeeded(viewableSet: ViewableSet<IProtocolHostWithBackend>) {
  val value = value
  // Replaces the current value only when it is null or dead; a live selection stays even if other
  // hosts join.
  if (value?.lifetime?.isNotAlive != false) {
    set(viewableSet.firstOrNull { it.lifetime.isAlive })
  }
}
