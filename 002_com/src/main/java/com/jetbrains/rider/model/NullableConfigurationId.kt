/*
 * Wraps a ConfigurationId that may be null so it can be passed as one value. The companion object
 * acts as its marshaller, and print gives an indented text form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class NullableConfigurationId (
    val value: ConfigurationId?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<NullableConfigurationId> {
        override val _type: KClass<NullableConfigurationId> = NullableConfigurationId::class
        
        override val id: RdId get() = RdId(-6164342353000581763L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NullableConfigurationId  {
            // A single boolean flag decides whether a ConfigurationId follows. When it is false,
            // the wrapper holds null and nothing more is read.
            val value = if (buffer.readBoolean()) ConfigurationId.read(ctx, buffer) else null
            return NullableConfigurationId(value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NullableConfigurationId)  {
            // Mirrors read: writes the flag, then calls ConfigurationId.write only for a non-null
            // value.
            buffer.writeNullable(value.value) { ConfigurationId.write(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a null value as well, inside the same indented name = value layout as other
        // models.
        printer.println("NullableConfigurationId (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
