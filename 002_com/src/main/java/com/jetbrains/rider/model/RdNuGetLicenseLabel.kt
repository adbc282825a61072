/*
 * Pairs a license label's text with an optional URI and converts it to and from an rd protocol
 * buffer. The companion marshaller writes text and then url, and read takes them back in that same
 * order. url goes through writeNullable and readNullable, using writeUri and readUri for a present
 * value. equals and hashCode both cover the two fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.readUri
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeUri
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.net.URI
import kotlin.reflect.KClass

data class RdNuGetLicenseLabel (
    val text: String,
    val url: URI?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetLicenseLabel> {
        override val _type: KClass<RdNuGetLicenseLabel> = RdNuGetLicenseLabel::class
        override val id: RdId get() = RdId(-8461190395914785347L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetLicenseLabel  {
            val text = buffer.readString()
            val url = buffer.readNullable { buffer.readUri() }
            return RdNuGetLicenseLabel(text, url)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetLicenseLabel)  {
            buffer.writeString(value.text)
            // This pairs with the readNullable and readUri call in read, so a change to one side
            // must be made on the other as well.
            buffer.writeNullable(value.url) { buffer.writeUri(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetLicenseLabel
        
        if (text != other.text) return false
        if (url != other.url) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // For example, text "a" (hashCode 97) with url null gives 0*31+97 = 97 after the first
        // step, then 97*31+0 = 3007.
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + if (url != null) url.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetLicenseLabel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("url = "); url.print(printer); println()
        }
        printer.print(")")
    }
}
