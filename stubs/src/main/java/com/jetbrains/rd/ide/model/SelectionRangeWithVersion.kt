// Stand-in for the backend protocol's selection of an editor with its version, written like the generated structs: on
// the wire the range (start, end, the caret's offset) and the two sides' versions.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class SelectionRangeWithVersion(val selection: SelectionRange, val version: SelectionVersion) {
  /** The range and the versions, as the logs show them. */
  fun toDebugString(): String =
    "[${selection.start}, ${selection.end}) caret ${selection.activePosition}, version ${version.frontendVersion}/${version.backendVersion}"

  companion object : IMarshaller<SelectionRangeWithVersion> {
    override val _type: KClass<SelectionRangeWithVersion> = SelectionRangeWithVersion::class
    override val id: RdId get() = RdId(6125530713840815027L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = SelectionRangeWithVersion(
      SelectionRange(buffer.readInt(), buffer.readInt(), buffer.readInt()), SelectionVersion(buffer.readInt(), buffer.readInt()))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectionRangeWithVersion) {
      buffer.writeInt(value.selection.start)
      buffer.writeInt(value.selection.end)
      buffer.writeInt(value.selection.activePosition)
      buffer.writeInt(value.version.frontendVersion)
      buffer.writeInt(value.version.backendVersion)
    }
  }
}
