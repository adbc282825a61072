/*
 * Holds the settings of one NuGet feed as an immutable value and converts it to and from an rd
 * protocol buffer. The companion object is the marshaller: write puts the nine fields into the
 * buffer in declaration order, and read takes them back in that same order. The two sequences must
 * stay in step whenever a field is added, removed or moved. The nullable strings description,
 * origin and warning go through writeNullable and readNullable, and the other fields are written
 * directly. equals, hashCode and print each visit all nine fields.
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

data class RdNuGetFeedDetails (
    val isEnabled: Boolean,
    val name: String,
    val description: String?,
    val url: String,
    val allowInsecure: Boolean,
    val disableTLSCertificateValidation: Boolean,
    val detailedInfo: String,
    val origin: String?,
    val warning: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetFeedDetails> {
        override val _type: KClass<RdNuGetFeedDetails> = RdNuGetFeedDetails::class
        /**
         * The getter builds a new RdId from the same fixed constant on every access rather than
         * returning a stored instance.
         */
        override val id: RdId get() = RdId(1507205268049517306L)
        
        /**
         * Each read here matches a write in write at the same position, so reordering only one
         * side would assign bytes to the wrong fields.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeedDetails  {
            val isEnabled = buffer.readBool()
            val name = buffer.readString()
            // This pairs with the writeNullable call for description. A plain readString here
            // would misread it and every field after it.
            val description = buffer.readNullable { buffer.readString() }
            val url = buffer.readString()
            val allowInsecure = buffer.readBool()
            val disableTLSCertificateValidation = buffer.readBool()
            val detailedInfo = buffer.readString()
            val origin = buffer.readNullable { buffer.readString() }
            val warning = buffer.readNullable { buffer.readString() }
            return RdNuGetFeedDetails(isEnabled, name, description, url, allowInsecure, disableTLSCertificateValidation, detailedInfo, origin, warning)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeedDetails)  {
            buffer.writeBool(value.isEnabled)
            buffer.writeString(value.name)
            buffer.writeNullable(value.description) { buffer.writeString(it) }
            buffer.writeString(value.url)
            buffer.writeBool(value.allowInsecure)
            buffer.writeBool(value.disableTLSCertificateValidation)
            buffer.writeString(value.detailedInfo)
            buffer.writeNullable(value.origin) { buffer.writeString(it) }
            buffer.writeNullable(value.warning) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes gives false for null and for any other type before the
        // cast below runs.
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetFeedDetails
        
        if (isEnabled != other.isEnabled) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (url != other.url) return false
        if (allowInsecure != other.allowInsecure) return false
        if (disableTLSCertificateValidation != other.disableTLSCertificateValidation) return false
        if (detailedInfo != other.detailedInfo) return false
        if (origin != other.origin) return false
        if (warning != other.warning) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each step multiplies the running total by 31 and adds the next field's hash, and a null
        // field adds 0. On the JVM a true Boolean hashes to 1231, so with isEnabled true the total
        // is 1231 after the first step and 1231*31 + name.hashCode() after the second.
        var __r = 0
        __r = __r*31 + isEnabled.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + if (description != null) description.hashCode() else 0
        __r = __r*31 + url.hashCode()
        __r = __r*31 + allowInsecure.hashCode()
        __r = __r*31 + disableTLSCertificateValidation.hashCode()
        __r = __r*31 + detailedInfo.hashCode()
        __r = __r*31 + if (origin != null) origin.hashCode() else 0
        __r = __r*31 + if (warning != null) warning.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetFeedDetails (")
        // Inside indent each field prints on its own indented line. The closing parenthesis below
        // is printed without a newline, so the caller decides what follows it.
        printer.indent {
            print("isEnabled = "); isEnabled.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("url = "); url.print(printer); println()
            print("allowInsecure = "); allowInsecure.print(printer); println()
            print("disableTLSCertificateValidation = "); disableTLSCertificateValidation.print(printer); println()
            print("detailedInfo = "); detailedInfo.print(printer); println()
            print("origin = "); origin.print(printer); println()
            print("warning = "); warning.print(printer); println()
        }
        printer.print(")")
    }
}
