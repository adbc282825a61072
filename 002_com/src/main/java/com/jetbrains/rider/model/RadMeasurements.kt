/*
 * Carries the result of a backend resolve measurement: a list of timed operations plus three
 * counters. The serializer writes the list through RadNamedTimeSpan's serializer, then the three
 * ints, and read rebuilds the object in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList

/**
 * What the backend measured while resolving files: the timed operations, the files processed, and
 * the references found and left unresolved.
 */
data class RadMeasurements(
    val operations: List<RadNamedTimeSpan>,
    val filesNumber: Int,
    val refsNumber: Int,
    val unresolved: Int
) {
  companion object : ISerializer<RadMeasurements> {
    /**
     * Kotlin evaluates constructor arguments left to right, so the buffer is consumed as the list,
     * then filesNumber, refsNumber and unresolved. This matches write.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadMeasurements(buffer.readList { RadNamedTimeSpan.read(ctx, buffer) }, buffer.readInt(), buffer.readInt(), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadMeasurements) {
      buffer.writeList(value.operations) { RadNamedTimeSpan.write(ctx, buffer, it) }
      buffer.writeInt(value.filesNumber)
      buffer.writeInt(value.refsNumber)
      buffer.writeInt(value.unresolved)
    }
  }
}
