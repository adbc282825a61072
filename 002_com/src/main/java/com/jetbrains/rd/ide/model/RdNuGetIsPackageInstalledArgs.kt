/*
 * Carries a project file path, a package id, an optional version string and an optional target
 * framework id, and converts them to and from an rd buffer. The companion marshaller reads and
 * writes the four fields in the same order, and the two optional ones go through readNullable and
 * writeNullable on both sides. equals, hashCode and print each cover all four fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.RdTargetFrameworkId
import kotlin.reflect.KClass

data class RdNuGetIsPackageInstalledArgs (
    val projectFilePath: String,
    val packageId: String,
    val version: String?,
    val tfm: RdTargetFrameworkId?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetIsPackageInstalledArgs> {
        override val _type: KClass<RdNuGetIsPackageInstalledArgs> = RdNuGetIsPackageInstalledArgs::class
        /**
         * Recreated from a fixed constant on each access; reader and writer must use the same id.
         */
        override val id: RdId get() = RdId(4666363254539326245)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetIsPackageInstalledArgs  {
            val projectFilePath = buffer.readString()
            val packageId = buffer.readString()
            // The version may be absent, so it is wrapped in readNullable, matching writeNullable
            // in write.
            val version = buffer.readNullable { buffer.readString() }
            // tfm is decoded with RdTargetFrameworkId's own reader directly, not polymorphically,
            // so only that exact type can arrive here.
            val tfm = buffer.readNullable { RdTargetFrameworkId.read(ctx, buffer) }
            return RdNuGetIsPackageInstalledArgs(projectFilePath, packageId, version, tfm)
        }
        
        /**
         * The order here must match read exactly: both strings first, then the two nullable
         * fields.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetIsPackageInstalledArgs)  {
            buffer.writeString(value.projectFilePath)
            buffer.writeString(value.packageId)
            buffer.writeNullable(value.version) { buffer.writeString(it) }
            buffer.writeNullable(value.tfm) { RdTargetFrameworkId.write(ctx, buffer, it) }
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetIsPackageInstalledArgs
        
        if (projectFilePath != other.projectFilePath) return false
        if (packageId != other.packageId) return false
        // Two nulls count as equal, so arguments without a version match each other.
        if (version != other.version) return false
        if (tfm != other.tfm) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + projectFilePath.hashCode()
        __r = __r*31 + packageId.hashCode()
        __r = __r*31 + if (version != null) version.hashCode() else 0
        // The two optional fields each add 0 when null. For example, with hashes 5 and 7 for the
        // strings and no version or tfm, the steps give 5, 162, 5022 and then 155682.
        __r = __r*31 + if (tfm != null) tfm.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetIsPackageInstalledArgs (")
        printer.indent {
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("packageId = "); packageId.print(printer); println()
            print("version = "); version.print(printer); println()
            print("tfm = "); tfm.print(printer); println()
        }
        printer.print(")")
    }
}
