/*
 * Holds a list of items, an Int parentId and an optional relativeTo value, and converts them to
 * and from a wire buffer. The companion object acts as the marshaller: write emits items, then
 * parentId, then relativeTo, and read takes them back in that same order to rebuild the value.
 * Equality, hashing and printing all cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdMoveItemsCommand (
    val items: List<RdMoveItemData>,
    val parentId: Int,
    val relativeTo: RdCommandRelativeTo?
) : IPrintable {
    
    companion object : IMarshaller<RdMoveItemsCommand> {
        override val _type: KClass<RdMoveItemsCommand> = RdMoveItemsCommand::class
        /**
         * A new RdId is built on each access, always from the same constant.
         */
        override val id: RdId get() = RdId(-389204970524286559)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveItemsCommand  {
            val items = buffer.readList { RdMoveItemData.read(ctx, buffer) }
            val parentId = buffer.readInt()
            // relativeTo is read polymorphically, so the concrete subtype comes from the stream.
            // It is then cast to RdCommandRelativeTo, and the cast throws if the stream holds
            // another type.
            val relativeTo = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdCommandRelativeTo) as RdCommandRelativeTo }
            return RdMoveItemsCommand(items, parentId, relativeTo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveItemsCommand)  {
            // Field order here must stay in step with read. Swapping any two writes would make
            // read decode the wrong bytes into the wrong fields.
            buffer.writeList(value.items) { v -> RdMoveItemData.write(ctx, buffer, v) }
            buffer.writeInt(value.parentId)
            buffer.writeNullable(value.relativeTo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact classes rather than using an is check, so only another
        // RdMoveItemsCommand can be equal.
        if (other == null || other::class != this::class) return false
        
        other as RdMoveItemsCommand
        
        if (items != other.items) return false
        if (parentId != other.parentId) return false
        if (relativeTo != other.relativeTo) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + items.hashCode()
        __r = __r*31 + parentId.hashCode()
        // A null relativeTo adds 0. For example, with items hash h, parentId 5 and relativeTo
        // null, the result is ((0*31+h)*31+5)*31+0.
        __r = __r*31 + if (relativeTo != null) relativeTo.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdMoveItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
        }
        printer.print(")")
    }
}
