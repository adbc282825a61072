// The product's protocol host of a backend process, written from its callers: its client session, the listener manager
// that hands the solution's protocol extensions to the listeners, and its backend process.
package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.protocol.ProtocolExtListenerManager

interface IProtocolHostWithBackend : IProtocolHost {
  val session: ClientAppSession
  val protocolExtListenerManager: ProtocolExtListenerManager

  /** The backend process; none is started here. */
  val resharperProcess: ReSharperProcessBase? get() = null
}
