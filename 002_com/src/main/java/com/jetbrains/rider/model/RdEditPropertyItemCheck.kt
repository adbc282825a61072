/*
 * Describes a property-editor item that shows a check box, adding a readonlyValue flag to the five
 * fields inherited from RdEditPropertyItem. Its companion marshaller writes the rd id, then the
 * inherited fields in the same order that RdEditPropertyItemActionLink uses, then readonlyValue.
 * read consumes them in exactly that order and reattaches the id. print lists the fields for
 * display, and deepClone rebuilds an instance from them.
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
class RdEditPropertyItemCheck (
    val readonlyValue: Boolean,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(
    id,
    title,
    binding,
    tooltipText,
    showTooltipIcon
)
 {
    
    /**
     * write and read must stay in step: the stream carries no field names, so position alone
     * decides which value each read receives.
     */
    companion object : IMarshaller<RdEditPropertyItemCheck> {
        override val _type: KClass<RdEditPropertyItemCheck> = RdEditPropertyItemCheck::class
        override val id: RdId get() = RdId(-6674150822419841583L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemCheck  {
            // Read first because write emits value.rdid before the fields. withId attaches it to
            // the constructed result.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // Uses the polymorphic serializers in ctx so that a binding of any registered
            // RdEditPropertyBinding subclass can be restored, then casts it to the base type.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // The only subclass field, and the last value in the stream. For example,
            // readonlyValue true arrives right after showTooltipIcon as a second boolean, so
            // swapping these two reads would silently exchange the flags.
            val readonlyValue = buffer.readBool()
            return RdEditPropertyItemCheck(readonlyValue, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyItemCheck
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemCheck)  {
            value.rdid.write(buffer)
            // A null id, binding or tooltipText is written as a marker by writeNullable. The
            // matching readNullable calls use it to decide whether a value follows.
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it as RdEditPropertyBinding) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            // Written last to match read, after the inherited showTooltipIcon.
            buffer.writeBool(value.readonlyValue)
        }
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemCheck (")
        printer.indent {
            print("readonlyValue = "); readonlyValue.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemCheck   {
        // Creates a new instance from the same values, with readonlyValue first as the constructor
        // expects. It is not given this object's rd id.
        return RdEditPropertyItemCheck(
            readonlyValue,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
