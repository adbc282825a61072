// Stand-in for the rd library's protocol list: a viewable list kept in process. On the wire it goes as its items and
// then its id, so a list read back holds the same items.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdList<V : Any>(val valueSerializer: ISerializer<V>) : RdBindableBase(), IMutableViewableList<V> by ViewableList() {
  var optimizeNested: Boolean = false
  var async: Boolean = false

  override fun print(printer: PrettyPrinter) {
    printer.println("[")
    printer.indent { forEach { it.print(this); println() } }
    printer.print("]")
  }

  override fun deepClone(): RdList<V> = RdList(valueSerializer).also { clone -> forEach { clone.add(it.deepClonePolymorphic()) } }

  companion object {
    fun <V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<V>): RdList<V> =
      RdList(valueSerializer).also { list -> list.addAll(buffer.readList { valueSerializer.read(ctx, buffer) }) }.withId(RdId.read(buffer))
    fun <V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdList<V>) {
      buffer.writeList(value.toList()) { value.valueSerializer.write(ctx, buffer, it) }
      value.rdid.write(buffer)
    }
  }
}
