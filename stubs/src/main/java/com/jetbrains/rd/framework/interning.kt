// Stand-in for the rd library's interning of values on the wire: in a scope that an entity opened, a value goes in full
// the first time and then as its number in that scope; outside any scope every value goes in full.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.RdBindableBase

/** One intern scope: the numbers given to values sent, and the values received in the order they came. */
class InternRoot {
  private val sent = HashMap<Any, Int>()
  private val received = ArrayList<Any>()

  internal fun <T : Any> read(buffer: AbstractBuffer, readValue: () -> T): T {
    val number = buffer.readInt()
    @Suppress("UNCHECKED_CAST")
    return if (number < 0) readValue().also { synchronized(received) { received.add(it) } } else synchronized(received) { received[number] } as T
  }

  internal fun <T : Any> write(buffer: AbstractBuffer, value: T, writeValue: () -> Unit) {
    val number = synchronized(sent) { sent[value] }
    if (number != null) return buffer.writeInt(number)
    buffer.writeInt(-1)
    writeValue()
    synchronized(sent) { sent.putIfAbsent(value, sent.size) }
  }
}

/** This context with new intern scopes named [keys], kept by [owner]'s serialization context. */
@Suppress("UNUSED_PARAMETER")
fun SerializationCtx.withInternRootsHere(owner: RdBindableBase, vararg keys: String): SerializationCtx =
  SerializationCtx(serializers, internRoots + keys.associateWith { InternRoot() })

fun <T : Any> SerializationCtx.readInterned(buffer: AbstractBuffer, internKey: String, readValueDelegate: (SerializationCtx, AbstractBuffer) -> T): T =
  internRoots[internKey]?.read(buffer) { readValueDelegate(this, buffer) } ?: readValueDelegate(this, buffer)

fun <T : Any> SerializationCtx.writeInterned(buffer: AbstractBuffer, value: T, internKey: String,
                                            writeValueDelegate: (SerializationCtx, AbstractBuffer, T) -> Unit) {
  val root = internRoots[internKey] ?: return writeValueDelegate(this, buffer, value)
  root.write(buffer, value) { writeValueDelegate(this, buffer, value) }
}
