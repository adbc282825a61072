// Stand-in for the start of the C++ language backend, a separate program that is not rebuilt here: as each protocol
// host of the frontend is initialized, when its start of the backend process found no backend executable (the protocol
// manager's error is set), the stand-in backend's peer connects to the port the host's server wire listens on, in the
// process's place; not when the backend is off (rider.disable.resharper.backend). Registered as the host's
// <rdclient.protocolInitializer>.
package com.jetbrains.rider.protocol.components

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer

class StandInBackendStarter : FrontendProtocolInitializer {
  override fun initialize(protocol: IProtocol) {
    if (System.getProperty("rider.disable.resharper.backend") != null) return
    val error = Key.findKeyByName("ProtocolManagerError")?.let { ApplicationManager.getApplication().getUserData(it) } ?: return
    protocol as Protocol
    // the host's wire is the product's delayed server wire around the socket server
    val server = protocol.wire as? SocketWire.Server
      ?: protocol.wire.javaClass.getMethod("getRealWire").invoke(protocol.wire) as SocketWire.Server
    com.intellij.idea.Host.out("[backend] no backend process runs ($error)")
    StandInBackendPeer.started(protocol, StandInBackendPeer(protocol.lifetime, server.port))
  }
}
