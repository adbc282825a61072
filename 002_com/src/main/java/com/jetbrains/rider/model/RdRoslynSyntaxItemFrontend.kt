/*
 * Holds one syntax item, with its path of ints, type and kind strings, token flag, span and two
 * optional values, and turns it into bytes and back through the companion marshaller on an rd
 * AbstractBuffer. The read method takes fields in exactly the order write puts them out: path,
 * type, kind, flag, span, then the two nullable fields. Both methods must change together. The
 * equals and hashCode methods compare the same seven fields, and print lays them out as an
 * indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdRoslynSyntaxItemFrontend (
    val pathToNode: List<Int>,
    val type: String,
    val kind: String,
    val isToken: Boolean,
    val span: RdSpanFrontendModel,
    val data: String?,
    val additionalData: RdRoslynSyntaxNodeAdditionalDataFrontend?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdRoslynSyntaxItemFrontend> {
        override val _type: KClass<RdRoslynSyntaxItemFrontend> = RdRoslynSyntaxItemFrontend::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRoslynSyntaxItemFrontend  {
            // Each read must mirror the matching line in write, because the buffer carries no
            // field names; one read out of order shifts every later field onto the wrong bytes.
            val pathToNode = buffer.readList { buffer.readInt() }
            val type = buffer.readString()
            val kind = buffer.readString()
            val isToken = buffer.readBool()
            // The span is handed to RdSpanFrontendModel's own reader, which continues from the
            // current buffer position with the same ctx.
            val span = RdSpanFrontendModel.read(ctx, buffer)
            // This reads back the presence marker that writeNullable stored, and gives null when
            // the value was absent, so a null data stays null after a round trip.
            val data = buffer.readNullable { buffer.readString() }
            // The nested object is read only when its marker says it is present, via
            // RdRoslynSyntaxNodeAdditionalDataFrontend's reader.
            val additionalData = buffer.readNullable { RdRoslynSyntaxNodeAdditionalDataFrontend.read(ctx, buffer) }
            return RdRoslynSyntaxItemFrontend(pathToNode, type, kind, isToken, span, data, additionalData)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRoslynSyntaxItemFrontend)  {
            // The list is written with its elements as ints so that readList with readInt on the
            // other side gets back the same path.
            buffer.writeList(value.pathToNode) { buffer.writeInt(it) }
            buffer.writeString(value.type)
            buffer.writeString(value.kind)
            buffer.writeBool(value.isToken)
            RdSpanFrontendModel.write(ctx, buffer, value.span)
            buffer.writeNullable(value.data) { buffer.writeString(it) }
            buffer.writeNullable(value.additionalData) { RdRoslynSyntaxNodeAdditionalDataFrontend.write(ctx, buffer, it) }
        }
        
        
        /**
         * The getter builds a new RdId on every access, always from the same constant, so the id
         * stays stable.
         */
        override val id: RdId get() = RdId(4797347081215807192)
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This requires the exact same class, not just an instance check, before the fields are
        // compared one by one.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdRoslynSyntaxItemFrontend
        
        if (pathToNode != other.pathToNode) return false
        if (type != other.type) return false
        if (kind != other.kind) return false
        if (isToken != other.isToken) return false
        if (span != other.span) return false
        if (data != other.data) return false
        if (additionalData != other.additionalData) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // The fields are folded as r = r*31 + hash, and a null nullable field adds 0. For example,
        // with data and additionalData both null, the last two steps only multiply r by 31 twice.
        var __r = 0
        __r = __r*31 + pathToNode.hashCode()
        __r = __r*31 + type.hashCode()
        __r = __r*31 + kind.hashCode()
        __r = __r*31 + isToken.hashCode()
        __r = __r*31 + span.hashCode()
        __r = __r*31 + if (data != null) data.hashCode() else 0
        __r = __r*31 + if (additionalData != null) additionalData.hashCode() else 0
        return __r
    }
    /**
     * The output looks like "RdRoslynSyntaxItemFrontend (" followed by one indented "name = value"
     * line per field, then a closing ")" with no newline after it.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRoslynSyntaxItemFrontend (")
        printer.indent {
            print("pathToNode = "); pathToNode.print(printer); println()
            print("type = "); type.print(printer); println()
            print("kind = "); kind.print(printer); println()
            print("isToken = "); isToken.print(printer); println()
            print("span = "); span.print(printer); println()
            print("data = "); data.print(printer); println()
            print("additionalData = "); additionalData.print(printer); println()
        }
        printer.print(")")
    }
    
}
