// Stand-in for the backend protocol's request to build a type hierarchy view (generated struct): the view's style.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class RdTypeHierarchyTreeBuildViewArgs(val viewStyle: TypeHierarchyViewStyle) {
  companion object : ISerializer<RdTypeHierarchyTreeBuildViewArgs> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdTypeHierarchyTreeBuildViewArgs(TypeHierarchyViewStyle.read(ctx, buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeBuildViewArgs) =
      TypeHierarchyViewStyle.write(ctx, buffer, value.viewStyle)
  }
}
