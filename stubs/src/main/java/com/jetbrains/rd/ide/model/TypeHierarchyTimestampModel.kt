// Stand-in for the backend protocol's `TypeHierarchyTimestampModel` (an action's timestamp: the type hierarchy item it
// acts on, by its session, view and id), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * print writes everything on one line, unlike the indented one-field-per-line form that
 * rd-generated models print.
 */
data class TypeHierarchyTimestampModel(
    val sessionId: Int,
    val viewStyle: TypeHierarchyViewStyle,
    val itemId: Int
) : ActionTimestampModel() {
    companion object : IMarshaller<TypeHierarchyTimestampModel> {
        override val _type: KClass<TypeHierarchyTimestampModel> = TypeHierarchyTimestampModel::class
        override val id: RdId get() = RdId(-5236415879812338471L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeHierarchyTimestampModel =
            TypeHierarchyTimestampModel(buffer.readInt(), TypeHierarchyViewStyle.read(ctx, buffer), buffer.readInt())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeHierarchyTimestampModel) {
            buffer.writeInt(value.sessionId)
            TypeHierarchyViewStyle.write(ctx, buffer, value.viewStyle)
            buffer.writeInt(value.itemId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("TypeHierarchyTimestampModel (sessionId = $sessionId, viewStyle = $viewStyle, itemId = $itemId)")
    }
}
