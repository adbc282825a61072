// Stand-in for the backend protocol's result of a solution's full start-up (cold or warm, and how long it took in ms),
// written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class RdStartupResult(
  val isCold: Boolean,
  val fullStartupTime: Long,
  val fullProjectsLoadingStartupTime: Long,
  val fullCacheStartupTime: Long
) {
  companion object : ISerializer<RdStartupResult> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RdStartupResult(buffer.readBoolean(), buffer.readLong(), buffer.readLong(), buffer.readLong())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdStartupResult) {
      buffer.writeBoolean(value.isCold)
      buffer.writeLong(value.fullStartupTime)
      buffer.writeLong(value.fullProjectsLoadingStartupTime)
      buffer.writeLong(value.fullCacheStartupTime)
    }
  }
}
