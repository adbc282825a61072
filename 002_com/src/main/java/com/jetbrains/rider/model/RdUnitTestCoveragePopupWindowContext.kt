/*
 * Context for a unit test coverage popup window that points at one node by integer id and can
 * cross the rd protocol. The companion marshaller writes and reads just that Int. Equality,
 * hashing and both the multi-line and single-line text forms rest on the same id.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.popups.RdPopupWindowContextBase
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdUnitTestCoveragePopupWindowContext (
    val nodeId: Int
) : RdPopupWindowContextBase()
{
    companion object : IMarshaller<RdUnitTestCoveragePopupWindowContext> {
        override val _type: KClass<RdUnitTestCoveragePopupWindowContext> = RdUnitTestCoveragePopupWindowContext::class
        
        /**
         * The serializers use this constant type id to find this marshaller when reading a
         * polymorphic popup context.
         */
        override val id: RdId get() = RdId(-2767901817501787210)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestCoveragePopupWindowContext  {
            val nodeId = buffer.readInt() 
            return RdUnitTestCoveragePopupWindowContext(nodeId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestCoveragePopupWindowContext)  {
            buffer.writeInt(value.nodeId)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes stops other popup context kinds that carry the same numeric id
        // from counting as equal.
        if (other?.javaClass != this.javaClass) return false
        
        other as RdUnitTestCoveragePopupWindowContext
        
        if (nodeId != other.nodeId) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // For nodeId 12 the result is 0*31+12 = 12, which is the id itself.
        __r = __r*31 + nodeId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestCoveragePopupWindowContext (")
        printer.indent {
            print("nodeId = "); nodeId.print(printer); println()
        }
        printer.print(")")
    }
    // Single-line form of the pretty-printed representation
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
