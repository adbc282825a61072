/*
 * Requests an update of the project view, optionally limited to one item id, and supplies its wire
 * marshaller, equality, hash and pretty printing. A null itemId is a valid state. It survives the
 * round trip, equality and printing and is never replaced by a default.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdUpdateViewRequest (
    val itemId: Int?
) : RdProjectViewRequest() {
    //companion
    
    companion object : IMarshaller<RdUpdateViewRequest> {
        override val _type: KClass<RdUpdateViewRequest> = RdUpdateViewRequest::class
        override val id: RdId get() = RdId(-3694990237284102020)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateViewRequest {
            // Reads back the optional id written by writeNullable in write. Both sides must use
            // the nullable form, or the buffer gets out of step.
            val itemId = buffer.readNullable { buffer.readInt() }
            return RdUpdateViewRequest(itemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateViewRequest) {
            buffer.writeNullable(value.itemId) { buffer.writeInt(it) }
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdUpdateViewRequest
        
        if (itemId != other.itemId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null id hashes to 0, the same as an id of 0, because Int.hashCode returns the value
        // itself. equals still tells the two apart.
        __r = __r*31 + if (itemId != null) itemId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUpdateViewRequest (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
