/*
 * Carries a syntax-tree removal event made of a node id and an optional node, with a companion
 * marshaller that writes and reads those two fields in a fixed order. It adds no field of its own,
 * so its byte form is just the base-class fields. Equality, hashing and printing all use nodeId
 * and node.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdSyntaxTreeRemoveEventFrontend (
    nodeId: Int,
    node: RdRoslynSyntaxItemFrontend?
) : RdRoslynSyntaxTreeEventFrontend(nodeId, node)
{
    companion object : IMarshaller<RdSyntaxTreeRemoveEventFrontend> {
        override val _type: KClass<RdSyntaxTreeRemoveEventFrontend> = RdSyntaxTreeRemoveEventFrontend::class
        override val id: RdId get() = RdId(-7369443712121342686L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyntaxTreeRemoveEventFrontend  {
            // Fields are read in the order write emits them: nodeId as an int, then the nullable
            // node.
            val nodeId = buffer.readInt()
            val node = buffer.readNullable{ RdRoslynSyntaxItemFrontend.read(ctx, buffer)}
            return RdSyntaxTreeRemoveEventFrontend(nodeId, node)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyntaxTreeRemoveEventFrontend)  {
            buffer.writeInt(value.nodeId)
            buffer.writeNullable(value.node) { RdRoslynSyntaxItemFrontend.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes stops a removal event from equalling an update event that
        // carries the same nodeId and node.
        if (other == null || other::class != this::class) return false
        
        other as RdSyntaxTreeRemoveEventFrontend
        
        if (nodeId != other.nodeId) return false
        if (node != other.node) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With nodeId 5 and a null node this gives (0*31+5)*31+0 = 155.
        __r = __r*31 + nodeId.hashCode()
        __r = __r*31 + (node?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSyntaxTreeRemoveEventFrontend (")
        printer.indent {
            print("nodeId = "); nodeId.print(printer); println()
            print("node = "); node.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString runs print on a single-line printer, so it shows the same fields as the indented
     * form.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
