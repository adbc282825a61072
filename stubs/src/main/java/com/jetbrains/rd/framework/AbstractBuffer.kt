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

  open fun readByte(): Byte = readInt().toByte()
  open fun writeByte(value: Byte) = writeInt(value.toInt())
  open fun readChar(): Char = readInt().toChar()
  open fun writeChar(value: Char) = writeInt(value.code)
  open fun readUInt(): UInt = readInt().toUInt()
  open fun writeUInt(value: UInt) = writeInt(value.toInt())
  open fun readULong(): ULong = readLong().toULong()
  open fun writeULong(value: ULong) = writeLong(value.toLong())
  /** A double goes as the 64 bits of its IEEE form. */
  open fun readDouble(): Double = Double.fromBits(readLong())
  open fun writeDouble(value: Double) = writeLong(value.toRawBits())
  /** An int array goes as its size and then its items. */
  open fun readIntArray(): IntArray = IntArray(readInt()) { readInt() }
  open fun writeIntArray(array: IntArray) {
    writeInt(array.size)
    array.forEach { writeInt(it) }
  }

  /** Raw bytes, one after the other, with no length before them. */
  open fun readByteArrayRaw(array: ByteArray) {
    for (i in array.indices) array[i] = readInt().toByte()
  }
  open fun writeByteArrayRaw(array: ByteArray) = array.forEach { writeInt(it.toInt()) }
}
