package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** A file or folder the backend uses (logs, caches...), by name in the diagnostics model: what it is, where, and its kind. */
data class RdSpecialPath(val description: String, val fullPath: String, val kind: RdSpecialPathKind) {
  companion object : IMarshaller<RdSpecialPath> {
    override val _type: KClass<RdSpecialPath> = RdSpecialPath::class
    override val id: RdId get() = RdId(-2874391962577938418L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSpecialPath =
      RdSpecialPath(buffer.readString(), buffer.readString(), RdSpecialPathKind.read(ctx, buffer))

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSpecialPath) {
      buffer.writeString(value.description)
      buffer.writeString(value.fullPath)
      RdSpecialPathKind.write(ctx, buffer, value.kind)
    }
  }
}
