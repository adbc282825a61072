// Stand-in for the rd library's optional protocol property: keeps the last value set and signals each change to its handlers.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdOptionalProperty<T : Any>(val valueSerializer: ISerializer<T>) : RdBindableBase(), IOptProperty<T> {
  var optimizeNested: Boolean = false

  private val property = OptProperty<T>()

  override val valueOrNull: T? get() = property.valueOrNull
  override val change: Signal<T> get() = property.change

  /** Whether a value was set here before the binding: the peer's copy then gets it when bound. */
  private var setBeforeBind = false

  /** Stores [newValue]; the handlers hear of it only when it differs from the value before. */
  override fun set(newValue: T) {
    if (rdid == RdId.Null) setBeforeBind = true
    property.set(newValue)
  }

  /** [handler] gets the current value, if any, and then every change while [lifetime] lives. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = property.advise(lifetime, handler)

  override fun print(printer: PrettyPrinter) {
    printer.print("(optional) ")
    valueOrNull?.print(printer) ?: printer.print("<not initialized>")
  }

  /** The peer's copy gets each change (and the value set here before the binding); a value from the peer is set here. */
  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    val endpoint = WireEndpoint(protocol, rdid, valueSerializer)
    endpoint.receive(lifetime, ::set)
    property.change.advise(lifetime, endpoint::send)
    if (setBeforeBind) valueOrNull?.let(endpoint::send)
  }

  override fun deepClone(): RdOptionalProperty<T> =
    RdOptionalProperty(valueSerializer).also { clone -> valueOrNull?.let { clone.set(it.deepClonePolymorphic()) } }

  var async: Boolean = false

  companion object {
    /** On the wire: the value if set (behind a presence flag), then the id. */
    fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdOptionalProperty<T> =
      RdOptionalProperty(valueSerializer).also { p -> buffer.readNullable { valueSerializer.read(ctx, buffer) }?.let { p.property.set(it) } }.withId(RdId.read(buffer))
    fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOptionalProperty<T>) {
      buffer.writeNullable(value.valueOrNull) { value.valueSerializer.write(ctx, buffer, it) }
      value.rdid.write(buffer)
    }
  }
}
