/*
 * Defines a request that carries a single integer lookup id, with value equality, hashing and
 * pretty printing. Its companion object is the marshaller: write puts the id into the buffer as
 * one int, and read takes one int back to build a new instance. Both sides of the wire rely on the
 * same field order and the same fixed id.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RiderTerminateLookupRequest (
    val lookupId: Int
) : RdRequest() {
    companion object : IMarshaller<RiderTerminateLookupRequest> {
        override val _type: KClass<RiderTerminateLookupRequest> = RiderTerminateLookupRequest::class
        /**
         * A fixed id is created on each access, so every read of this property returns an equal
         * value.
         */
        override val id: RdId get() = RdId(8546820890634361307)

        /**
         * Reads exactly one int, so it must stay in step with write below if fields are ever
         * added.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderTerminateLookupRequest  {
            val lookupId = buffer.readInt()
            return RiderTerminateLookupRequest(lookupId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderTerminateLookupRequest)  {
            buffer.writeInt(value.lookupId)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class must match, so even an instance of a subclass with the same lookupId
        // compares unequal.
        if (other == null || other::class != this::class) return false
        
        other as RiderTerminateLookupRequest
        
        if (lookupId != other.lookupId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash starts from 0 and Int.hashCode is the value itself, so a lookupId of 7 hashes
        // to 7.
        __r = __r*31 + lookupId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderTerminateLookupRequest (")
        printer.indent {
            print("lookupId = "); lookupId.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Builds a single-line form by passing this printer to print, so toString always agrees with
     * print.
     */
    override fun toString() = PrettyPrinter().singleLine().apply { print(this) }.toString()
}
