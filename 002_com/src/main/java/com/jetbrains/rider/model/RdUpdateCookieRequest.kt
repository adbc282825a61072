/*
 * Wraps a single boolean flag as a project-view request and supplies its wire marshaller, value
 * equality, hash and pretty printing. The companion writes and reads exactly one boolean, so a
 * round trip yields an equal instance. toString renders through the same print method on a single
 * line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdUpdateCookieRequest (
    val cookie: Boolean
) : RdProjectViewRequest() {
    //companion
    
    companion object : IMarshaller<RdUpdateCookieRequest> {
        override val _type: KClass<RdUpdateCookieRequest> = RdUpdateCookieRequest::class
        override val id: RdId get() = RdId(-5469255238744404131)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateCookieRequest {
            val cookie = buffer.readBool()
            return RdUpdateCookieRequest(cookie)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateCookieRequest) {
            buffer.writeBool(value.cookie)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any subclass is never equal to this
        // one, even when the flags match.
        if (other == null || other::class != this::class) return false
        
        other as RdUpdateCookieRequest
        
        if (cookie != other.cookie) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Starts from zero, so the result is just the Boolean hash: 1231 for true and 1237 for
        // false.
        __r = __r*31 + cookie.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUpdateCookieRequest (")
        printer.indent {
            print("cookie = "); cookie.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
