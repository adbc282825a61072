/*
 * Carries one nullable filter string as a subtype of GetTableDataFilterArgument. The companion
 * marshaller reads and writes that string with a nullable marker, and equality, hashing and pretty
 * printing all depend on that single field alone. toString runs the same print method through a
 * single-line printer, so both renderings stay in step.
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

class GetRowsCountArgument (
    filter: String?
) : GetTableDataFilterArgument(filter) {
    //companion
    
    companion object : IMarshaller<GetRowsCountArgument> {
        override val _type: KClass<GetRowsCountArgument> = GetRowsCountArgument::class
        
        override val id: RdId get() = RdId(3721851210259087248)
        
        /**
         * The read layout must match write exactly: a nullable marker, then the string only when
         * it is present, so a null filter comes back as null.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetRowsCountArgument  {
            val filter = buffer.readNullable { buffer.readString() }
            return GetRowsCountArgument(filter)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetRowsCountArgument)  {
            buffer.writeNullable(value.filter) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Runtime classes are compared instead of using an is-check, so an instance of any
        // subclass never equals a GetRowsCountArgument that has the same filter.
        if (other == null || other::class != this::class) return false
        
        other as GetRowsCountArgument
        
        if (filter != other.filter) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null filter gives a hash of 0; otherwise the result is just filter.hashCode(), because
        // 0*31 adds nothing.
        __r = __r*31 + if (filter != null) filter.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetRowsCountArgument (")
        printer.indent {
            print("filter = "); filter.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Reusing print keeps toString and the pretty-printed form consistent whenever fields are
     * added.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
