/*
 * Names one project model node by its integer id, together with the text ranges in it that a
 * cleanup applies to. write puts the id first and then the ranges through RdTextRange's
 * marshaller, and read consumes them in the same order. equals and hashCode compare the ranges
 * array by content rather than by reference.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CodeCleanupItem (
    val projectModelNodeId: Int,
    val ranges: Array<RdTextRange>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeCleanupItem> {
        override val _type: KClass<CodeCleanupItem> = CodeCleanupItem::class
        override val id: RdId get() = RdId(-6402537427164367081)
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeCleanupItem)  {
            buffer.writeInt(value.projectModelNodeId)
            // The ranges are written as an array, with each element delegated to RdTextRange's
            // marshaller.
            buffer.writeArray(value.ranges) { v -> RdTextRange.write(ctx, buffer, v) }
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeCleanupItem  {
            val projectModelNodeId = buffer.readInt()
            // The read must follow the int-then-array order of write, or the id would be read from
            // the wrong bytes.
            val ranges = buffer.readArray { RdTextRange.read(ctx, buffer) }
            return CodeCleanupItem(projectModelNodeId, ranges)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CodeCleanupItem
        
        if (projectModelNodeId != other.projectModelNodeId) return false
        // Ranges are compared element by element in order, so the same ranges listed in a
        // different order make the items unequal.
        if (!ranges.contentDeepEquals(other.ranges)) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + projectModelNodeId.hashCode()
        // Worked example: with id 5 the first step gives 0*31+5 = 5, and this step gives 5*31 + h
        // = 155 + h, where h is the content hash of the ranges.
        __r = __r*31 + ranges.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeCleanupItem (")
        printer.indent {
            print("projectModelNodeId = "); projectModelNodeId.print(printer); println()
            print("ranges = "); ranges.print(printer); println()
        }
        printer.print(")")
    }
}
