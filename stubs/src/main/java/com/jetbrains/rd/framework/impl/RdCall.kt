// Stand-in for the rd library's protocol call: a request answered by the handler the answering side sets.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.PrettyPrinter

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
    handler?.invoke(lifetime, request) ?: RdTask<TRes>().also { it.fail(IllegalStateException("No handler set for call ${javaClass.simpleName}")) }

  /** Sets the handler; with a [handlerScheduler] each request is answered on it. */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    set(if (handlerScheduler == null) handler else { lifetime, request ->
      RdTask<TRes>().also { task ->
        handlerScheduler.queue { try { task.set(handler(lifetime, request).await()) } catch (e: Throwable) { task.fail(e) } }
      }
    })
  }

  /** Sends [request] and waits for the answer; fails when nobody has set a handler. */
  override fun sync(request: TReq): TRes {
    val handler = handler ?: throw IllegalStateException("No handler set for call ${javaClass.simpleName}")
    return handler(Lifetime.Eternal, request).await()
  }

  /** Sends [request] for [lifetime] and suspends until the answer comes; fails when nobody has set a handler. */
  override suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val handler = handler ?: throw IllegalStateException("No handler set for call ${javaClass.simpleName}")
    return handler(lifetime, request).awaitSuspending()
  }

  /** Sends [request] and suspends until the answer comes. */
  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)

  override fun print(printer: PrettyPrinter) {
    printer.print(if (handler == null) "RdCall (no handler)" else "RdCall")
  }

  override fun deepClone(): RdCall<TReq, TRes> = RdCall(requestSerializer, responseSerializer)

  companion object {
    fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSerializer: ISerializer<TReq>, responseSerializer: ISerializer<TRes>): RdCall<TReq, TRes> =
      RdCall(requestSerializer, responseSerializer).withId(RdId.read(buffer))
    fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCall<TReq, TRes>) =
      value.rdid.write(buffer)
  }
}
