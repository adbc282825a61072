/*
 * Carries NuGet package metadata over the rd protocol and can also compare, hash and pretty-print
 * it. The companion marshaller writes the 21 fields in one fixed order and reads them back in
 * exactly that order. Nested records are handed to their own companion write and read. Lists
 * travel as an int count followed by the elements, and nullable fields as a presence flag followed
 * by the value only when present. Adding, removing or reordering a field means updating write,
 * read, the constructor call, equals, hashCode and print together, or the two ends will disagree.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readUri
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeUri
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import java.net.URI

import kotlin.reflect.KClass

/**
 * NuGet package metadata exchanged over the rd protocol.
 */
data class RdNuGetPackageMetadata (
    val identity: RdNuGetPackageIdentity,
    val title: String,
    val summary: String,
    val description: String,
    val authors: String,
    val owners: String,
    val iconPath: String?,
    val prefixReserved: Boolean,
    val licenses: List<RdNuGetLicenseLabel>,
    val projectUrl: URI?,
    val reportAbuseUrl: URI?,
    val tags: String,
    val downloadCount: Long?,
    val dependencySets: List<RdNuGetPackageDependencyGroup>,
    val requireLicenseAcceptance: Boolean,
    val autoReferenced: Boolean,
    val installationPaths: List<String>,
    val fullVersion: String,
    val published: String,
    val deprecationMetadata: RdNuGetPackageDeprecationMetadata?,
    val vulnerabilities: List<RdNuGetPackageVulnerabilityMetadata>
) : IPrintable {
    
    /**
     * The companion object is the marshaller, so the type name itself works as the serializer, the
     * same way this file calls RdNuGetPackageIdentity.write and RdNuGetLicenseLabel.read for
     * nested values.
     */
    companion object : IMarshaller<RdNuGetPackageMetadata> {
        override val _type: KClass<RdNuGetPackageMetadata> = RdNuGetPackageMetadata::class
        
        /**
         * Each access builds a new RdId from a fixed constant. The constant belongs to the
         * serialized contract, so it should not be edited on its own.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(-787055854237579573)
        
        /**
         * The call order here is the wire layout, and read must consume the same sequence.
         * Appending a field at the end only works if read is extended at the same position.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageMetadata)  {
            RdNuGetPackageIdentity.write(ctx, buffer, value.identity)
            buffer.writeString(value.title)
            buffer.writeString(value.summary)
            buffer.writeString(value.description)
            buffer.writeString(value.authors)
            buffer.writeString(value.owners)
            // writeNullable emits a boolean flag and calls the lambda only for a non-null value,
            // so a null iconPath costs one flag with no string after it. The matching read is the
            // readBoolean check in read.
            buffer.writeNullable(value.iconPath) { buffer.writeString(it) }
            buffer.writeBool(value.prefixReserved)
            // Each list is written as its size and then each element. For example, two licenses
            // produce int 2 followed by two label records, and an empty list produces just int 0.
            // readList in read relies on that leading count.
            buffer.writeInt(value.licenses.size)
            for (_v_licenses in value.licenses) {
                RdNuGetLicenseLabel.write(ctx, buffer, _v_licenses)
            }
            buffer.writeNullable(value.projectUrl) { buffer.writeUri(it) }
            buffer.writeNullable(value.reportAbuseUrl) { buffer.writeUri(it) }
            buffer.writeString(value.tags)
            // The presence flag keeps a null downloadCount distinct from a count of 0 on the wire.
            buffer.writeNullable(value.downloadCount) { buffer.writeLong(it) }
            buffer.writeInt(value.dependencySets.size)
            for (_v_dependencySets in value.dependencySets) {
                RdNuGetPackageDependencyGroup.write(ctx, buffer, _v_dependencySets)
            }
            buffer.writeBool(value.requireLicenseAcceptance)
            buffer.writeBool(value.autoReferenced)
            buffer.writeInt(value.installationPaths.size)
            for (_v_installationPaths in value.installationPaths) {
                buffer.writeString(_v_installationPaths)
            }
            buffer.writeString(value.fullVersion)
            buffer.writeString(value.published)
            // A nullable nested record uses the same flag-then-payload scheme, and the nested
            // writer runs only when deprecationMetadata is non-null.
            buffer.writeNullable(value.deprecationMetadata) { RdNuGetPackageDeprecationMetadata.write(ctx, buffer, it) }
            buffer.writeInt(value.vulnerabilities.size)
            for (_v_vulnerabilities in value.vulnerabilities) {
                RdNuGetPackageVulnerabilityMetadata.write(ctx, buffer, _v_vulnerabilities)
            }
        }
        
        /**
         * Reads fields strictly in write order into locals, then builds the object. Reading any
         * field out of turn misaligns every later value, because the buffer carries no field
         * names.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageMetadata  {
            val _identity = RdNuGetPackageIdentity.read(ctx, buffer)
            val _title = buffer.readString()
            val _summary = buffer.readString()
            val _description = buffer.readString()
            val _authors = buffer.readString()
            val _owners = buffer.readString()
            // readBoolean consumes the presence flag written by writeNullable. A false flag yields
            // null without touching the buffer further.
            val _iconPath = if (buffer.readBoolean()) buffer.readString() else null
            val _prefixReserved = buffer.readBool()
            // readList reads the int count first and then runs the lambda that many times, so a
            // count of 0 gives an empty list.
            val _licenses = buffer.readList { RdNuGetLicenseLabel.read(ctx, buffer) }
            val _projectUrl = if (buffer.readBoolean()) buffer.readUri() else null
            val _reportAbuseUrl = if (buffer.readBoolean()) buffer.readUri() else null
            val _tags = buffer.readString()
            val _downloadCount = if (buffer.readBoolean()) buffer.readLong() else null
            val _dependencySets = buffer.readList { RdNuGetPackageDependencyGroup.read(ctx, buffer) }
            val _requireLicenseAcceptance = buffer.readBool()
            val _autoReferenced = buffer.readBool()
            val _installationPaths = buffer.readList { buffer.readString() }
            val _fullVersion = buffer.readString()
            val _published = buffer.readString()
            val _deprecationMetadata = if (buffer.readBoolean()) RdNuGetPackageDeprecationMetadata.read(ctx, buffer) else null
            val _vulnerabilities = buffer.readList { RdNuGetPackageVulnerabilityMetadata.read(ctx, buffer) }
            // The arguments are positional and must follow the constructor's parameter order, not
            // the order the values were read in, although here the two orders are the same.
            return RdNuGetPackageMetadata(_identity, _title, _summary, _description, _authors, _owners, _iconPath, _prefixReserved, _licenses, _projectUrl, _reportAbuseUrl, _tags, _downloadCount, _dependencySets, _requireLicenseAcceptance, _autoReferenced, _installationPaths, _fullVersion, _published, _deprecationMetadata, _vulnerabilities)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes makes equals fail for any object that is not precisely
        // this type, before the cast below.
        if (other == null || other::class != this::class) return false
        
        // The explicit cast smart-casts other, so the field comparisons that follow can read its
        // properties.
        other as RdNuGetPackageMetadata
        
        if (identity != other.identity) return false
        if (title != other.title) return false
        if (summary != other.summary) return false
        if (description != other.description) return false
        if (authors != other.authors) return false
        if (owners != other.owners) return false
        if (iconPath != other.iconPath) return false
        if (prefixReserved != other.prefixReserved) return false
        // List inequality compares element by element, which in turn uses the nested records' own
        // equals.
        if (licenses != other.licenses) return false
        if (projectUrl != other.projectUrl) return false
        if (reportAbuseUrl != other.reportAbuseUrl) return false
        if (tags != other.tags) return false
        if (downloadCount != other.downloadCount) return false
        if (dependencySets != other.dependencySets) return false
        if (requireLicenseAcceptance != other.requireLicenseAcceptance) return false
        if (autoReferenced != other.autoReferenced) return false
        if (installationPaths != other.installationPaths) return false
        if (fullVersion != other.fullVersion) return false
        if (published != other.published) return false
        if (deprecationMetadata != other.deprecationMetadata) return false
        if (vulnerabilities != other.vulnerabilities) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields in declaration order as r = r*31 + h. With identity hash a and title
        // hash b, the value after two steps is a*31 + b. Int overflow simply wraps, which is
        // harmless for a hash.
        var __r = 0
        __r = __r*31 + identity.hashCode()
        __r = __r*31 + title.hashCode()
        __r = __r*31 + summary.hashCode()
        __r = __r*31 + description.hashCode()
        __r = __r*31 + authors.hashCode()
        __r = __r*31 + owners.hashCode()
        // A null field contributes 0, the same as a value whose hash is 0. That only causes a
        // collision, never a wrong equality result.
        __r = __r*31 + (iconPath?.hashCode() ?: 0)
        __r = __r*31 + prefixReserved.hashCode()
        // List hashCode combines the element hashes, keeping this consistent with the element-wise
        // equality in equals.
        __r = __r*31 + licenses.hashCode()
        __r = __r*31 + (projectUrl?.hashCode() ?: 0)
        __r = __r*31 + (reportAbuseUrl?.hashCode() ?: 0)
        __r = __r*31 + tags.hashCode()
        __r = __r*31 + (downloadCount?.hashCode() ?: 0)
        __r = __r*31 + dependencySets.hashCode()
        __r = __r*31 + requireLicenseAcceptance.hashCode()
        __r = __r*31 + autoReferenced.hashCode()
        __r = __r*31 + installationPaths.hashCode()
        __r = __r*31 + fullVersion.hashCode()
        __r = __r*31 + published.hashCode()
        __r = __r*31 + (deprecationMetadata?.hashCode() ?: 0)
        __r = __r*31 + vulnerabilities.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output opens with the type name, then one labelled line per field inside an indented
        // block.
        printer.println("RdNuGetPackageMetadata (")
        printer.indent {
            print("identity = "); identity.print(printer); println()
            print("title = "); title.print(printer); println()
            print("summary = "); summary.print(printer); println()
            print("description = "); description.print(printer); println()
            print("authors = "); authors.print(printer); println()
            print("owners = "); owners.print(printer); println()
            // The imported print extension is also called on nullable fields such as iconPath,
            // with no null check at the call site.
            print("iconPath = "); iconPath.print(printer); println()
            print("prefixReserved = "); prefixReserved.print(printer); println()
            print("licenses = "); licenses.print(printer); println()
            print("projectUrl = "); projectUrl.print(printer); println()
            print("reportAbuseUrl = "); reportAbuseUrl.print(printer); println()
            print("tags = "); tags.print(printer); println()
            print("downloadCount = "); downloadCount.print(printer); println()
            print("dependencySets = "); dependencySets.print(printer); println()
            print("requireLicenseAcceptance = "); requireLicenseAcceptance.print(printer); println()
            print("autoReferenced = "); autoReferenced.print(printer); println()
            print("installationPaths = "); installationPaths.print(printer); println()
            print("fullVersion = "); fullVersion.print(printer); println()
            print("published = "); published.print(printer); println()
            print("deprecationMetadata = "); deprecationMetadata.print(printer); println()
            print("vulnerabilities = "); vulnerabilities.print(printer); println()
        }
        // The closing parenthesis has no trailing newline, leaving the caller to decide what
        // follows.
        printer.print(")")
    }
}
