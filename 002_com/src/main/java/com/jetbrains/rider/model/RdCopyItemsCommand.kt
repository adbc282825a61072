/*
 * Carries a copy request over the rd protocol as a list of RdCopyItemData entries, an Int parentId
 * and an optional RdCommandRelativeTo. The companion marshaller writes these three fields in one
 * fixed order, and read consumes them in that same order. equals, hashCode and print all cover the
 * same three fields.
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

data class RdCopyItemsCommand (
    val items: List<RdCopyItemData>,
    val parentId: Int,
    val relativeTo: RdCommandRelativeTo?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCopyItemsCommand> {
        override val _type: KClass<RdCopyItemsCommand> = RdCopyItemsCommand::class
        /**
         * The getter builds a new RdId from the same constant on every access, so each call
         * returns an equal id.
         */
        override val id: RdId get() = RdId(6397424648890122053)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCopyItemsCommand  {
            val items = buffer.readList { RdCopyItemData.read(ctx, buffer) }
            val parentId = buffer.readInt()
            // A presence marker comes first. When relativeTo is present, its concrete subtype is
            // resolved through ctx.serializers rather than a fixed marshaller, so subtypes of
            // RdCommandRelativeTo can be carried.
            val relativeTo = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdCommandRelativeTo) as RdCommandRelativeTo }
            return RdCopyItemsCommand(items, parentId, relativeTo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCopyItemsCommand)  {
            // The order here (list, Int, nullable polymorphic) must match read; reordering it
            // would misalign every field after the change.
            buffer.writeList(value.items) { v -> RdCopyItemData.write(ctx, buffer, v) }
            buffer.writeInt(value.parentId)
            buffer.writeNullable(value.relativeTo) { ctx.serializers.writePolymorphic(ctx, buffer, it as RdCommandRelativeTo) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdCopyItemsCommand
        
        if (items != other.items) return false
        if (parentId != other.parentId) return false
        if (relativeTo != other.relativeTo) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + items.hashCode()
        __r = __r*31 + parentId.hashCode()
        // A null relativeTo adds 0. Example: empty items (list hash 1), parentId 2 and a null
        // relativeTo give ((0*31+1)*31+2)*31+0 = 1023.
        __r = __r*31 + if (relativeTo != null) relativeTo.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCopyItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
        }
        printer.print(")")
    }
}
