package com.jetbrains.rider.protocol

import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.SocketWire

/** The frontend's server wire to the backend: the socket server the backend process is told to connect to. */
class DelayedServerWire(val realWire: SocketWire.Server) : IWire by realWire
