// Part of the rd library's stand-in: a bound entity's end of the wire. It sends the entity's values to the peer's copy
// and gives it the peer's values, which it does not send back.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime

internal class WireEndpoint<T>(private val protocol: Protocol, private val id: RdId, private val serializer: ISerializer<T>) {
  private val ctx = SerializationCtx(protocol.serializers)
  private val receiving = ThreadLocal.withInitial { false }
  @Volatile private var warned = false

  /** A value its serializer can't write (one of a type with no marshaller) stays on this side; the first is logged. */
  fun send(value: T) {
    if (receiving.get()) return
    runCatching { protocol.wire.send(id) { serializer.write(ctx, it, value) } }
      .onFailure { if (!warned) logger.warn("$id: values that can't be written are not sent: $it").also { warned = true } }
  }

  fun receive(lifetime: Lifetime, handler: (T) -> Unit) = protocol.wire.advise(lifetime, id) { buffer ->
    val value = serializer.read(ctx, buffer)
    receiving.set(true)
    try { handler(value) } finally { receiving.set(false) }
  }
}

private val logger = Logger.getInstance(WireEndpoint::class.java)
