/*
 * Wraps a SocketChannel as java.io streams so stream-based code can read and write it. Closing
 * either stream closes the shared channel. A read returns whatever one channel read gives, while a
 * write loops until the whole slice is sent.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel

/** Reads a blocking socket channel as a stream. */
internal class ChanInputStream(private val channel: SocketChannel) : InputStream() {
  override fun read(): Int {
    val one = ByteArray(1)
    // A result of zero or less is reported as end of stream, -1. Otherwise the byte is masked into
    // the 0..255 range.
    return if (read(one, 0, 1) <= 0) -1 else one[0].toInt() and 0xff
  }

  override fun read(b: ByteArray, off: Int, len: Int): Int {
    if (len == 0) return 0
    return channel.read(ByteBuffer.wrap(b, off, len))
  }

  override fun close() = channel.close()
}

/** Writes to a blocking socket channel as a stream. */
internal class ChanOutputStream(private val channel: SocketChannel) : OutputStream() {
  override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

  override fun write(b: ByteArray, off: Int, len: Int) {
    val buffer = ByteBuffer.wrap(b, off, len)
    // A single channel write may send only part of the buffer, so the loop repeats until nothing
    // remains.
    while (buffer.hasRemaining()) channel.write(buffer)
  }

  override fun close() = channel.close()
}
