/*
 * Models a read-only label item that carries a text string and an optional icon, in addition to
 * the base item's id, title, binding, tooltip text and tooltip-icon flag. The companion marshaller
 * writes the entity id, then the base fields, then the text and the nullable icon, and read takes
 * them back in that same order. The class holds no reactive property, so it registers no bindable
 * children, and deepClone simply builds a new instance from the same field values.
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
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertyItemLabel (
  val text: String,
  val icon: IconModel?,
  id: String?,
  title: String,
  binding: RdEditPropertyBinding?,
  tooltipText: String?,
  showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon)
{
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemLabel> {
        override val _type: KClass<RdEditPropertyItemLabel> = RdEditPropertyItemLabel::class
        
        /**
         * Fixed type identifier of this marshaller; each access wraps the same constant in a new
         * RdId.
         */
        override val id: RdId get() = RdId(-6674150822411741251)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemLabel  {
            // Field order must match write one for one, because the buffer holds only values and
            // no names.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding.Companion) }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val text = buffer.readString()
            // The icon is optional and read polymorphically against IconModel's companion, so its
            // concrete subtype comes from the data.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) }
            // The entity id read first is reattached with withId, and the result is cast back to
            // this class.
            return RdEditPropertyItemLabel(text, icon, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyItemLabel
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemLabel)  {
            // The entity id leads, so read can restore it before the other fields.
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeString(value.text)
            // A missing icon is written as null through writeNullable, and read turns it back into
            // null.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints this class's own text and icon first, then the inherited fields, each on its own
        // indented line.
        printer.println("RdEditPropertyItemLabel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemLabel   {
        // With no reactive parts to copy, the clone reuses text, icon, binding and the other
        // values as the same references.
        return RdEditPropertyItemLabel(text, icon, id, title, binding, tooltipText, showTooltipIcon)
    }
}
