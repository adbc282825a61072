// Stand-in for the thin client's factory of a protocol's application session.
@file:JvmName("CreateAppSessionKt")
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSessionImpl
import com.jetbrains.rd.framework.IProtocol

fun createAppSession(clientId: ClientId, application: ApplicationImpl, protocol: IProtocol): ClientAppSessionImpl =
  ClientAppSessionImpl(clientId, application, protocol)
