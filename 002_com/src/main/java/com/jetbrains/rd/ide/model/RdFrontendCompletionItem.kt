/*
 * Holds a URL path, a source string, a list of query parameters and an optional icon, and converts
 * them to and from an rd buffer. The companion object is the marshaller: read and write walk the
 * four fields in one fixed order, so changing one side without the other breaks decoding. equals,
 * hashCode and print are written out by hand over the same four fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFrontendCompletionItem (
    val path: RdUrlPath,
    val source: String,
    val queryParameters: List<RdUrlQueryParameter>,
    val icon: IconModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFrontendCompletionItem> {
        override val _type: KClass<RdFrontendCompletionItem> = RdFrontendCompletionItem::class
        /**
         * Builds a new RdId from a fixed constant on each access; both ends of the connection must
         * agree on this value.
         */
        override val id: RdId get() = RdId(-7603346241507697722)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFrontendCompletionItem  {
            val path = RdUrlPath.read(ctx, buffer)
            val source = buffer.readString()
            val queryParameters = buffer.readList { RdUrlQueryParameter.read(ctx, buffer) }
            // The icon is read polymorphically, so its concrete IconModel subtype comes from the
            // buffer, not from this class; the cast assumes the decoded value is an IconModel.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel }
            return RdFrontendCompletionItem(path, source, queryParameters, icon)
        }
        
        /**
         * Mirrors read field by field: path, source, list, then the nullable icon.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFrontendCompletionItem)  {
            RdUrlPath.write(ctx, buffer, value.path)
            buffer.writeString(value.source)
            buffer.writeList(value.queryParameters) { v -> RdUrlQueryParameter.write(ctx, buffer, v) }
            // writePolymorphic records the icon's runtime type so that read can rebuild the same
            // subtype.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdFrontendCompletionItem
        
        if (path != other.path) return false
        if (source != other.source) return false
        // List equality is element by element in order, so the same parameters in a different
        // order are unequal.
        if (queryParameters != other.queryParameters) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + path.hashCode()
        __r = __r*31 + source.hashCode()
        __r = __r*31 + queryParameters.hashCode()
        // A null icon adds 0. For example, with part hashes 1, 2 and 3 and no icon, the steps give
        // 1, 33, 1026 and then 31806.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFrontendCompletionItem (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("source = "); source.print(printer); println()
            print("queryParameters = "); queryParameters.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
