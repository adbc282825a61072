/*
 * Carries the parameters of one resolve measurement. The sessionId lets the later work-amount and
 * progress calls name this run. Fields go on the wire as an int, an int list, an int and a
 * boolean, and read takes them back in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList

/** A resolve measurement over the files with these project model ids, on [threads] threads. */
data class RadResolveReferencesParams(val sessionId: Int, val files: List<Int>, val threads: Int, val withIncludes: Boolean) {
  companion object : ISerializer<RadResolveReferencesParams> {
    /**
     * Left-to-right argument evaluation keeps the read order the same as write: sessionId, files,
     * threads, withIncludes.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadResolveReferencesParams(buffer.readInt(), buffer.readList { buffer.readInt() }, buffer.readInt(), buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadResolveReferencesParams) {
      buffer.writeInt(value.sessionId)
      // Each file is sent as a bare int id. An empty list is written as just a zero count.
      buffer.writeList(value.files) { buffer.writeInt(it) }
      buffer.writeInt(value.threads)
      buffer.writeBoolean(value.withIncludes)
    }
  }
}
