// Stand-in for the rd library's per-context protocol map: each value of the context gets its own entity, made by the
// factory when it is first asked for.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdContext
import com.jetbrains.rd.framework.base.IPerContextMap
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.concurrent.ConcurrentHashMap

class RdPerContextMap<K : Any, V : RdBindableBase>(override val context: RdContext<K>, private val factory: (Boolean) -> V) : RdBindableBase(), IPerContextMap<K, V> {
  private val values = ConcurrentHashMap<K, V>()
  var async: Boolean = false

  /** The entity for [key]; this side made it, so it is the master. */
  override fun get(key: K): V = values.getOrPut(key) { factory(true) }

  override fun print(printer: PrettyPrinter) {
    printer.println("RdPerContextMap(${context.key}) (")
    printer.indent { values.forEach { (key, value) -> print("$key => "); value.print(this); println() } }
    printer.print(")")
  }

  override fun deepClone(): RdPerContextMap<K, V> = RdPerContextMap(context, factory)
}
