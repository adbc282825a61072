/*
 * Holds one project model item as an immutable value made of an integer id, an optional parent id
 * and a descriptor. The companion marshaller moves it through an rd buffer. read and write handle
 * the fields in one fixed order: id as an int, parentId as a nullable int, then the descriptor
 * through the context's polymorphic serializers. Both methods must keep that order the same.
 * Equality, hashing and pretty printing use all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdProjectModelItem (
    val id: Int,
    val parentId: Int?,
    val descriptor: RdProjectModelItemDescriptor
) : IPrintable {
    
    companion object : IMarshaller<RdProjectModelItem> {
        override val _type: KClass<RdProjectModelItem> = RdProjectModelItem::class
        /**
         * Builds a new RdId on each access. This fixed value is the identifier under which the
         * serializers know this type.
         */
        override val id: RdId get() = RdId(4237729277200833160)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelItem  {
            val id = buffer.readInt()
            // Mirrors writeNullable in write, so a null parent comes back as null rather than as
            // an int.
            val parentId = buffer.readNullable { buffer.readInt() }
            // Passing the abstract companion lets the serializers fall back to its
            // readUnknownInstance when the descriptor's subtype id cannot be resolved.
            val descriptor = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemDescriptor.Companion) as RdProjectModelItemDescriptor
            return RdProjectModelItem(id, parentId, descriptor)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelItem)  {
            buffer.writeInt(value.id)
            buffer.writeNullable(value.parentId) { buffer.writeInt(it) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.descriptor)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdProjectModelItem
        
        if (id != other.id) return false
        if (parentId != other.parentId) return false
        if (descriptor != other.descriptor) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // Worked example: id 1, parentId null and descriptor hash h give 1, then 1*31+0 = 31, then
        // 31*31+h = 961+h, wrapping on Int overflow.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + (parentId?.hashCode() ?: 0)
        __r = __r*31 + descriptor.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelItem (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("descriptor = "); descriptor.print(printer); println()
        }
        printer.print(")")
    }
}
