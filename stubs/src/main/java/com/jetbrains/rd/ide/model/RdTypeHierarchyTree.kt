// Stand-in for the backend protocol's type hierarchy session (generated class): its views by style, the frontend's
// requests to build a view and to refresh, and whether a refresh is running.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

class RdTypeHierarchyTree : RdBindableBase() {
  val views: RdMap<TypeHierarchyViewStyle, RdTypeHierarchyTreeView> = RdMap(TypeHierarchyViewStyle, RdTypeHierarchyTreeView)
  val isRefreshing: RdProperty<Boolean> = RdProperty(false, FrameworkMarshallers.Bool)
  val refresh: RdSignal<Unit> = RdSignal(FrameworkMarshallers.Void)
  val buildView: RdSignal<RdTypeHierarchyTreeBuildViewArgs> = RdSignal(RdTypeHierarchyTreeBuildViewArgs)

  init {
    bindableChildren.add("views" to views)
    bindableChildren.add("isRefreshing" to isRefreshing)
    bindableChildren.add("refresh" to refresh)
    bindableChildren.add("buildView" to buildView)
  }

  override fun deepClone(): RdTypeHierarchyTree = RdTypeHierarchyTree()

  /** On the wire: nothing of its own; its members bind under the map's entry. */
  companion object : ISerializer<RdTypeHierarchyTree> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdTypeHierarchyTree()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTree) {}
  }
}
