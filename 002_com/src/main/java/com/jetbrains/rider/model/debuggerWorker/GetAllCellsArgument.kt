/*
 * Request argument that holds one optional filter string. Its companion marshaller serializes it
 * as a single nullable value, and equals and hashCode compare it by that value alone.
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

class GetAllCellsArgument (
    filter: String?
) : GetTableDataFilterArgument(filter)
{
    //companion
    
    companion object : IMarshaller<GetAllCellsArgument> {
        override val _type: KClass<GetAllCellsArgument> = GetAllCellsArgument::class
        override val id: RdId get() = RdId(2324022022589759856)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetAllCellsArgument  {
            // A true flag means a string follows, and false yields a null filter, matching what
            // writeNullable emits in write.
            val filter = if (buffer.readBoolean()) buffer.readString() else null
            return GetAllCellsArgument(filter)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetAllCellsArgument)  {
            buffer.writeNullable(value.filter) { buffer.writeString(it) }
        }
        
        
    }
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The runtime classes must match exactly, so an instance of any other
        // GetTableDataFilterArgument subclass is never equal, even when it has the same filter.
        if (other == null || other::class != this::class) return false
        
        other as GetAllCellsArgument
        
        if (filter != other.filter) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null filter contributes 0, so GetAllCellsArgument(null) hashes to 0. Otherwise the
        // result equals filter.hashCode(), since 0*31 adds nothing.
        __r = __r*31 + if (filter != null) filter.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)   {
        printer.println("GetAllCellsArgument (")
        printer.indent {
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString reuses print with a single-line PrettyPrinter, so it shows the same fields as the
     * multi-line form.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
