/*
 * Describes a request for a single row by its Int id, plus an optional filter string held by the
 * base class, and marshals it through the companion. On the wire the filter comes first and the
 * row id second, which is the reverse of the constructor's parameter order, so read passes the
 * arguments in by name position explicitly. Equality, hashing and printing cover both fields.
 * toString reuses print on a single-line printer.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class GetRowArgument (
    val rowId: Int,
    filter: String?
) : GetTableDataFilterArgument(filter) {
    companion object : IMarshaller<GetRowArgument> {
        override val _type: KClass<GetRowArgument> = GetRowArgument::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(1910831783549532276)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetRowArgument  {
            // readNullable pairs with the writeNullable call in write, so a null filter survives
            // the round trip.
            val filter  = buffer.readNullable { buffer.readString() }
            val rowId = buffer.readInt()
            return GetRowArgument(rowId, filter)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetRowArgument)  {
            buffer.writeNullable(value.filter) { buffer.writeString(it) }
            buffer.writeInt(value.rowId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means an instance of any other subclass of the base class
        // never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as GetRowArgument
        
        if (rowId != other.rowId) return false
        if (filter != other.filter) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + rowId.hashCode()
        // A null filter adds 0, so rowId 2 with no filter hashes to 2*31 = 62.
        __r = __r*31 + if (filter != null) filter.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetRowArgument (")
        printer.indent {
            print("rowId = "); rowId.print(printer); println()
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() : String  {
        // toString goes through print, so its text follows the same field layout on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
    
}
