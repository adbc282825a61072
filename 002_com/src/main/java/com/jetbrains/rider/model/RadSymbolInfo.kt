package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

/** A symbol the backend found: the file it is in and its offset there. */
data class RadSymbolInfo(val filePath: String, val offset: Int) {
  companion object : ISerializer<RadSymbolInfo> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadSymbolInfo(buffer.readString(), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadSymbolInfo) {
      buffer.writeString(value.filePath)
      buffer.writeInt(value.offset)
    }
  }
}
