// Stand-in for the rd library's id: the 64-bit number that names a type or an entity on the wire.
package com.jetbrains.rd.framework

data class RdId(val hash: Long) {
  fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

  /** The id of this entity's child named [tail]: the same on both sides of a connection. */
  fun mix(tail: String): RdId = RdId(tail.fold(hash * 31 + 17) { h, c -> h * 31 + c.code })

  companion object {
    val Null: RdId = RdId(0)
    fun read(buffer: AbstractBuffer): RdId = RdId(buffer.readLong())
  }
}
