// Stand-in for the rd library's SocketWire: a wire over a loopback TCP socket. The server listens on the given port (a
// free one when null) until its lifetime ends and takes one peer; the client connects to a server's port. Each message
// goes as its length, the id of the entity it is for, and what the entity wrote; what is sent before the peer connects
// waits, and what comes for an entity not bound yet waits until it is.
package com.jetbrains.rd.framework

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class SocketWire {
  abstract class Base(private val lifetime: Lifetime, val scheduler: IScheduler, val optId: String?) : IWire {
    override val connected: IPropertyView<Boolean> = Property(false)
    private val handlers = HashMap<RdId, (AbstractBuffer) -> Unit>()
    private val unhandled = HashMap<RdId, MutableList<ByteArray>>()
    private val waiting = ArrayList<ByteArray>()
    private var output: DataOutputStream? = null

    /** The longest message, in bytes, the wire sends; a longer one is not sent, and the failure is logged. */
    @Volatile
    var maxMessageLength: Int = 300_000_000

    /** Sends what waited, then hands each message the peer sends to its entity until the socket closes. */
    protected fun connect(socket: Socket) {
      lifetime.onTermination { runCatching { socket.close() } }
      val out = DataOutputStream(socket.getOutputStream())
      synchronized(waiting) {
        waiting.forEach { write(out, it) }
        waiting.clear()
        output = out
      }
      scheduler.queue { (connected as Property<Boolean>).set(true) }
      val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
      try {
        while (true) {
          val message = ByteArray(input.readInt()).also(input::readFully)
          val buffer = UnsafeBuffer(message)
          val id = RdId.read(buffer)
          val handler = synchronized(handlers) { handlers[id] ?: null.also { unhandled.getOrPut(id, ::ArrayList).add(message) } }
          if (handler != null) scheduler.queue { handler(buffer) }
        }
      }
      catch (e: Exception) {
        if (lifetime.isAlive) logger.info("$optId: the peer is gone: $e")
      }
      synchronized(waiting) { output = null }
      scheduler.queue { (connected as Property<Boolean>).set(false) }
    }

    override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {
      val buffer = UnsafeBuffer()
      id.write(buffer)
      writer(buffer)
      val message = buffer.getArray()
      if (message.size > maxMessageLength) return logger.error("$optId: a message of ${message.size} bytes is longer than $maxMessageLength")
      synchronized(waiting) { output?.let { write(it, message) } ?: waiting.add(message) }
    }

    override fun advise(lifetime: Lifetime, id: RdId, handler: (AbstractBuffer) -> Unit) {
      val backlog = synchronized(handlers) { handlers[id] = handler; unhandled.remove(id).orEmpty() }
      lifetime.onTermination { synchronized(handlers) { handlers.remove(id, handler) } }
      backlog.forEach { message -> UnsafeBuffer(message).also { RdId.read(it) }.let { scheduler.queue { handler(it) } } }
    }

    private fun write(out: DataOutputStream, message: ByteArray) {
      runCatching {
        out.writeInt(message.size)
        out.write(message)
        out.flush()
      }
    }
  }

  class Server(lifetime: Lifetime, scheduler: IScheduler, port: Int?, optId: String? = null) : Base(lifetime, scheduler, optId) {
    private val serverSocket = ServerSocket(port ?: 0, 0, InetAddress.getLoopbackAddress())

    /** The port the server listens on. */
    val port: Int get() = serverSocket.localPort

    init {
      lifetime.onTermination { runCatching { serverSocket.close() } }
      thread(isDaemon = true, name = "SocketWire.Server $optId") {
        runCatching { serverSocket.accept() }.onSuccess { socket ->
          runCatching { serverSocket.close() }
          connect(socket)
        }
      }
    }
  }

  /** A wire over a socket already connected (one a server socket accepted): it reads once it is [start]ed. */
  class Accepted(lifetime: Lifetime, scheduler: IScheduler, private val socket: Socket, optId: String? = null) : Base(lifetime, scheduler, optId) {
    fun start() {
      thread(isDaemon = true, name = "SocketWire.Accepted $optId") { connect(socket) }
    }
  }

  class Client(lifetime: Lifetime, scheduler: IScheduler, port: Int, optId: String? = null) : Base(lifetime, scheduler, optId) {
    init {
      thread(isDaemon = true, name = "SocketWire.Client $optId") {
        runCatching { Socket(InetAddress.getLoopbackAddress(), port) }
          .onSuccess { connect(it) }
          .onFailure { logger.warn("$optId: no server on port $port: $it") }
      }
    }
  }

  companion object {
    private val logger = Logger.getInstance(SocketWire::class.java)
  }
}
