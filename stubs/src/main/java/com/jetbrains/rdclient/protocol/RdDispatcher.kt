// Stand-in for the thin client's dispatcher of a protocol's messages: the host has no event queue to pump, so each
// message is handled as it comes, on the thread that delivers it.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.Application
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime

class RdDispatcher(val application: Application, val lifetime: Lifetime) : IRdDispatcher {
  override fun queue(action: () -> Unit) = action()

  override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) {}
}
