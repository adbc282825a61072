// Stand-in for the rd library's protocol entities: a property, a signal, a map and a set kept in process. On the wire a
// bindable entity is its id; its contents travel when it is bound, which the in-process host does not need.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IMutableViewableSet
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.ViewableSet
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdProperty<T>(initial: T, val valueSerializer: ISerializer<T>) : RdBindableBase(), IProperty<T> {
  private val property = Property(initial)
  var optimizeNested: Boolean = false
  var async: Boolean = false

  /** Whether a value was set here before the binding: the peer's copy then gets it when bound. */
  private var setBeforeBind = false

  override var value: T
    get() = property.value
    set(newValue) {
      if (rdid == RdId.Null) setBeforeBind = true
      property.value = newValue
    }
  override val change get() = property.change
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = property.advise(lifetime, handler)

  /** The peer's copy gets each change (and the value set here before the binding); a value from the peer is set here. A
   *  bindable value is bound while it is the value (under this property's id mixed with `$`, as the peer binds its copy). */
  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    val endpoint = WireEndpoint(protocol, rdid, valueSerializer)
    var bound: Pair<Any?, com.jetbrains.rd.util.lifetime.LifetimeDefinition?>? = null
    val bindValue = { v: T ->
      if (bound?.first !== v) {
        bound?.second?.terminate()
        bound = v to (v as? RdBindableBase)?.let { lifetime.createNested().also { nested -> it.bind(nested.lifetime, protocol, rdid.mix("$")) } }
      }
    }
    property.advise(lifetime, bindValue)
    // a value from the peer is bound before its handlers here hear of it
    endpoint.receive(lifetime) { bindValue(it); value = it }
    property.change.advise(lifetime, endpoint::send)
    if (setBeforeBind) endpoint.send(value)
  }

  override fun print(printer: PrettyPrinter) = value.print(printer)
  override fun deepClone(): RdProperty<T> = RdProperty(value.deepClonePolymorphic(), valueSerializer)

  companion object {
    fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> =
      RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(RdId.read(buffer))
    fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProperty<T>) {
      value.valueSerializer.write(ctx, buffer, value.value)
      value.rdid.write(buffer)
    }
  }
}

class RdSignal<T>(val valueSerializer: ISerializer<T>) : RdBindableBase(), IAsyncSignal<T> {
  private val signal = Signal<T>()
  var async: Boolean = false
  @Volatile private var endpoint: WireEndpoint<T>? = null

  /** Fired on the peer's copy too, when bound. */
  override fun fire(value: T) {
    endpoint?.send(value)
    signal.fire(value)
  }

  /** What the peer fires is fired here. */
  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    endpoint = WireEndpoint(protocol, rdid, valueSerializer).also { it.receive(lifetime, signal::fire) }
  }
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = signal.advise(lifetime, handler)

  override fun print(printer: PrettyPrinter) = printer.print("<signal>")
  override fun deepClone(): RdSignal<T> = RdSignal(valueSerializer)

  companion object {
    fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdSignal<T> =
      RdSignal(valueSerializer).withId(RdId.read(buffer))
    fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSignal<T>) = value.rdid.write(buffer)
  }
}

class RdMap<K : Any, V : Any>(val keySerializer: ISerializer<K>, val valueSerializer: ISerializer<V>) : RdBindableBase(),
  IMutableViewableMap<K, V> by ViewableMap() {
  var optimizeNested: Boolean = false
  var async: Boolean = false

  override fun print(printer: PrettyPrinter) {
    printer.println("[")
    printer.indent { entries.forEach { (k, v) -> k.print(this); print(" => "); v.print(this); println() } }
    printer.print("]")
  }

  /** The peer's copy gets each entry put or removed here (those here already first), and what the peer puts or removes
   *  is put or removed here: an entry goes as its key and its value, if any. A bindable value is bound while it is in the
   *  map (one put here under an id of its own, which the peer binds its copy with). */
  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    val endpoint = WireEndpoint(protocol, rdid, object : ISerializer<IMutableViewableMap.Event<K, V>> {
      override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
        IMutableViewableMap.Event(keySerializer.read(ctx, buffer), null, buffer.readNullable { valueSerializer.read(ctx, buffer) })
      override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IMutableViewableMap.Event<K, V>) {
        keySerializer.write(ctx, buffer, value.key)
        buffer.writeNullable(value.newValue) { valueSerializer.write(ctx, buffer, it) }
      }
    })
    val bound = HashMap<K, com.jetbrains.rd.util.lifetime.LifetimeDefinition>()
    advise(lifetime) { event ->
      synchronized(bound) {
        bound.remove(event.key)?.terminate()
        (event.newValue as? RdBindableBase)?.let { value ->
          value.bind(lifetime.createNested().also { bound[event.key] = it }.lifetime, protocol, rdid.mix("${event.key}"))
        }
      }
      endpoint.send(event)
    }
    // after the handler above, so that an entry the peer sent before this binding is not sent back to it
    endpoint.receive(lifetime) { event ->
      val value = event.newValue
      if (value != null) put(event.key, value) else remove(event.key)
    }
  }

  override fun deepClone(): RdMap<K, V> =
    RdMap(keySerializer, valueSerializer).also { clone -> entries.forEach { (k, v) -> clone[k] = v.deepClonePolymorphic() } }

  companion object {
    fun <K : Any, V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, keySerializer: ISerializer<K>, valueSerializer: ISerializer<V>): RdMap<K, V> =
      RdMap(keySerializer, valueSerializer).withId(RdId.read(buffer))
    fun <K : Any, V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMap<K, V>) = value.rdid.write(buffer)
  }
}

class RdSet<T : Any>(val valueSerializer: ISerializer<T>) : RdBindableBase(), IMutableViewableSet<T> by ViewableSet() {
  var optimizeNested: Boolean = false
  var async: Boolean = false

  override fun print(printer: PrettyPrinter) = printer.print(joinToString(prefix = "[", postfix = "]"))
  override fun deepClone(): RdSet<T> = RdSet(valueSerializer).also { it.addAll(this) }

  companion object {
    fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdSet<T> =
      RdSet(valueSerializer).withId(RdId.read(buffer))
    fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSet<T>) = value.rdid.write(buffer)
  }
}
