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

  /** A string goes as its length and then its UTF-16 chars. */
  open fun readString(): String = String(CharArray(readInt()) { readInt().toChar() })
  open fun writeString(value: String) {
    writeInt(value.length)
    value.forEach { writeInt(it.code) }
  }

  /** Raw bytes, one after the other, with no length before them. */
  open fun readByteArrayRaw(array: ByteArray) {
    for (i in array.indices) array[i] = readInt().toByte()
  }
  open fun writeByteArrayRaw(array: ByteArray) = array.forEach { writeInt(it.toInt()) }
}
