// Stand-in for the C++ language backend, a separate program that is not rebuilt here: the backend's program the protocol
// layer starts (stubs/backend) connects here and says which frontend port it serves; for each, the stand-in backend's
// peer works on the frontend's protocol over that connection. As the application closes, the stand-in backend ends each
// connection, so each backend process ends too; one that connects only then (its program started late) it ends at once.
package com.jetbrains.rider.protocol.components

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.SynchronousScheduler
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object StandInBackendAcceptor {
  private val server = ServerSocket(0, 0, InetAddress.getLoopbackAddress())
  private val connections = CopyOnWriteArrayList<LifetimeDefinition>()

  @Volatile
  private var closing = false

  /** The port the stand-in backend listens on, for the backend's program. */
  val port: Int get() = server.localPort

  init {
    ApplicationManager.getApplication()?.messageBus?.connect()?.subscribe(AppLifecycleListener.TOPIC, object : AppLifecycleListener {
      override fun appWillBeClosed(isRestart: Boolean) {
        closing = true
        connections.forEach { it.terminate() }
      }
    })
    thread(isDaemon = true, name = "stand-in backend acceptor") {
      while (true) {
        val socket = runCatching { server.accept() }.getOrNull() ?: break
        val frontendPort = DataInputStream(socket.getInputStream()).readInt()
        if (closing) {
          socket.close()
          continue
        }
        val lifetime = LifetimeDefinition().also { connections.add(it) }
        val wire = SocketWire.Accepted(lifetime, SynchronousScheduler, socket, "BackendToFrontend")
        StandInBackendPeer.started(frontendPort, StandInBackendPeer(lifetime, wire, frontendPort))
        // the peer hears each message from the first on
        wire.start()
      }
    }
  }
}
