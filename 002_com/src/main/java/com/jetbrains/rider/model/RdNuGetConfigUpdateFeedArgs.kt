/*
 * Carries a request to change one NuGet feed entry: an origin string, the feed details before and
 * after the change, and optional new credentials. The companion marshaller writes these fields to
 * an rd buffer in declaration order and reads them back in that same order. It hands the two
 * detail values and the credentials to their own marshallers. Equality, hashing and pretty
 * printing all use the four fields.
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

data class RdNuGetConfigUpdateFeedArgs (
    val origin: String,
    val oldValue: RdNuGetFeedDetails,
    val newValue: RdNuGetFeedDetails,
    val newPackageSourceCredentials: RdNuGetFeedCredentials?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetConfigUpdateFeedArgs> {
        override val id: RdId get() = RdId(-4719649776306414608L)
        
        override val _type: KClass<RdNuGetConfigUpdateFeedArgs> = RdNuGetConfigUpdateFeedArgs::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigUpdateFeedArgs  {
            val origin = buffer.readString()
            val oldValue = RdNuGetFeedDetails.read(ctx, buffer)
            val newValue = RdNuGetFeedDetails.read(ctx, buffer)
            // readNullable consumes the presence marker that writeNullable emits and runs the
            // lambda only when a value follows, so absent credentials come back as null.
            val newPackageSourceCredentials = buffer.readNullable { RdNuGetFeedCredentials.read(ctx, buffer) }
            return RdNuGetConfigUpdateFeedArgs(origin, oldValue, newValue, newPackageSourceCredentials)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigUpdateFeedArgs)  {
            buffer.writeString(value.origin)
            RdNuGetFeedDetails.write(ctx, buffer, value.oldValue)
            RdNuGetFeedDetails.write(ctx, buffer, value.newValue)
            // The credentials marshaller runs only for a non-null value; a null writes just the
            // absence marker that read expects at this position.
            buffer.writeNullable(value.newPackageSourceCredentials) { RdNuGetFeedCredentials.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Returns false for null or for an object of any other runtime class, so the cast below
        // cannot fail.
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetConfigUpdateFeedArgs
        
        if (origin != other.origin) return false
        if (oldValue != other.oldValue) return false
        if (newValue != other.newValue) return false
        if (newPackageSourceCredentials != other.newPackageSourceCredentials) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field into r as r*31 + hash in field order. For example, field hashes 1, 2, 3
        // and null credentials give ((1*31+2)*31+3)*31+0 = 32674.
        var __r = 0
        __r = __r*31 + origin.hashCode()
        __r = __r*31 + oldValue.hashCode()
        __r = __r*31 + newValue.hashCode()
        __r = __r*31 + if (newPackageSourceCredentials != null) newPackageSourceCredentials.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetConfigUpdateFeedArgs (")
        printer.indent {
            print("origin = "); origin.print(printer); println()
            print("oldValue = "); oldValue.print(printer); println()
            print("newValue = "); newValue.print(printer); println()
            print("newPackageSourceCredentials = "); newPackageSourceCredentials.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = "RdNuGetConfigUpdateFeedArgs(origin=$origin, oldValue=$oldValue, newValue=$newValue, newPackageSourceCredentials=$newPackageSourceCredentials)"
}
