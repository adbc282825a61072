/*
 * Models a property-editor item whose state is a three-way check held in readonlyValue: true,
 * false or null. It also carries the common item fields of RdEditPropertyItem. The companion
 * marshaller writes the RdId, then the inherited fields, then readonlyValue, and read consumes
 * bytes in exactly that order. print renders every field, and deepClone builds a new instance from
 * the same field values.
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

class RdEditPropertyItemThreeStateCheck (
    val readonlyValue: Boolean?,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem (id, title, binding, tooltipText, showTooltipIcon)
{
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemThreeStateCheck> {
        /**
         * Fixed RdId that tags this type for polymorphic serialization; the getter builds a new
         * RdId on each access, always with the same value.
         */
        override val id: RdId get() = RdId(-6038012741948004162)
        
        override val _type: KClass<RdEditPropertyItemThreeStateCheck> = RdEditPropertyItemThreeStateCheck::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemThreeStateCheck  {
            // Fields must be read in the order write emits them; swapping any two would misread
            // every later field in the buffer.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // Binding is written polymorphically, so its concrete subtype is decided by the buffer
            // contents and the result is cast back to the base type.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // readonlyValue comes last on the wire although it is the first constructor parameter;
            // a null round-trips as null, distinct from false.
            val readonlyValue = buffer.readNullable { buffer.readBool() }
            // withId attaches the identity read first, so the rebuilt object carries the same RdId
            // as the one written.
            return RdEditPropertyItemThreeStateCheck(readonlyValue, id, title, binding, tooltipText, showTooltipIcon).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemThreeStateCheck)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeNullable(value.readonlyValue) { buffer.writeBool(it) }
        }
        
        
    }
    //companion
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemThreeStateCheck (")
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
    override fun deepClone(): RdEditPropertyItemThreeStateCheck   {
        // The copy passes along the same binding object rather than cloning it.
        return RdEditPropertyItemThreeStateCheck(
            readonlyValue,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
