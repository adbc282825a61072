// Stand-in for the rd library's SocketWire: a wire over a loopback TCP socket. The server listens on the given port (a
// free one when null) until its lifetime ends and takes one peer; no rd messages are exchanged over it here (the
// stand-in protocol's models live in process).
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class SocketWire {
  class Server(lifetime: Lifetime, val scheduler: IScheduler, port: Int?, val optId: String? = null) : IWire {
    private val serverSocket = ServerSocket(port ?: 0, 0, InetAddress.getLoopbackAddress())
    @Volatile private var peer: Socket? = null
    override val connected: IPropertyView<Boolean> = Property(false)

    /** The port the server listens on. */
    val port: Int get() = serverSocket.localPort

    init {
      thread(isDaemon = true, name = "SocketWire.Server $optId") {
        runCatching { serverSocket.accept() }.onSuccess { socket ->
          peer = socket
          scheduler.queue { (connected as Property<Boolean>).set(true) }
        }
      }
      lifetime.onTermination {
        runCatching { peer?.close() }
        runCatching { serverSocket.close() }
      }
    }
  }
}
