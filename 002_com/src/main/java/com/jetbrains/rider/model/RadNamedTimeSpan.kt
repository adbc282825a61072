/*
 * Pairs a title with a duration for one timed backend step. The serializer sends the title string,
 * then the duration as a long count of milliseconds.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration

/** One timed backend operation. */
data class RadNamedTimeSpan(val title: String, val duration: Duration) {
  /** On the wire: the title and the duration in ms. */
  companion object : ISerializer<RadNamedTimeSpan> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadNamedTimeSpan(buffer.readString(), buffer.readLong().milliseconds)
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadNamedTimeSpan) {
      buffer.writeString(value.title)
      // inWholeMilliseconds truncates toward zero, so a 1.9 ms span arrives as 1 ms and anything
      // under a millisecond arrives as zero.
      buffer.writeLong(value.duration.inWholeMilliseconds)
    }
  }
}
