package com.jetbrains.rider.protocol

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.clientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.protocol.ProtocolExtListenerManager
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.createAppSession

internal class ProtocolHostWithBackend(
  id: String,
  lifetimeDefinition: LifetimeDefinition,
  protocol: Protocol,
  val wire: DelayedServerWire,
  application: Application,
  override val resharperProcess: ReSharperProcessBase?
) : ProtocolHost(id, lifetimeDefinition, protocol), IProtocolHostWithBackend {

  private val disposable: Disposable

  val fakeProtocolClientId: ClientId
  override val session: ClientAppSessionImpl
  override val protocolExtListenerManager: ProtocolExtListenerManager

  init {
    // Everything registered against this disposable is disposed when the host lifetime terminates.
    disposable = lifetime.createNestedDisposable()
    fakeProtocolClientId = ClientId(protocol.name).also {
      ClientId.addFakeLocalId(it, disposable)
    }
    session = createAppSession(fakeProtocolClientId, application as ApplicationImpl, protocol).also {
      it.registerComponents()
    }
    application.service<ClientSessionsManager>()
      .registerSession(disposable, session)
    // The fake id must not end up as the session's coroutine client id; a mismatch is logged as an
    // assertion failure, not thrown.
    val frontendSessionClientId = session.coroutineScope.coroutineContext.clientId()
    Logger.getInstance(ProtocolHostWithBackend::class.java)
      .assertTrue(frontendSessionClientId == ClientId.localId, "$frontendSessionClientId must not be leaked")
    this.protocolExtListenerManager = ProtocolExtListenerManager(this.lifetime, session, protocol, "IDE Frontend")
  }
}
