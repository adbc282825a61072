// Stand-in for the backend protocol's type hierarchy view styles (generated enum): a type's whole hierarchy, its
// supertypes, its subtypes.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

enum class TypeHierarchyViewStyle {
  Hierarchy,
  Supertypes,
  Subtypes;

  companion object : ISerializer<TypeHierarchyViewStyle> {
    private val marshaller = FrameworkMarshallers.enum<TypeHierarchyViewStyle>()
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeHierarchyViewStyle = marshaller.read(ctx, buffer)
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeHierarchyViewStyle) = marshaller.write(ctx, buffer, value)
  }
}
