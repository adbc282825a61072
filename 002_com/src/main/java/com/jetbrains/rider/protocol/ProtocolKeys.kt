// The product's user-data keys of the protocol layer, written from their callers: the application's protocol manager, a
// project's protocol host, and the error to report when there is none.
package com.jetbrains.rider.protocol

import com.intellij.openapi.util.Key

object ProtocolKeys {
  val protocolManagerKey: Key<ProtocolManager> = Key.create("ProtocolManager")
  val protocolHostKey: Key<IProtocolHost> = Key.create("ProtocolHost")
  val protocolManagerErrorKey: Key<String> = Key.create("ProtocolManagerError")
}
