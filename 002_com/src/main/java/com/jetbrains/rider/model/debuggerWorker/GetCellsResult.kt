/*
 * Holds the reply to a cells request: an optional error text and an optional list of cell strings.
 * The companion marshaller moves it across an rd buffer. Both fields are written as nullable
 * values, error first and then the cells, and are read back in that order. The equals, hashCode
 * and print methods are written out by hand and cover both fields.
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
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class GetCellsResult (
    val error: String?,
    val cellsData: List<String>?
) : IPrintable {
    
    companion object : IMarshaller<GetCellsResult> {
        override val _type: KClass<GetCellsResult> = GetCellsResult::class
        
        /**
         * This fixed type id travels with the value, and the reading side must expect the same
         * number.
         */
        override val id: RdId get() = RdId(1898264764535917707)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetCellsResult  {
            val error = buffer.readNullable { buffer.readString() }
            // The whole list is wrapped in readNullable, so a missing list and an empty list stay
            // distinct after reading.
            val cellsData = buffer.readNullable { buffer.readList { buffer.readString() } }
            return GetCellsResult(error, cellsData)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetCellsResult) {
            buffer.writeNullable(value.error) { buffer.writeString(it) }
            // This mirrors read field by field; swapping these two lines would make the reader
            // take the error text where it expects the list.
            buffer.writeNullable(value.cellsData) { buffer.writeList(it) { v -> buffer.writeString(v) } }
        }
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This replaces the data class's generated equality with an exact class check, but it
        // still compares the same two fields.
        if (other == null || other::class != this::class) return false
        
        other as GetCellsResult
        
        if (error != other.error) return false
        if (cellsData != other.cellsData) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + if (error != null) error.hashCode() else 0
        // Null fields add 0. For example, with error null and cellsData an empty list (hash 1),
        // the result is 0*31+0 = 0 and then 0*31+1 = 1.
        __r = __r*31 + if (cellsData != null) cellsData.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetCellsResult (")
        printer.indent {
            print("error = "); error.print(printer); println()
            print("cellsData = "); cellsData.print(printer); println()
        }
        printer.print(")")
    }
}
