/*
 * Describes a version range whose lower and upper bounds are each an optional string. The
 * companion marshaller writes them as two nullable strings, minimum then maximum. Unlike a
 * bindable model, this type carries no rd id, so the buffer holds only the two fields. read must
 * take them in the same order that write produced them.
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

data class RdNuGetVersionRange (
    val minVersion: String?,
    val maxVersion: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetVersionRange> {
        override val _type: KClass<RdNuGetVersionRange> = RdNuGetVersionRange::class
        override val id: RdId get() = RdId(-8209975746141596209L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionRange  {
            // Each readNullable consumes the presence marker that writeNullable emitted, so a null
            // bound comes back as null. For example, (null, "2.0") round-trips unchanged.
            val minVersion = buffer.readNullable { buffer.readString() }
            val maxVersion = buffer.readNullable { buffer.readString() }
            return RdNuGetVersionRange(minVersion, maxVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionRange)  {
            buffer.writeNullable(value.minVersion) { buffer.writeString(it) }
            buffer.writeNullable(value.maxVersion) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetVersionRange (")
        printer.indent {
            print("minVersion = "); minVersion.print(printer); println()
            print("maxVersion = "); maxVersion.print(printer); println()
        }
        printer.print(")")
    }
}
