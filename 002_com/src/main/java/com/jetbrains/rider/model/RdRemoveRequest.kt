/*
 * Represents a project-view request that carries only an item id, sent over the wire as a single
 * Int. The companion marshaller reads and writes that Int. Equality, hashing and pretty printing
 * all depend on the id alone, so two requests for the same item compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdRemoveRequest : RdProjectViewRequest {
    companion object: IMarshaller<RdRemoveRequest> {
        override val _type: KClass<RdRemoveRequest> = RdRemoveRequest::class
        
        override val id: RdId get() = RdId(-3026374430228076602L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRemoveRequest  {
            // Read consumes exactly the one Int that write produces, so the two methods must
            // change together if a field is added.
            val itemId_tmp00 = buffer.readInt()
            return RdRemoveRequest(itemId_tmp00)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRemoveRequest)  {
            buffer.writeInt(value.itemId)
        }
        
        
    }
    //fields
    val itemId: Int
    //initializer
    constructor(itemId: Int) : super() {
        this.itemId = itemId
    }
    
    //equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class comparison means an instance of a subclass never equals an
        // RdRemoveRequest, even with the same id.
        if (other == null || other::class != this::class) return false
        
        other as RdRemoveRequest
        
        if (itemId != other.itemId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // With a single field the result is just the id's hash, so itemId 7 hashes to 7.
        __r = __r*31 + itemId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRemoveRequest (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Reuses print with a single-line printer, so toString shows the same content as the indented
     * form.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
