/*
 * Describes a diagram node for a CLR entity: full name, module id, optional kind and icon, plus a
 * name passed to RdDiagramNodeBaseV2. The marshaller writes name first, then the node's own
 * fields. The icon goes through the polymorphic serializers, so the concrete IconModel type it
 * carries must be readable on the other side. equals and hashCode both use all five values.
 * toString reuses print through a single-line printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdDiagramClrNode (
    val clrFullName: String,
    val psiModuleId: String,
    val kind: RdClrNodeKind?,
    val icon: IconModel,
    name: String
) : RdDiagramNodeBaseV2(name) {
    //companion
    
    companion object : IMarshaller<RdDiagramClrNode> {
        override val _type: KClass<RdDiagramClrNode> = RdDiagramClrNode::class
        override val id: RdId get() = RdId(-8549057877413731459L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDiagramClrNode  {
            // Name is read first to match the write order, even though it is passed last to the
            // constructor.
            val name = buffer.readString()
            val clrFullName = buffer.readString()
            val psiModuleId = buffer.readString()
            val kind = buffer.readNullable { buffer.readEnum<RdClrNodeKind>() }
            // Reads a type id and dispatches to that type's marshaller; the result is cast back to
            // IconModel.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel
            return RdDiagramClrNode(clrFullName, psiModuleId, kind, icon, name)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDiagramClrNode)  {
            buffer.writeString(value.name)
            buffer.writeString(value.clrFullName)
            buffer.writeString(value.psiModuleId)
            buffer.writeNullable(value.kind) { buffer.writeInt(it.ordinal) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact classes instead of using is, so a subclass instance is never equal even
        // with identical fields, and equality stays symmetric.
        if (other == null || other::class != this::class) return false
        
        other as RdDiagramClrNode
        
        if (clrFullName != other.clrFullName) return false
        if (psiModuleId != other.psiModuleId) return false
        if (kind != other.kind) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Builds the hash in the same field order as equals, and a null kind adds 0. For example,
        // a null kind turns the running value r into r*31 + 0.
        var __r = 0
        __r = __r*31 + clrFullName.hashCode()
        __r = __r*31 + psiModuleId.hashCode()
        __r = __r*31 + if (kind != null) kind.hashCode() else 0
        __r = __r*31 + icon.hashCode()
        __r = __r*31 + name.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDiagramClrNode (")
        printer.indent {
            print("clrFullName = "); clrFullName.print(printer); println()
            print("psiModuleId = "); psiModuleId.print(printer); println()
            print("kind = "); kind.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // A single-line printer flattens the multi-line layout from print into one string.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
