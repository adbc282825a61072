/*
 * Holds a nullable configFilePath, a required newValue of type RdNuGetFeedDetails and nullable
 * credentials, and converts them to and from a wire buffer. The companion marshaller writes the
 * path, then newValue, then the credentials, and read rebuilds the object in that same order. The
 * nested values go through their own marshallers, called directly rather than through a
 * polymorphic lookup, so the exact types are fixed on both sides. Equality, hashing and printing
 * cover all three fields.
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

data class RdNuGetConfigAddFeedArgs (
    val configFilePath: String?,
    val newValue: RdNuGetFeedDetails,
    val newPackageSourceCredentials: RdNuGetFeedCredentials?
) : IPrintable {
    
    companion object : IMarshaller<RdNuGetConfigAddFeedArgs> {
        override val _type: KClass<RdNuGetConfigAddFeedArgs> = RdNuGetConfigAddFeedArgs::class
        override val id: RdId get() = RdId(-1268902070153256336)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigAddFeedArgs  {
            val configFilePath = buffer.readNullable { buffer.readString() }
            // newValue is not nullable, so it is read with no readNullable wrapper. write likewise
            // calls RdNuGetFeedDetails.write directly, and the two sides must stay matched.
            val newValue = RdNuGetFeedDetails.read(ctx, buffer)
            val newPackageSourceCredentials = buffer.readNullable { RdNuGetFeedCredentials.read(ctx, buffer) }
            return RdNuGetConfigAddFeedArgs(configFilePath, newValue, newPackageSourceCredentials)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigAddFeedArgs)  {
            buffer.writeNullable(value.configFilePath) { buffer.writeString(it) }
            RdNuGetFeedDetails.write(ctx, buffer, value.newValue)
            // Credentials go through writeNullable, so a null is sent and read back as null
            // instead of being passed to RdNuGetFeedCredentials.write.
            buffer.writeNullable(value.newPackageSourceCredentials) { v -> RdNuGetFeedCredentials.write(ctx, buffer, v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetConfigAddFeedArgs
        
        if (configFilePath != other.configFilePath) return false
        if (newValue != other.newValue) return false
        if (newPackageSourceCredentials != other.newPackageSourceCredentials) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + if (configFilePath != null) configFilePath.hashCode() else 0
        // newValue can never be null, so its hash is added with no null check. The two optional
        // fields, by contrast, each add 0 when they are null.
        __r = __r*31 + newValue.hashCode()
        __r = __r*31 + if (newPackageSourceCredentials != null) newPackageSourceCredentials.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetConfigAddFeedArgs (")
        printer.indent {
            print("configFilePath = "); configFilePath.print(printer); println()
            print("newValue = "); newValue.print(printer); println()
            print("newPackageSourceCredentials = "); newPackageSourceCredentials.print(printer); println()
        }
        printer.print(")")
    }
}
