/*
 * Carries a syntax-tree update event holding a node id and an optional node; its companion
 * marshaller writes the id as an int followed by the node through writeNullable, and reads them
 * back in that same order. Equality, hashing and printing depend on exactly those two fields, and
 * the class check in equals keeps it apart from other event kinds built on the same base.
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

class RdSyntaxTreeUpdateEventFrontend (
    nodeId: Int,
    node: RdRoslynSyntaxItemFrontend?
) : RdRoslynSyntaxTreeEventFrontend(nodeId, node)
{
    companion object : IMarshaller<RdSyntaxTreeUpdateEventFrontend> {
        override val _type: KClass<RdSyntaxTreeUpdateEventFrontend> = RdSyntaxTreeUpdateEventFrontend::class
        /**
         * This fixed RdId differs from the ids of the removal and new-version event marshallers.
         */
        override val id: RdId get() = RdId(-5647310123129926403L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyntaxTreeUpdateEventFrontend  {
            val nodeId = buffer.readInt()
            // readNullable gives null when the node was written as null and otherwise calls the
            // item's own reader, so it must stay paired with writeNullable in write.
            val node = buffer.readNullable{ RdRoslynSyntaxItemFrontend.read(ctx, buffer)}
            return RdSyntaxTreeUpdateEventFrontend(nodeId, node)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyntaxTreeUpdateEventFrontend)  {
            buffer.writeInt(value.nodeId)
            buffer.writeNullable(value.node) { RdRoslynSyntaxItemFrontend.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdSyntaxTreeUpdateEventFrontend
        
        if (nodeId != other.nodeId) return false
        // node is compared with its own equals, so two events match only if their nodes are equal
        // by that class's rules or both null.
        if (node != other.node) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + nodeId.hashCode()
        // nodeId 3 with a null node gives (0*31+3)*31+0 = 93.
        __r = __r*31 + (node?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSyntaxTreeUpdateEventFrontend (")
        printer.indent {
            print("nodeId = "); nodeId.print(printer); println()
            print("node = "); node.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
