/*
 * Carries a request value with a Long id and an isSlow flag, together with its marshaller,
 * structural equality and pretty printing. write puts the id first and the flag second, and read
 * takes them in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class PatchEngineCheckIsSlowRequest (
    val id: Long,
    val isSlow: Boolean
) : RdRequest() {
    //companion
    
    companion object : IMarshaller<PatchEngineCheckIsSlowRequest> {
        override val _type: KClass<PatchEngineCheckIsSlowRequest> = PatchEngineCheckIsSlowRequest::class
        
        /**
         * This RdId belongs to the marshaller and is separate from the Long id field of each
         * request.
         */
        override val id: RdId get() =  RdId(3163103628405793939L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PatchEngineCheckIsSlowRequest {
            // The local id shadows the companion's RdId id, so this line holds the request's Long.
            val id = buffer.readLong()
            val isSlow = buffer.readBool()
            return PatchEngineCheckIsSlowRequest(id, isSlow)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PatchEngineCheckIsSlowRequest)  {
            // A Long and then a Bool, matching the two reads in read.
            buffer.writeLong(value.id)
            buffer.writeBool(value.isSlow)
        }
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an object of any other class, even a subclass, is never
        // equal.
        if (other == null || other::class != this::class) return false
        
        other as PatchEngineCheckIsSlowRequest
        
        if (id != other.id) return false
        if (isSlow != other.isSlow) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // For id = 2 and isSlow = true the hash is (0*31 + 2)*31 + 1231 = 1293, using the standard
        // Long and Boolean hash codes.
        __r = __r*31 + id.hashCode()
        __r = __r*31 + isSlow.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("PatchEngineCheckIsSlowRequest (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("isSlow = "); isSlow.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Builds the same text as print, but on a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
