package com.jetbrains.rider.protocol

import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.util.reactive.IPropertyView

/** The frontend's server wire to the backend: the socket server the backend process is told to connect to. */
class DelayedServerWire(val realWire: SocketWire.Server) : IWire {
  override val connected: IPropertyView<Boolean> get() = realWire.connected
}
