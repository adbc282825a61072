/*
 * Carries hints for resolving a URL (optional scheme, authority and method strings, plus a
 * required path) and serialises them over an rd buffer. Write and read walk the four fields in the
 * same order. Each nullable string travels as a presence boolean and, if set, the string. The path
 * is handed to RdUrlPath's own marshaller with no flag. Print lists the fields in declaration
 * order inside parentheses.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdUrlResolveRequest (
    val schemeHint: String?,
    val authorityHint: String?,
    val path: RdUrlPath,
    val method: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUrlResolveRequest> {
        override val _type: KClass<RdUrlResolveRequest> = RdUrlResolveRequest::class
        override val id: RdId get() = RdId(-5435456513175521491)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUrlResolveRequest  {
            // With schemeHint null, only a false boolean was written here, so the very next
            // boolean read is authorityHint's flag.
            val schemeHint = if (buffer.readBoolean()) buffer.readString() else null
            val authorityHint = if (buffer.readBoolean()) buffer.readString() else null
            // The path is non-null and so has no presence flag. RdUrlPath.read must consume
            // exactly its own bytes before method's flag is read.
            val path = RdUrlPath.read(ctx, buffer)
            val method = if (buffer.readBoolean()) buffer.readString() else null
            return RdUrlResolveRequest(schemeHint, authorityHint, path, method)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUrlResolveRequest)  {
            buffer.writeNullable(value.schemeHint) { buffer.writeString(it) }
            buffer.writeNullable(value.authorityHint) { buffer.writeString(it) }
            // This must sit between the authority and method entries so the byte layout matches
            // read.
            RdUrlPath.write(ctx, buffer, value.path)
            buffer.writeNullable(value.method) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUrlResolveRequest (")
        printer.indent {
            print("schemeHint = "); schemeHint.print(printer); println()
            print("authorityHint = "); authorityHint.print(printer); println()
            print("path = "); path.print(printer); println()
            print("method = "); method.print(printer); println()
        }
        printer.print(")")
    }
}
