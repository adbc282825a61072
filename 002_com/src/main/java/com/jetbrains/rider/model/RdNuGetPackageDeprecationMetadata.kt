/*
 * Carries a NuGet package's deprecation reason plus an optional replacement dependency as a value
 * the rd framework can send between processes. The companion object is the marshaller: read and
 * write walk the same field order, first the reason string, then a nullable dependency handed off
 * to RdNuGetPackageDependency's own marshaller. Equality, hashing and pretty printing are written
 * out by hand over both fields.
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

data class RdNuGetPackageDeprecationMetadata (
    val reason: String,
    val alternatePackage: RdNuGetPackageDependency?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetPackageDeprecationMetadata> {
        override val _type: KClass<RdNuGetPackageDeprecationMetadata> = RdNuGetPackageDeprecationMetadata::class
        override val id: RdId get() = RdId(-8338326401643714649L)
        
        /**
         * Fields are decoded positionally, in exactly the order write emits them, so changing one
         * method without the other misaligns every later value in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageDeprecationMetadata  {
            val reason = buffer.readString()
            // readNullable reads a presence marker first and only calls the dependency reader when
            // a value was written, so a null alternatePackage round-trips as null.
            val alternatePackage = buffer.readNullable { RdNuGetPackageDependency.read(ctx, buffer) }
            return RdNuGetPackageDeprecationMetadata(reason, alternatePackage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageDeprecationMetadata)  {
            buffer.writeString(value.reason)
            buffer.writeNullable(value.alternatePackage) { RdNuGetPackageDependency.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Demands the identical runtime class, so an instance of any other type is never equal
        // even if its fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetPackageDeprecationMetadata
        
        if (reason != other.reason) return false
        if (alternatePackage != other.alternatePackage) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + reason.hashCode()
        // A null alternatePackage adds 0; with reason hash h and no alternate, __r goes 0, then h,
        // then h*31.
        __r = __r*31 + if (alternatePackage != null) alternatePackage.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetPackageDeprecationMetadata (")
        printer.indent {
            print("reason = "); reason.print(printer); println()
            print("alternatePackage = "); alternatePackage.print(printer); println()
        }
        printer.print(")")
    }
}
