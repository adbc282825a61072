/*
 * Carries the settings for starting IIS Express for a project over the rd protocol: an optional
 * executable override, the project file path and a 64-bit flag. The companion marshaller writes
 * the three fields in declaration order, and read takes them back in the same order. Changing one
 * side alone would corrupt the stream.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdIisExpressParameters (
    val iisExpressExecutableOverride: String?,
    val projectFilePath: String,
    val use64Bit: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdIisExpressParameters> {
        override val _type: KClass<RdIisExpressParameters> = RdIisExpressParameters::class
        override val id get() = RdId(-7492849175744955476L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressParameters  {
            // Only the override may be absent, and readNullable returns null for it when write had
            // nothing to send. projectFilePath is always read as a plain string.
            val iisExpressExecutableOverride = buffer.readNullable { buffer.readString() }
            val projectFilePath = buffer.readString()
            val use64Bit = buffer.readBool()
            return RdIisExpressParameters(iisExpressExecutableOverride, projectFilePath, use64Bit)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressParameters)  {
            buffer.writeNullable(value.iisExpressExecutableOverride) { buffer.writeString(it) }
            buffer.writeString(value.projectFilePath)
            // The flag is written last and read last with readBool, and nothing follows it in this
            // type's encoding.
            buffer.writeBool(value.use64Bit)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdIisExpressParameters (")
        printer.indent {
            print("iisExpressExecutableOverride = "); iisExpressExecutableOverride.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("use64Bit = "); use64Bit.print(printer); println()
        }
        printer.print(")")
    }
}
