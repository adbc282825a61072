/*
 * Wraps one optional TextRangeProxy describing a thread's top-frame method range. Its companion
 * marshaller writes that value to an rd AbstractBuffer and reads it back. Both directions go
 * through the nullable helpers, so a missing range round-trips as null rather than failing.
 * Equality, hashing and printing depend only on this one field.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class AdditionalThreadPropertiesProxy (
    val topFrameMethodRange: TextRangeProxy?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AdditionalThreadPropertiesProxy> {
        override val _type: KClass<AdditionalThreadPropertiesProxy> = AdditionalThreadPropertiesProxy::class
        override val id: RdId get() = RdId(8779587012997129495)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdditionalThreadPropertiesProxy  {
            // TextRangeProxy.read is called only when a value is present; otherwise the property
            // is null.
            val topFrameMethodRange = buffer.readNullable { TextRangeProxy.read(ctx, buffer) }
            return AdditionalThreadPropertiesProxy(topFrameMethodRange)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdditionalThreadPropertiesProxy)  {
            buffer.writeNullable(value.topFrameMethodRange) { TextRangeProxy.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as AdditionalThreadPropertiesProxy
        
        // Two wrappers are equal when both ranges are null or the ranges compare equal.
        if (topFrameMethodRange != other.topFrameMethodRange) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A missing range hashes to 0. Otherwise the result is 0*31 plus the range's hash, which
        // is just that hash.
        __r = __r*31 + if (topFrameMethodRange != null) topFrameMethodRange.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AdditionalThreadPropertiesProxy (")
        printer.indent {
            print("topFrameMethodRange = "); topFrameMethodRange.print(printer); println()
        }
        printer.print(")")
    }
}
