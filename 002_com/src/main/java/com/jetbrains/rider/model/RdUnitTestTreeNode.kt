/*
 * Holds one unit-test tree node as an id, an optional parent id and a polymorphic descriptor, and
 * its companion marshaller moves it on and off the wire. write emits the id, then the nullable
 * parent id, then the descriptor. read consumes those fields in the same order, so the two must
 * always change together. equals and hashCode cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdUnitTestTreeNode (
    val id: Int,
    val parentId: Int?,
    val descriptor: RdUnitTestNodeDescriptorBase
) : IPrintable {
    companion object : IMarshaller<RdUnitTestTreeNode> {
        override val _type: KClass<RdUnitTestTreeNode> = RdUnitTestTreeNode::class
        
        override val id get() = RdId(-3186073275712978725)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestTreeNode  {
            val id = buffer.readInt()
            // A leading boolean says whether a parent id follows; false yields a null parentId
            // without reading any int.
            val parentId = if (buffer.readBoolean()) buffer.readInt() else null
            // The descriptor's concrete subclass is chosen by the serializers registered in ctx,
            // and the cast narrows the result back to the base type.
            val descriptor = ctx.serializers.readPolymorphic(ctx, buffer, RdUnitTestNodeDescriptorBase) as RdUnitTestNodeDescriptorBase
            return RdUnitTestTreeNode(id, parentId, descriptor)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestTreeNode)  {
            buffer.writeInt(value.id)
            // The presence flag and the int written here are what the readBoolean and readInt pair
            // in read expects.
            buffer.writeNullable(value.parentId) { buffer.writeInt(it) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.descriptor)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of any other class, a subclass
        // included, is never equal.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestTreeNode
        
        if (id != other.id) return false
        if (parentId != other.parentId) return false
        if (descriptor != other.descriptor) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        // A null parentId contributes 0. For example, id 5 with a null parent gives 0*31+5 = 5,
        // then 5*31+0 = 155, and the result is 155*31 plus the descriptor's hash.
        __r = __r*31 + if (parentId != null) parentId.hashCode() else 0
        __r = __r*31 + descriptor.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestTreeNode (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("descriptor = "); descriptor.print(printer); println()
        }
        printer.print(")")
    }
}
