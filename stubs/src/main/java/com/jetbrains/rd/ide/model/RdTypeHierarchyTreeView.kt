// Stand-in for the backend protocol's type hierarchy view (generated class): the items of one view style by their ids,
// whether the backend has filled it, and the frontend's navigation to an item.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class RdTypeHierarchyTreeView(val style: TypeHierarchyViewStyle) : RdBindableBase() {
  val items: RdMap<Int, RdTypeHierarchyTreeItem> = RdMap(FrameworkMarshallers.Int, RdTypeHierarchyTreeItem)
  val isReady: RdOptionalProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val navigate: RdSignal<RdTypeHierarchyTreeNavigateArgs> = RdSignal(RdTypeHierarchyTreeNavigateArgs)

  init {
    bindableChildren.add("items" to items)
    bindableChildren.add("isReady" to isReady)
    bindableChildren.add("navigate" to navigate)
  }

  override fun deepClone(): RdTypeHierarchyTreeView = RdTypeHierarchyTreeView(style)

  /** On the wire: its style; its members bind under the map's entry. */
  companion object : ISerializer<RdTypeHierarchyTreeView> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdTypeHierarchyTreeView(TypeHierarchyViewStyle.read(ctx, buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeView) = TypeHierarchyViewStyle.write(ctx, buffer, value.style)
  }
}
