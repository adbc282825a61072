package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

/** A text occurrence of a renamed file's name: the file it is in and its offsets there. */
data class RadTextUsageInfo(val filePath: String, val startOffset: Int, val endOffset: Int) {
  companion object : ISerializer<RadTextUsageInfo> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadTextUsageInfo(buffer.readString(), buffer.readInt(), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadTextUsageInfo) {
      buffer.writeString(value.filePath)
      buffer.writeInt(value.startOffset)
      buffer.writeInt(value.endOffset)
    }
  }
}
