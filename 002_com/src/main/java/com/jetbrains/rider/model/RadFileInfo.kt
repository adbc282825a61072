/*
 * Encodes a file rename as two strings, the old path and then the new name, and reads them back in
 * that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

/** A file the backend renames: its current path and its new name. */
data class RadFileInfo(val oldFilePath: String, val newName: String) {
  companion object : ISerializer<RadFileInfo> {
    /**
     * Both fields are strings, so the order of the two reads alone decides which one is the path.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadFileInfo(buffer.readString(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadFileInfo) {
      buffer.writeString(value.oldFilePath)
      buffer.writeString(value.newName)
    }
  }
}
