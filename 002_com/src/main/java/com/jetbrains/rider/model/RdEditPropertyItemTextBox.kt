/*
 * Models an editable text box item: an initial string, a reactive optional string property holding
 * the current value, a multiline flag, an optional list of completion items and a row count, on
 * top of the base item fields. Callers use the public secondary constructor, which creates a fresh
 * empty property, while read uses the private constructor to pass in a property decoded from the
 * stream. Both init blocks run for either constructor; they set up the property and register the
 * property and completion list as bindable children. The companion marshaller writes and reads
 * fields in one fixed order, and deepClone copies the property and the list through polymorphic
 * cloning.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Private because it takes an already built property; only read and the secondary constructor
 * supply one.
 */
class RdEditPropertyItemTextBox private constructor(
	val initialValue: String,
	private val _value: RdOptionalProperty<String>,
	val multiline: Boolean,
	val completionItems: List<RdEditPropertyCompletionItem>?,
	val rowsCount: Int,
	id: String?,
	title: String,
	binding: RdEditPropertyBinding?,
	tooltipText: String?,
	showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
	//companion
	
	companion object : IMarshaller<RdEditPropertyItemTextBox> {
		override val _type: KClass<RdEditPropertyItemTextBox> = RdEditPropertyItemTextBox::class
		override val id: RdId get() = RdId(5607997320475893735)
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemTextBox  {
			val id = RdId.read(buffer)
			val id_ = buffer.readNullable { buffer.readString() }
			val title = buffer.readString()
			val binding = buffer.readNullable { ctx.serializers.readPolymorphic<RdEditPropertyBinding>(ctx, buffer, RdEditPropertyBinding) }
			val tooltipText = buffer.readNullable { buffer.readString() }
			val showTooltipIcon = buffer.readBool()
			val initialValue = buffer.readString()
			// The property is decoded with the same string marshaller that the secondary
			// constructor uses, and it sits between initialValue and multiline, matching write.
			val _value = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
			val multiline = buffer.readBool()
			// The nullable wrapper keeps a missing list (null) distinct from an empty one; each
			// element is decoded by RdEditPropertyCompletionItem.read.
			val completionItems = buffer.readNullable { buffer.readList { RdEditPropertyCompletionItem.read(ctx, buffer) } }
			// rowsCount is the last field on the wire in both read and write.
			val rowsCount = buffer.readInt()
			val res = RdEditPropertyItemTextBox(initialValue,_value,multiline,completionItems,rowsCount,id_,title,binding,tooltipText,showTooltipIcon)
			// Attaches the rd id read at the start, which the constructor cannot take.
			res.withId(id)
			return res
		}
		
		/**
		 * Must keep the exact field order of read: rd id, base fields, initialValue, value
		 * property, multiline, completion list, rowsCount.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemTextBox)  {
			value.rdid.write(buffer)
			buffer.writeNullable(value.id) { buffer.writeString(it) }
			buffer.writeString(value.title)
			buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
			buffer.writeBool(value.showTooltipIcon)
			buffer.writeString(value.initialValue)
			// The property writes itself, so its contents travel with the item rather than only
			// initialValue.
			RdOptionalProperty.write(ctx, buffer, value._value)
			buffer.writeBool(value.multiline)
			// null is written as absent, and a non-null list, even an empty one, is written as
			// present.
			buffer.writeNullable(value.completionItems) { buffer.writeList(it) { v -> RdEditPropertyCompletionItem.write(ctx, buffer, v) } }
			buffer.writeInt(value.rowsCount)
		}
		
		/**
		 * One shared string marshaller for the property, used when reading and when the secondary
		 * constructor creates a new property.
		 */
		private val __StringSerializer = FrameworkMarshallers.String
	}
	//fields
	val value: IOptProperty<String> get() = _value
	
	//secondary constructor
	constructor(
		initialValue: String,
		multiline: Boolean,
		completionItems: List<RdEditPropertyCompletionItem>?,
		rowsCount: Int,
		id: String?,
		title: String,
		binding: RdEditPropertyBinding?,
		tooltipText: String?,
		showTooltipIcon: Boolean
	) : this(
		initialValue,
		RdOptionalProperty(__StringSerializer),
		multiline,
		completionItems,
		rowsCount,
		id,
		title,
		binding,
		tooltipText,
		showTooltipIcon
	)
	
	//initializer
	init {
		// Set in init so it applies to properties from both constructors, including those produced
		// by read and deepClone.
		_value.optimizeNested  = true
	}
	init {
		// Registered under the name "value", so the property takes part when the item's bindable
		// children are bound.
		bindableChildren.add("value" to _value)
		// completionItems is registered even when it is null.
		bindableChildren.add("completionItems" to completionItems)
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdEditPropertyItemTextBox (")
		printer.indent {
			print("initialValue = "); initialValue.print(printer); println()
			// The property is printed under the label value, the name it is registered under, not
			// the field name _value.
			print("value = "); _value.print(printer); println()
			print("multiline = "); multiline.print(printer); println()
			print("completionItems = "); completionItems.print(printer); println()
			print("rowsCount = "); rowsCount.print(printer); println()
			print("id = "); id.print(printer); println()
			print("title = "); title.print(printer); println()
			print("binding = "); binding.print(printer); println()
			print("tooltipText = "); tooltipText.print(printer); println()
			print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): RdEditPropertyItemTextBox   {
		// The property and the completion list are deep-cloned, but binding is shared by reference
		// and the rd id is not copied, since no withId call is made.
		return RdEditPropertyItemTextBox(
			initialValue,
			_value.deepClonePolymorphic(),
			multiline,
			completionItems.deepClonePolymorphic(),
			rowsCount,
			id,
			title,
			binding,
			tooltipText,
			showTooltipIcon
		)
	}
}
