// Stand-in for the rd library's array-backed buffer: a growing byte array with a read/write position.
package com.jetbrains.rd.framework

import java.nio.ByteBuffer

class UnsafeBuffer(initialSize: Int = 16) : AbstractBuffer() {
  private var bytes = ByteBuffer.allocate(initialSize)

  /** A buffer to read [array] from. */
  constructor(array: ByteArray) : this(0) { bytes = ByteBuffer.wrap(array) }

  /** The bytes written so far. */
  fun getArray(): ByteArray = bytes.array().copyOf(bytes.position())

  override var position: Int
    get() = bytes.position()
    set(value) { bytes.position(value) }

  private fun room(size: Int): ByteBuffer {
    if (bytes.remaining() < size) {
      val bigger = ByteBuffer.allocate(maxOf(bytes.capacity() * 2, bytes.position() + size))
      bigger.put(bytes.array(), 0, bytes.position())
      bytes = bigger
    }
    return bytes
  }

  override fun readInt(): Int = bytes.getInt()
  override fun writeInt(value: Int) { room(4).putInt(value) }
  override fun readLong(): Long = bytes.getLong()
  override fun writeLong(value: Long) { room(8).putLong(value) }
  override fun readBoolean(): Boolean = bytes.get() != 0.toByte()
  override fun writeBoolean(value: Boolean) { room(1).put(if (value) 1 else 0) }
}
