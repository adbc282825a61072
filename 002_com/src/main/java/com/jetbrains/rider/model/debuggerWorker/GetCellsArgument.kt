/*
 * Carries a list of cell coordinates and an optional filter string, and moves them over an rd
 * buffer through the companion marshaller. The companion writes the filter before the list and
 * reads them back in that same order, so both ends of the wire must agree on it. Equality, hashing
 * and pretty printing all cover both values.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The filter argument goes straight to the GetTableDataFilterArgument constructor, and this class
 * reads it back from there as filter.
 */
class GetCellsArgument (
    val cellsCoordinates: List<GetDebuggerCollectionCellArg>,
    filter: String?

) : GetTableDataFilterArgument(filter)
{
    companion object : IMarshaller<GetCellsArgument> {
        override val _type: KClass<GetCellsArgument> = GetCellsArgument::class

        /**
         * This fixed RdId identifies the type on the wire, so changing it stops the peer from
         * matching values of this type.
         */
        override val id: RdId get() = RdId(-1995225034749116501)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetCellsArgument {
            // The filter is read first even though the constructor takes it second; this order has
            // to mirror write, or the string and list bytes get misread.
            val filter = buffer.readNullable { buffer.readString() }

            val cellsCoordinates = buffer.readList { GetDebuggerCollectionCellArg.read(ctx, buffer) }
            return GetCellsArgument(cellsCoordinates, filter)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetCellsArgument) {
            buffer.writeNullable<String>(value.filter) { buffer.writeString(it) }
            buffer.writeList(value.cellsCoordinates) { v -> GetDebuggerCollectionCellArg.write(ctx, buffer, v) }
        }


    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means an instance never equals a subclass instance, even one
        // holding the same values.
        if (other == null || other::class != this::class) return false

        other as GetCellsArgument

        if (cellsCoordinates != other.cellsCoordinates) return false
        if (filter != other.filter) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + cellsCoordinates.hashCode()
        // A null filter adds 0. For example, an empty list (hash 1) with no filter gives
        // (0*31+1)*31+0 = 31.
        __r = __r*31 + if (filter != null) filter.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetCellsArgument (")
        printer.indent { 
            print("cellsCoordinates = "); cellsCoordinates.print(printer); println()
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
