/*
 * Carries a syntax-tree event that pairs a tree version number with a node id and an optional
 * node, and turns it into bytes and back through its companion marshaller. read and write must
 * walk the fields in the same order: the base-class fields first, then treeVersion. Equality,
 * hashing and printing all cover the same three fields, so two events with equal fields compare
 * equal and print alike.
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

class RdSyntaxTreeNewVersionFrontend (
    val treeVersion: Int,
    nodeId: Int,
    node: RdRoslynSyntaxItemFrontend?
) : RdRoslynSyntaxTreeEventFrontend(nodeId, node)
{
    companion object : IMarshaller<RdSyntaxTreeNewVersionFrontend> {
        override val _type: KClass<RdSyntaxTreeNewVersionFrontend> = RdSyntaxTreeNewVersionFrontend::class
        override val id: RdId get() = RdId(4155785321411493264L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyntaxTreeNewVersionFrontend  {
            val nodeId = buffer.readInt()
            val node = buffer.readNullable{ RdRoslynSyntaxItemFrontend.read(ctx, buffer)}
            // treeVersion is read last even though it is the first constructor argument; it must
            // stay after node to match write, or every later value in the buffer would be misread.
            val treeVersion = buffer.readInt()
            return RdSyntaxTreeNewVersionFrontend(treeVersion, nodeId, node)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyntaxTreeNewVersionFrontend)  {
            buffer.writeInt(value.nodeId)
            // writeNullable is paired with readNullable in read, so a null node comes back as null
            // without the item reader being called.
            buffer.writeNullable(value.node) { RdRoslynSyntaxItemFrontend.write(ctx, buffer, it) }
            buffer.writeInt(value.treeVersion)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact runtime class is compared, so an event of another subclass with the same
        // nodeId and node is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as RdSyntaxTreeNewVersionFrontend
        
        if (treeVersion != other.treeVersion) return false
        if (nodeId != other.nodeId) return false
        if (node != other.node) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // For treeVersion 1, nodeId 2 and a null node the result is ((0*31+1)*31+2)*31+0 = 1023.
        __r = __r*31 + treeVersion.hashCode()
        __r = __r*31 + nodeId.hashCode()
        __r = __r*31 + (node?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSyntaxTreeNewVersionFrontend (")
        printer.indent {
            print("treeVersion = "); treeVersion.print(printer); println()
            print("nodeId = "); nodeId.print(printer); println()
            print("node = "); node.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
