/*
 * Describes one NuGet feed as exchanged over the rd protocol: an id, name, URL, two
 * security-related flags, an alias, an optional warning and a NuGet.org marker. The companion
 * marshaller writes the eight fields in a fixed order and rebuilds them in the same order, so the
 * reader and writer have to change together. equals and hashCode use every field. print renders
 * the fields as an indented block, and toString renders them on one line.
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

data class RdNuGetFeed (
    val feedId: String,
    val name: String,
    val url: String,
    val allowInsecure: Boolean,
    val disableTLSCertificateValidation: Boolean,
    val alias: String,
    val warning: String?,
    val isNuGetOrg: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetFeed> {
        override val id: RdId get() = RdId(552684353270575656L)
        
        override val _type: KClass<RdNuGetFeed> = RdNuGetFeed::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeed  {
            val feedId = buffer.readString()
            val name = buffer.readString()
            val url = buffer.readString()
            val allowInsecure = buffer.readBool()
            val disableTLSCertificateValidation = buffer.readBool()
            val alias = buffer.readString()
            // Only the warning is optional. readNullable reads its presence flag and skips the
            // string read when the flag says absent, which yields null.
            val warning = buffer.readNullable { buffer.readString() }
            val isNuGetOrg = buffer.readBool()
            return RdNuGetFeed(feedId, name, url, allowInsecure, disableTLSCertificateValidation, alias, warning, isNuGetOrg)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeed)  {
            buffer.writeString(value.feedId)
            buffer.writeString(value.name)
            buffer.writeString(value.url)
            buffer.writeBool(value.allowInsecure)
            buffer.writeBool(value.disableTLSCertificateValidation)
            buffer.writeString(value.alias)
            // A null warning writes only the absence marker. Any field added or moved around it
            // must sit at the same position in read, or isNuGetOrg and later values would be read
            // from the wrong bytes.
            buffer.writeNullable(value.warning) { buffer.writeString(it) }
            buffer.writeBool(value.isNuGetOrg)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Returns false for null or for any other runtime class before the unchecked-looking cast
        // below.
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetFeed
        
        if (feedId != other.feedId) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (allowInsecure != other.allowInsecure) return false
        if (disableTLSCertificateValidation != other.disableTLSCertificateValidation) return false
        if (alias != other.alias) return false
        if (warning != other.warning) return false
        if (isNuGetOrg != other.isNuGetOrg) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starts at 0 and applies r = r*31 + hash for each field. For example, feedId hashing to 5
        // and name hashing to 2 give (0*31+5)*31+2 = 157 before url is folded in. A null warning
        // adds 0 at its step.
        var __r = 0
        __r = __r*31 + feedId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + url.hashCode()
        __r = __r*31 + allowInsecure.hashCode()
        __r = __r*31 + disableTLSCertificateValidation.hashCode()
        __r = __r*31 + alias.hashCode()
        __r = __r*31 + if (warning != null) warning.hashCode() else 0
        __r = __r*31 + isNuGetOrg.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The header goes on its own line, each field goes on an indented line, and the closing
        // parenthesis is printed without a trailing newline, so the caller decides what follows.
        printer.println("RdNuGetFeed (")
        printer.indent {
            print("feedId = "); feedId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("url = "); url.print(printer); println()
            print("allowInsecure = "); allowInsecure.print(printer); println()
            print("disableTLSCertificateValidation = "); disableTLSCertificateValidation.print(printer); println()
            print("alias = "); alias.print(printer); println()
            print("warning = "); warning.print(printer); println()
            print("isNuGetOrg = "); isNuGetOrg.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Unlike print, this gives all eight fields on one line, with a null warning shown as "null"
     * by string interpolation.
     */
    override fun toString() = "RdNuGetFeed(feedId=$feedId, name=$name, url=$url, allowInsecure=$allowInsecure, disableTLSCertificateValidation=$disableTLSCertificateValidation, alias=$alias, warning=$warning, isNuGetOrg=$isNuGetOrg)"
}
