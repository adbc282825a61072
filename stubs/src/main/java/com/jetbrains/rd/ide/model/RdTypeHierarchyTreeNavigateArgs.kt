// Stand-in for the backend protocol's arguments of a type hierarchy navigation (generated struct): the item's id in its
// view, and whether the editor takes the focus.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class RdTypeHierarchyTreeNavigateArgs(val itemIndex: Int, val requestFocus: Boolean) {
  companion object : ISerializer<RdTypeHierarchyTreeNavigateArgs> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdTypeHierarchyTreeNavigateArgs(buffer.readInt(), buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeNavigateArgs) {
      buffer.writeInt(value.itemIndex)
      buffer.writeBoolean(value.requestFocus)
    }
  }
}
