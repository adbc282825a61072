/*
 * Wraps an optional RdHotReloadInfo so that an absent result can still be sent as a value over the
 * rd protocol. The companion marshaller encodes it as a nullable payload, and print renders it for
 * debugging.
 */
package com.jetbrains.rider.model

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

data class RdHotReloadInfoResult (
    val value: RdHotReloadInfo?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdHotReloadInfoResult> {
        override val _type: KClass<RdHotReloadInfoResult> = RdHotReloadInfoResult::class
        override val id get() = RdId(8095682837512974700L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHotReloadInfoResult  {
            // readNullable mirrors writeNullable in write. When no payload was written, value
            // stays null, and a wrapper is still returned.
            val value = buffer.readNullable { RdHotReloadInfo.read(ctx, buffer) }
            return RdHotReloadInfoResult(value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHotReloadInfoResult)  {
            buffer.writeNullable(value.value) { RdHotReloadInfo.write(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdHotReloadInfoResult (")
        printer.indent {
            // A null value goes through the same print extension as a present one.
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
