// Stand-in for the rd library's buffer: the byte stream that marshallers write values to and read them from.
package com.jetbrains.rd.framework

abstract class AbstractBuffer {
  abstract var position: Int
  abstract fun readInt(): Int
  abstract fun writeInt(value: Int)
  abstract fun readLong(): Long
  abstract fun writeLong(value: Long)
  abstract fun readBoolean(): Boolean
  abstract fun writeBoolean(value: Boolean)
}
