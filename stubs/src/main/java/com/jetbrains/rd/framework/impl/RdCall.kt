// Stand-in for the rd library's protocol call: a request answered by the handler the answering side sets. Bound over a
// wire, a request this side has no handler for goes to the peer's copy with its task's id; the answer, or the error's
// message, comes back under the same id (a model given as the answer is bound on both sides, under the id it goes with).
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.PrettyPrinter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class RdCall<TReq, TRes>(
  val requestSerializer: ISerializer<TReq>,
  val responseSerializer: ISerializer<TRes>
) : RdBindableBase(), IRdCall<TReq, TRes>, IRdEndpoint<TReq, TRes> {
  var async: Boolean = false

  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  /** Sets the handler that answers the requests. */
  override fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  /** Sets a handler that answers each request at once (the schedulers are the host's one thread here). */
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null, handler: (TReq) -> TRes) {
    this.handler = { _, request -> RdTask.fromResult(handler(request)) }
  }

  /** Sends [request] for [lifetime] and gives the pending answer; a failed one when nobody has set a handler. */
  override fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> =
    (if (handler == null) viaWire(request) else null) ?: answer(lifetime, request)

  private fun answer(lifetime: Lifetime, request: TReq): RdTask<TRes> =
    handler?.invoke(lifetime, request) ?: RdTask<TRes>().also { it.fail(IllegalStateException("No handler set for call ${javaClass.simpleName}")) }

  /** The wire the call is bound on, and its id there. */
  @Volatile
  private var boundWire: Pair<Protocol, RdId>? = null
  private val pending = ConcurrentHashMap<Long, RdTask<TRes>>()
  private val taskIds = AtomicLong()

  /** Sends [request] to the peer's copy when bound over a wire; null when not bound. */
  private fun viaWire(request: TReq): RdTask<TRes>? {
    val (protocol, id) = boundWire ?: return null
    val taskId = taskIds.incrementAndGet()
    return RdTask<TRes>().also { task ->
      pending[taskId] = task
      protocol.wire.send(id) { it.writeLong(taskId); it.writeByte(REQUEST); requestSerializer.write(SerializationCtx(protocol.serializers), it, request) }
    }
  }

  /** A request from the peer is answered by this side's handler; an answer from the peer ends its pending task. */
  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    val ctx = SerializationCtx(protocol.serializers)
    boundWire = protocol to rdid
    lifetime.onTermination { pending.values.forEach { it.fail(IllegalStateException("Call ${javaClass.simpleName} unbound")) } }
    protocol.wire.advise(lifetime, rdid) { buffer ->
      val taskId = buffer.readLong()
      when (buffer.readByte()) {
        REQUEST -> runCatching { answer(lifetime, requestSerializer.read(ctx, buffer)) }
          .getOrElse { e -> RdTask<TRes>().also { it.fail(e) } }.result.advise(lifetime) { result ->
          // a model given as the answer is bound here, under an id of its own that the peer binds its copy with
          ((result as? RdTaskResult.Success)?.value as? RdBindableBase)?.bind(lifetime, protocol, rdid.mix("answer$taskId"))
          protocol.wire.send(rdid) { out ->
            out.writeLong(taskId)
            when (result) {
              is RdTaskResult.Success -> { out.writeByte(ANSWER); responseSerializer.write(ctx, out, result.value) }
              is RdTaskResult.Fault -> { out.writeByte(FAULT); out.writeString(result.error.toString()) }
            }
          }
        }
        ANSWER -> pending.remove(taskId)?.set(responseSerializer.read(ctx, buffer).also { (it as? RdBindableBase)?.bind(lifetime, protocol, it.rdid) })
        else -> pending.remove(taskId)?.fail(IllegalStateException(buffer.readString()))
      }
    }
  }

  /** Sets the handler; with a [handlerScheduler] each request is answered on it. */
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    set(if (handlerScheduler == null) handler else { lifetime, request ->
      RdTask<TRes>().also { task ->
        handlerScheduler.queue { try { task.set(handler(lifetime, request).await()) } catch (e: Throwable) { task.fail(e) } }
      }
    })
  }

  /** Sends [request] and waits for the answer; fails when nobody has set a handler. */
  override fun sync(request: TReq): TRes {
    val handler = handler ?: viaWire(request)?.let { return it.await() } ?: throw IllegalStateException("No handler set for call ${javaClass.simpleName}")
    return handler(Lifetime.Eternal, request).await()
  }

  /** Sends [request] for [lifetime] and suspends until the answer comes; fails when nobody has set a handler. */
  override suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val handler = handler ?: viaWire(request)?.let { return it.awaitSuspending() } ?: throw IllegalStateException("No handler set for call ${javaClass.simpleName}")
    return handler(lifetime, request).awaitSuspending()
  }

  /** Sends [request] and suspends until the answer comes. */
  override suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)

  override fun print(printer: PrettyPrinter) {
    printer.print(if (handler == null) "RdCall (no handler)" else "RdCall")
  }

  override fun deepClone(): RdCall<TReq, TRes> = RdCall(requestSerializer, responseSerializer)

  companion object {
    private const val REQUEST: Byte = 0
    private const val ANSWER: Byte = 1
    private const val FAULT: Byte = 2

    fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSerializer: ISerializer<TReq>, responseSerializer: ISerializer<TRes>): RdCall<TReq, TRes> =
      RdCall(requestSerializer, responseSerializer).withId(RdId.read(buffer))
    fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCall<TReq, TRes>) =
      value.rdid.write(buffer)
  }
}
