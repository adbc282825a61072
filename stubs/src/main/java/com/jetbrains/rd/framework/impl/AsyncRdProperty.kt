// Stand-in for the rd library's async protocol property: an optional property that may be set and read from any thread.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/** A property whose value may be set and read from any thread. */
interface IMutableAsyncProperty<T : Any> : IOptProperty<T>

class AsyncRdProperty<T : Any>(val valueSerializer: ISerializer<T>) : RdBindableBase(), IMutableAsyncProperty<T> {
  var optimizeNested: Boolean = false

  private val property = OptProperty<T>()

  override val valueOrNull: T? get() = synchronized(property) { property.valueOrNull }
  override val change: Signal<T> get() = property.change

  override fun set(newValue: T) = synchronized(property) { property.set(newValue) }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = synchronized(property) { property.advise(lifetime, handler) }

  override fun print(printer: PrettyPrinter) {
    printer.print("(async) ")
    valueOrNull?.print(printer) ?: printer.print("<not initialized>")
  }

  override fun deepClone(): AsyncRdProperty<T> =
    AsyncRdProperty(valueSerializer).also { clone -> valueOrNull?.let { clone.set(it.deepClonePolymorphic()) } }
}
