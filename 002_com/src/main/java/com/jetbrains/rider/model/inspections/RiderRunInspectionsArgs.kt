/*
 * Holds an optional int and an optional int array, and its companion object serializes them to and
 * from an rd buffer. read takes, for each field in declaration order, a boolean flag, then the
 * value only when that flag is true, so write must emit the fields in that same order. equals and
 * hashCode compare the array by its elements rather than by reference, so two instances built from
 * separate arrays with the same ints are equal and hash alike. print renders an indented form with
 * one field per line.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RiderRunInspectionsArgs (
    val inspectionId: Int?,
    val projectModelId: IntArray?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RiderRunInspectionsArgs> {
        override val _type: KClass<RiderRunInspectionsArgs> = RiderRunInspectionsArgs::class
        /**
         * The getter returns the same fixed value on every access but creates a new RdId each
         * time.
         */
        override val id: RdId get() = RdId(-5573569704828911752)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderRunInspectionsArgs  {
            // A false flag yields null without reading an int, so an absent field takes up only
            // the flag.
            val inspectionId = if (buffer.readBoolean()) buffer.readInt() else null
            val projectModelId = if (buffer.readBoolean()) buffer.readIntArray() else null
            return RiderRunInspectionsArgs(inspectionId, projectModelId)
        }
        
        /**
         * Field order must mirror read: the int first, then the array; swapping them would
         * misparse the buffer.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderRunInspectionsArgs)  {
            buffer.writeNullable(value.inspectionId) { buffer.writeInt(it) }
            buffer.writeNullable(value.projectModelId) { buffer.writeIntArray(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Null or any other class returns false here, so the cast below cannot fail.
        if (other == null || other::class != this::class) return false
        
        other as RiderRunInspectionsArgs
        
        // the array is compared by content
        if (inspectionId != other.inspectionId) return false
        // Two null arrays count as equal, and null against a non-null array does not.
        if (!(projectModelId contentEquals other.projectModelId)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Example: inspectionId 5 and a null array give (0*31 + 5)*31 + 0 = 155.
        __r = __r*31 + if (inspectionId != null) inspectionId.hashCode() else 0
        // contentHashCode keeps the hash consistent with the element-wise equality above.
        __r = __r*31 + if (projectModelId != null) projectModelId.contentHashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderRunInspectionsArgs (")
        printer.indent {
            print("inspectionId = "); inspectionId.print(printer); println()
            print("projectModelId = "); projectModelId.print(printer); println()
        }
        printer.print(")")
    }
}
