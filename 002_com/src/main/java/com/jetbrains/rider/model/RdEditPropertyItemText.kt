/*
 * Models a read-only text item in the edit-property UI model: a string to show and a multiline
 * flag, on top of the id, title, binding, tooltip text and tooltip-icon flag passed to
 * RdEditPropertyItem. The companion marshaller turns the item into a byte stream and back in one
 * fixed field order: first the rd id, then the base fields, then this class's own fields. read
 * must consume fields in exactly the order write produces them. print gives an indented dump of
 * every field, and deepClone builds a new item from the same values.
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
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditPropertyItemText (
	val readonlyValue: String,
	val multiline: Boolean,
	id: String?,
	title: String,
	binding: RdEditPropertyBinding?,
	tooltipText: String?,
	showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
	//companion
	
	companion object : IMarshaller<RdEditPropertyItemText> {
		override val _type: KClass<RdEditPropertyItemText> = RdEditPropertyItemText::class
		override val id: RdId get() = RdId(8115492458371919684)
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemText  {
			// The rd id comes first on the wire but is not a constructor argument, so it is kept
			// here and attached after construction.
			val id = RdId.read(buffer)
			// Named id_ because the local id already holds the rd id; this is the nullable item id
			// passed to the base class.
			val id_ = buffer.readNullable { buffer.readString() }
			val title = buffer.readString()
			// The concrete binding subtype is chosen by the serializers in ctx, not by this class;
			// null is allowed.
			val binding = buffer.readNullable { ctx.serializers.readPolymorphic<RdEditPropertyBinding>(ctx, buffer, RdEditPropertyBinding) }
			val tooltipText = buffer.readNullable { buffer.readString() }
			val showTooltipIcon = buffer.readBool()
			// This class's own fields come after the base fields, as in write.
			val readonlyValue = buffer.readString()
			val multiline = buffer.readBool()
			val res = RdEditPropertyItemText(readonlyValue,multiline,id_,title,binding,tooltipText,showTooltipIcon)
			res.withId(id)
			return res
		}
		
		/**
		 * Mirrors read field for field, so reordering or adding a field here without the same
		 * change in read breaks decoding.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemText)  {
			value.rdid.write(buffer)
			buffer.writeNullable(value.id) { buffer.writeString(it) }
			buffer.writeString(value.title)
			buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
			buffer.writeBool(value.showTooltipIcon)
			buffer.writeString(value.readonlyValue)
			buffer.writeBool(value.multiline)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// Own fields are printed before the base fields, which is not the wire order.
		printer.println("RdEditPropertyItemText (")
		printer.indent {
			print("readonlyValue = "); readonlyValue.print(printer); println()
			print("multiline = "); multiline.print(printer); println()
			print("id = "); id.print(printer); println()
			print("title = "); title.print(printer); println()
			print("binding = "); binding.print(printer); println()
			print("tooltipText = "); tooltipText.print(printer); println()
			print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): RdEditPropertyItemText   {
		// binding is passed on as the same reference, and no withId call is made, so the clone
		// carries no copy of the rd id.
		return RdEditPropertyItemText(
			readonlyValue,
			multiline,
			id,
			title,
			binding,
			tooltipText,
			showTooltipIcon
		)
	}
}
