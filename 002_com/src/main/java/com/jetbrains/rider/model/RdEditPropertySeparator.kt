/*
 * Defines a property-editor item that carries only the fields it inherits (id, title, binding,
 * tooltip text and tooltip-icon flag). Its companion marshaller moves these fields over the rd
 * protocol, and the class can also pretty-print and clone itself. The companion's read and write
 * must handle the fields in the same order: the entity RdId first, then id, title, binding,
 * tooltipText and showTooltipIcon, so a change to one side must be mirrored in the other. Binding
 * goes through the context's polymorphic serializers, so any registered subtype of
 * RdEditPropertyBinding can be carried.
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

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RdEditPropertySeparator (
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem    (
    id,
    title,
    binding,
    tooltipText,
    showTooltipIcon
) {
    //companion
    
    companion object : IMarshaller<RdEditPropertySeparator> {
        override val _type: KClass<RdEditPropertySeparator> = RdEditPropertySeparator::class
        /**
         * Fixed type identifier that the marshaller reports for this class; both sides of the
         * protocol must agree on it.
         */
        override val id: RdId = RdId(-6674142696736476415)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySeparator  {
            // The entity id comes first because write emits rdid before any field; withId
            // reattaches it so the rebuilt object keeps the sender's identity.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // Null is written as an absent marker, and any present binding is read back as
            // whatever concrete subtype was written.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            return RdEditPropertySeparator(id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertySeparator
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySeparator)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySeparator (")
        printer.indent {
            // Each field is printed on its own line inside the indented block, between the header
            // line and the closing parenthesis.
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertySeparator   {
        // Builds a new instance from the current field values; unlike the sign-file item, there is
        // no reactive property here that needs its own copy.
        return RdEditPropertySeparator(
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
