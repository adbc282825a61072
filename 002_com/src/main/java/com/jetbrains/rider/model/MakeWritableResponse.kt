/*
 * Carries the outcome of a 'make writable' request as an optional message and a result kind. The
 * companion marshaller writes these in that order and read must consume them in the same order.
 * Equality, hashing and pretty printing are written out by hand over both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Describe result of 'make writable' request
 * @param result Request result kind
 */
data class MakeWritableResponse (
    val message: String?,
    val result: RdMakeWritableResultKind
) : IPrintable {
    //companion
    
    companion object : IMarshaller<MakeWritableResponse> {
        override val _type: KClass<MakeWritableResponse> = MakeWritableResponse::class
        override val id: RdId get() = RdId(-3401598248667035966)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeWritableResponse  {
            // readNullable pairs with writeNullable in write, so a null message survives the round
            // trip; the enum follows it, matching write's order.
            val message = buffer.readNullable { buffer.readString() }
            val result = buffer.readEnum<RdMakeWritableResultKind>()
            return MakeWritableResponse(message, result)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeWritableResponse)  {
            buffer.writeNullable(value.message) { buffer.writeString(it) }
            // The enum is sent as its ordinal and readEnum maps the int back to a constant, so
            // reordering RdMakeWritableResultKind's constants changes what stored ints decode to.
            buffer.writeInt(value.result.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as MakeWritableResponse
        
        if (message != other.message) return false
        if (result != other.result) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Kotlin's hashCode on a nullable value gives 0 for null, so a null message with result r
        // yields (0*31 + 0)*31 + r.hashCode().
        __r = __r*31 + message.hashCode()
        __r = __r*31 + result.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("MakeWritableResponse (")
        printer.indent {
            print("message = "); message.print(printer); println()
            print("result = "); result.print(printer); println()
        }
        printer.print(")")
    }
}
