/*
 * Carries the outcome of adding an item across an rd protocol connection: a location string, an
 * optional integer id and a success flag. The companion object is the marshaller for the type.
 * write puts the three fields into an AbstractBuffer and read takes them out in the same order to
 * rebuild the value, so both ends must keep that order. equals, hashCode and print each go through
 * the same three properties one at a time.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAddItemDataResult (
    val itemLocation: kotlin.String,
    val itemId: kotlin.Int?,
    val success: kotlin.Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdAddItemDataResult> {
        override val _type: KClass<RdAddItemDataResult> = RdAddItemDataResult::class
        /**
         * The getter builds a new RdId from the same fixed constant on every access, so the
         * serializer always sees one id for this type.
         */
        override val id: RdId get() = RdId(-6444137246024041546)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddItemDataResult  {
            val itemLocation = buffer.readString() //  kotlin.String
            // The readNullable and writeNullable pair encodes whether itemId is present. Reading
            // it with a plain readInt would go out of step with the writer and corrupt the success
            // flag that follows.
            val itemId = buffer.readNullable { buffer.readInt() } //  kotlin.Int
            val success = buffer.readBool() //  kotlin.Boolean
            return RdAddItemDataResult(itemLocation, itemId, success)
        }
        
        /**
         * Field order here must match read exactly: location, then the nullable id, then the flag.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddItemDataResult)  {
            buffer.writeString(value.itemLocation) //  kotlin.String
            buffer.writeNullable(value.itemId) { buffer.writeInt(it) } //  kotlin.Int
            buffer.writeBool(value.success) //  kotlin.Boolean
        }
        
        
    }
         
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means an object of any other class is never equal, even if its
        // fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdAddItemDataResult
        
        if (itemLocation != other.itemLocation) return false
        if (itemId != other.itemId) return false
        if (success != other.success) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + itemLocation.hashCode()
        // A null itemId adds 0. For an itemLocation hash h and a null id, the running value is
        // h*31 before success is mixed in, and Int overflow simply wraps.
        __r = __r*31 + if (itemId != null) itemId.hashCode() else 0
        __r = __r*31 + success.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddItemDataResult (")
        // Inside the indent block, print and println are called on the printer, so each field line
        // is indented one level.
        printer.indent {
            print("itemLocation = "); itemLocation.print(printer); println()
            print("itemId = "); itemId.print(printer); println()
            print("success = "); success.print(printer); println()
        }
        printer.print(")")
    }
}
