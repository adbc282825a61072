/*
 * Bundles a restore request's notification mode, strategy, source and optional advanced settings
 * for transfer over the rd protocol. The companion marshaller writes the three enums and then the
 * nullable settings, and read consumes them in exactly that order. The field sequence in read and
 * write must therefore stay in step. Nested settings go through RdNuGetRestoreAdvancedSettings'
 * own marshaller with the same context and buffer. print gives an indented dump of all four
 * fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdNuGetRestoreRequest (
    val mode: RdNuGetNotificationMode,
    val strategy: RdNuGetRestoreStrategy,
    val source: RdNuGetRestoreRequestSource,
    val advancedSettings: RdNuGetRestoreAdvancedSettings? = null
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetRestoreRequest> {
        override val _type: KClass<RdNuGetRestoreRequest> = RdNuGetRestoreRequest::class
        override val id: RdId get() = RdId(9695738475365419L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreRequest  {
            val mode = buffer.readEnum<RdNuGetNotificationMode>()
            val strategy = buffer.readEnum<RdNuGetRestoreStrategy>()
            val source = buffer.readEnum<RdNuGetRestoreRequestSource>()
            // The nested reader runs only when the writer recorded a present value. A null
            // settings object round-trips as null, while settings holding an empty
            // runtimeIdentifiers list stay non-null.
            val advancedSettings = buffer.readNullable { RdNuGetRestoreAdvancedSettings.read(ctx, buffer) }
            return RdNuGetRestoreRequest(mode, strategy, source, advancedSettings)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreRequest)  {
            buffer.writeEnum(value.mode)
            buffer.writeEnum(value.strategy)
            buffer.writeEnum(value.source)
            // This is written last to mirror read. Adding a field means inserting it at the same
            // position in both methods.
            buffer.writeNullable(value.advancedSettings) { RdNuGetRestoreAdvancedSettings.write(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetRestoreRequest (")
        printer.indent {
            print("mode = "); mode.print(printer); println()
            print("strategy = "); strategy.print(printer); println()
            print("source = "); source.print(printer); println()
            print("advancedSettings = "); advancedSettings.print(printer); println()
        }
        printer.print(")")
    }
}
