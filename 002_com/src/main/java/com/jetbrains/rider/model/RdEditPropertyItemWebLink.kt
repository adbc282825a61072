/*
 * Describes a property-editor item that shows a piece of text with a URL, and carries it across an
 * rd protocol connection. The companion marshaller writes the rd id, then the inherited base
 * fields, then text and url. Its read method consumes those values in the same order, builds the
 * object and reattaches the id. print renders every field inside an indented block, and deepClone
 * builds a new instance from the same field values.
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
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Represents an item that displays a simple web link
 */
class RdEditPropertyItemWebLink (
    val text: String,
    val url: String,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
    
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemWebLink> {
        override val _type: KClass<RdEditPropertyItemWebLink> = RdEditPropertyItemWebLink::class
        /**
         * Each access builds a new RdId from a fixed constant. That constant identifies this type
         * to the serializer registry, so both ends must agree on it.
         */
        override val id: RdId get() = RdId(5607997323116933111)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemWebLink  {
            // Values are read in exactly the order write emits them: rd id, id, title, binding,
            // tooltipText, showTooltipIcon, text, url. Reordering either side alone would misread
            // every later value in the stream.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // The binding is polymorphic, so its concrete type is resolved through the serializer
            // registry and the result is cast back to RdEditPropertyBinding.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val text = buffer.readString()
            val url = buffer.readString()
            // withId applies the rd id read at the start, and the result is cast back to the
            // concrete item type.
            return RdEditPropertyItemWebLink(text, url, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyItemWebLink
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemWebLink)  {
            // The rd id goes first so that read can take it before any field and restore it with
            // withId.
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeString(value.text)
            buffer.writeString(value.url)
        }
        
    }
    
    /**
     * Text and url are printed ahead of the inherited fields, unlike the wire order, which puts
     * the base fields first.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemWebLink (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("url = "); url.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Only references are copied. The new item shares the same binding object with this one, and
     * the strings are immutable.
     */
    override fun deepClone(): RdEditPropertyItemWebLink  {
        return RdEditPropertyItemWebLink(
            text,
            url,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
