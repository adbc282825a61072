/*
 * Holds a named group with a path and an array of Inspection values, and serializes it through a
 * companion marshaller that writes and reads the rd AbstractBuffer in one fixed field order. Array
 * elements are handed to Inspection's own read and write with the same context. equals and
 * hashCode are written out so that the array is compared by content, because a data class compares
 * arrays by reference. print gives an indented, multi-line form for PrettyPrinter.
 */
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class InspectionGroup (
    val name: String,
    val path: String,
    val inspections: Array<Inspection>
) : IPrintable {
    
    /**
     * Making the companion the IMarshaller lets the class name itself be passed wherever a
     * marshaller for this type is expected.
     */
    companion object : IMarshaller<InspectionGroup> {
        override val _type: KClass<InspectionGroup> = InspectionGroup::class
        /**
         * A new RdId is built on each access, but always from the same constant, so every call
         * yields an equal id.
         */
        override val id: RdId get() = RdId(3513306963291893976)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionGroup  {
            val name = buffer.readString()
            val path = buffer.readString()
            // Element reads go through Inspection.read, so the array round-trips only if
            // Inspection's reader and writer also agree on order.
            val inspections = buffer.readArray { Inspection.read(ctx, buffer) }
            return InspectionGroup(name, path, inspections)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionGroup)  {
            // Must emit name, path and inspections in exactly the order read consumes them, or
            // every later field is misread.
            buffer.writeString(value.name)
            buffer.writeString(value.path)
            buffer.writeArray(value.inspections) { Inspection.write(ctx, buffer, it) }
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as InspectionGroup
        
        if (name != other.name) return false
        if (path != other.path) return false
        // contentDeepEquals compares element by element, so two groups holding distinct but equal
        // arrays are equal.
        if (!(inspections contentDeepEquals other.inspections)) return false
        
        return true
    }
    
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + path.hashCode()
        // Uses the content hash so that groups equal under equals also hash alike.
        __r = __r*31 + inspections.contentDeepHashCode()
        return __r
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("InspectionGroup (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("path = "); path.print(printer); println()
            print("inspections = "); inspections.print(printer); println()
        }
        printer.print(")")
    }
}
