/*
 * Holds one long, the working set. Its marshaller reads and writes just that long, and as a data
 * class its equality is equality of the working set.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** The backend process's memory use: its working set in bytes. */
data class RdMemoryUsageState(val workingSet: Long) {
  companion object : IMarshaller<RdMemoryUsageState> {
    override val _type: KClass<RdMemoryUsageState> = RdMemoryUsageState::class
    override val id: RdId get() = RdId(-4591931358207307627L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMemoryUsageState = RdMemoryUsageState(buffer.readLong())

    /**
     * Must stay the mirror of read: one long, with nothing before or after it.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMemoryUsageState) = buffer.writeLong(value.workingSet)
  }
}
