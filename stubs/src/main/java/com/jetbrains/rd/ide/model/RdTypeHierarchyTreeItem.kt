// Stand-in for the backend protocol's type hierarchy item (generated struct): one type of a view, under its parent's id
// (null for a root); the base type is the one the hierarchy was asked for. A type the backend no longer finds is not
// valid.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable

data class RdTypeHierarchyTreeItem(
  val id: Int,
  val parentId: Int?,
  val isBase: Boolean,
  val typeName: String,
  val containerInfo: String,
  val moduleName: String,
  val isModuleDisambigNeeded: Boolean,
  val icon: IconModel?,
  private val valid: Boolean = true
) {
  fun isValid(): Boolean = valid

  /** On the wire: the fields in order, the icon by its polymorphic id. */
  companion object : ISerializer<RdTypeHierarchyTreeItem> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdTypeHierarchyTreeItem(
      buffer.readInt(), buffer.readNullable { buffer.readInt() }, buffer.readBoolean(), buffer.readString(), buffer.readString(),
      buffer.readString(), buffer.readBoolean(), buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) },
      buffer.readBoolean())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeItem) {
      buffer.writeInt(value.id)
      buffer.writeNullable(value.parentId) { buffer.writeInt(it) }
      buffer.writeBoolean(value.isBase)
      buffer.writeString(value.typeName)
      buffer.writeString(value.containerInfo)
      buffer.writeString(value.moduleName)
      buffer.writeBoolean(value.isModuleDisambigNeeded)
      buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
      buffer.writeBoolean(value.valid)
    }
  }
}
