/*
 * Carries one NuGet package's metadata as an immutable value that travels over an rd protocol
 * connection. The companion object is the marshaller: write puts all fourteen fields into the
 * buffer in declaration order, and read takes them back in that same order to rebuild the object,
 * so the two sequences must stay in step. Lists of implicit versions, remote versions and license
 * labels are handed to those types' own read and write. equals and hashCode cover every field, and
 * print renders each field on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.readUri
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeUri
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import java.net.URI

import kotlin.reflect.KClass

/**
 * Every list keeps its element order through a round trip, and only iconPath and projectUrl may be
 * null.
 */
data class RdNuGetSmartMetadata (
    val id: String,
    val iconPath: String?,
    val prefixReserved: Boolean,
    val installedVersions: List<String>,
    val implicitlyInstalledVersions: List<RdNuGetImplicitVersion>,
    val versionRanges: List<String>,
    val availableVersions: List<RdNuGetRemoteVersion>,
    val totalDownloads: Long,
    val isSuperPopular: Boolean,
    val canBeUpdated: Boolean,
    val autoReferenced: Boolean,
    val licenses: List<RdNuGetLicenseLabel>,
    val projectUrl: java.net.URI?,
    val installationPaths: List<String>
) : IPrintable {

    /**
     * Used as the type's serializer, so this one object both decodes and encodes every instance.
     */
    companion object : IMarshaller<RdNuGetSmartMetadata> {
        /**
         * The getter builds a new RdId with the same fixed value on each access, and that value
         * tags this type on the wire.
         */
        override val id: RdId get() = RdId(1571496684207082190)

        override val _type: KClass<RdNuGetSmartMetadata> = RdNuGetSmartMetadata::class

        /**
         * Reads strictly in the order that write emits; moving or adding a field on one side only
         * would shift every later read onto the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetSmartMetadata  {
            val id = buffer.readString()
            // Nullable fields go through readNullable, which pairs with writeNullable in write, so
            // a null iconPath comes back as null rather than an empty string.
            val iconPath = buffer.readNullable { buffer.readString() }
            val prefixReserved = buffer.readBool()
            val installedVersions = buffer.readList { buffer.readString() }
            // Nested values are decoded by their own marshallers with the same ctx and buffer, so
            // their byte layout is defined outside this file.
            val implicitlyInstalledVersions = buffer.readList { RdNuGetImplicitVersion.read(ctx, buffer) }
            val versionRanges = buffer.readList { buffer.readString() }
            val availableVersions = buffer.readList { RdNuGetRemoteVersion.read(ctx, buffer) }
            // Read as a full 64-bit value to match writeLong in write.
            val totalDownloads = buffer.readLong()
            val isSuperPopular = buffer.readBool()
            val canBeUpdated = buffer.readBool()
            val autoReferenced = buffer.readBool()
            val licenses = buffer.readList { RdNuGetLicenseLabel.read(ctx, buffer) }
            val projectUrl = buffer.readNullable { buffer.readUri() }
            val installationPaths = buffer.readList { buffer.readString() }
            // Arguments are positional and must follow the constructor's parameter order, because
            // several neighbours share a type and a swap would still compile.
            return RdNuGetSmartMetadata(id, iconPath, prefixReserved, installedVersions, implicitlyInstalledVersions, versionRanges, availableVersions, totalDownloads, isSuperPopular, canBeUpdated, autoReferenced, licenses, projectUrl, installationPaths)
        }

        /**
         * Mirrors read field for field; any change here needs the same change at the same position
         * in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetSmartMetadata)  {
            buffer.writeString(value.id)
            buffer.writeNullable(value.iconPath) { buffer.writeString(it) }
            buffer.writeBool(value.prefixReserved)
            buffer.writeList(value.installedVersions) { v -> buffer.writeString(v) }
            buffer.writeList(value.implicitlyInstalledVersions) { v -> RdNuGetImplicitVersion.write(ctx, buffer, v) }
            buffer.writeList(value.versionRanges) { v -> buffer.writeString(v) }
            buffer.writeList(value.availableVersions) { v -> RdNuGetRemoteVersion.write(ctx, buffer, v) }
            buffer.writeLong(value.totalDownloads)
            buffer.writeBool(value.isSuperPopular)
            buffer.writeBool(value.canBeUpdated)
            buffer.writeBool(value.autoReferenced)
            buffer.writeList(value.licenses) { v -> RdNuGetLicenseLabel.write(ctx, buffer, v) }
            // Written through writeUri only when non-null, matching the readNullable of readUri in
            // read.
            buffer.writeNullable(value.projectUrl) { buffer.writeUri(it) }
            buffer.writeList(value.installationPaths) { v -> buffer.writeString(v) }
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        // Same instance short-circuits to true before any field is compared.
        if (this === other) return true
        // Requires the exact same runtime class, so a null or any other type is unequal.
        if (other == null || other.javaClass != this.javaClass) return false

        other as RdNuGetSmartMetadata

        // Lists compare element by element in order, so the same versions in a different order
        // make the objects unequal.
        if (id != other.id) return false
        if (iconPath != other.iconPath) return false
        if (prefixReserved != other.prefixReserved) return false
        if (installedVersions != other.installedVersions) return false
        if (implicitlyInstalledVersions != other.implicitlyInstalledVersions) return false
        if (versionRanges != other.versionRanges) return false
        if (availableVersions != other.availableVersions) return false
        if (totalDownloads != other.totalDownloads) return false
        if (isSuperPopular != other.isSuperPopular) return false
        if (canBeUpdated != other.canBeUpdated) return false
        if (autoReferenced != other.autoReferenced) return false
        if (licenses != other.licenses) return false
        if (projectUrl != other.projectUrl) return false
        if (installationPaths != other.installationPaths) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field with a multiplier of 31 in declaration order; with an id hash of 5 and
        // a null iconPath, the first two steps give 5*31 + 0 = 155. Int overflow simply wraps.
        var __r = 0
        __r = __r*31 + id.hashCode()
        // A null field adds 0, the same value for every null, which keeps this consistent with
        // equals.
        __r = __r*31 + if (iconPath != null) iconPath.hashCode() else 0
        __r = __r*31 + prefixReserved.hashCode()
        __r = __r*31 + installedVersions.hashCode()
        __r = __r*31 + implicitlyInstalledVersions.hashCode()
        __r = __r*31 + versionRanges.hashCode()
        __r = __r*31 + availableVersions.hashCode()
        // Long.hashCode mixes the high and low 32 bits, so large download counts still change the
        // result.
        __r = __r*31 + totalDownloads.hashCode()
        __r = __r*31 + isSuperPopular.hashCode()
        __r = __r*31 + canBeUpdated.hashCode()
        __r = __r*31 + autoReferenced.hashCode()
        __r = __r*31 + licenses.hashCode()
        __r = __r*31 + if (projectUrl != null) projectUrl.hashCode() else 0
        __r = __r*31 + installationPaths.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output has the form "RdNuGetSmartMetadata (" followed by one "name = value" line per
        // field.
        printer.println("RdNuGetSmartMetadata (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("iconPath = "); iconPath.print(printer); println()
            print("prefixReserved = "); prefixReserved.print(printer); println()
            print("installedVersions = "); installedVersions.print(printer); println()
            print("implicitlyInstalledVersions = "); implicitlyInstalledVersions.print(printer); println()
            print("versionRanges = "); versionRanges.print(printer); println()
            print("availableVersions = "); availableVersions.print(printer); println()
            print("totalDownloads = "); totalDownloads.print(printer); println()
            print("isSuperPopular = "); isSuperPopular.print(printer); println()
            print("canBeUpdated = "); canBeUpdated.print(printer); println()
            print("autoReferenced = "); autoReferenced.print(printer); println()
            print("licenses = "); licenses.print(printer); println()
            print("projectUrl = "); projectUrl.print(printer); println()
            print("installationPaths = "); installationPaths.print(printer); println()
        }
        // The closing parenthesis is printed without a trailing newline, leaving the line break to
        // the caller.
        printer.print(")")
    }
}
