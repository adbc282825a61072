/*
 * Request argument that names one cell by its GetDebuggerCollectionCellArg coordinates and adds an
 * optional filter. The companion marshaller writes the filter before the coordinates, the reverse
 * of the constructor order, and read consumes them in that same order. equals, hashCode and print
 * cover both fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class GetCellArgument (
    val cellCoordinates: GetDebuggerCollectionCellArg,
    filter: String?
) : GetTableDataFilterArgument(filter)
{
    //companion
    
    companion object : IMarshaller<GetCellArgument> {
        override val _type: KClass<GetCellArgument> = GetCellArgument::class
        override val id: RdId get() = RdId(3505974132313066530)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetCellArgument  {
            // The filter is read first because write emits it before the coordinates; swapping
            // these two steps would misalign the buffer.
            val filter = if (buffer.readBoolean()) buffer.readString() else null
            val cellCoordinates = GetDebuggerCollectionCellArg.read(ctx, buffer)
            return GetCellArgument(cellCoordinates, filter)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetCellArgument)  {
            buffer.writeNullable(value.filter) { buffer.writeString(it) }
            // Encoding of the coordinates is delegated to GetDebuggerCollectionCellArg.write, the
            // counterpart of the GetDebuggerCollectionCellArg.read call in read.
            GetDebuggerCollectionCellArg.write(ctx, buffer, value.cellCoordinates)
        }
        
        
    }
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only instances whose class is exactly GetCellArgument can be equal; subclasses and other
        // filter arguments are rejected here.
        if (other == null || other::class != this::class) return false
        
        other as GetCellArgument
        
        if (cellCoordinates != other.cellCoordinates) return false
        if (filter != other.filter) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The coordinates' hash is multiplied by 31 before the filter's hash is added, so with a
        // null filter the result is cellCoordinates.hashCode() * 31.
        __r = __r*31 + cellCoordinates.hashCode()
        __r = __r*31 + if (filter != null) filter.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)   {
        printer.println("GetCellArgument (")
        printer.indent {
            print("cellCoordinates = "); cellCoordinates.print(printer); println()
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString prints through a single-line PrettyPrinter, so it lists both cellCoordinates and
     * filter.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
