/*
 * Describes a combo-box entry in a property-editing model that is synchronized over the rd
 * protocol. Its immutable part is the list of choices, a starting choice and a flag for custom
 * values; its live part is a reactive optional property holding the current choice, registered as
 * a bindable child. The companion marshaller writes the identity, then the inherited item fields,
 * then the list, the starting choice, the flag and the property state, and reads them back in the
 * same order. Each element, the starting value and the property's content go through the
 * RdEditPropertyItemComboBoxValue companion marshaller. A private constructor lets `read` and
 * `deepClone` supply an existing property.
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
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditPropertyItemComboBox private constructor(
    val values: List<com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue>,
    val initialValue: com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue,
    val supportsCustomValue: Boolean,
    private val _value: RdOptionalProperty<com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue>,
    id: String?,
    title: String,
    binding: com.jetbrains.rider.model.RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : com.jetbrains.rider.model.RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemComboBox> {
        /**
         * Type identifier the marshaller reports; the getter builds an RdId from the same constant
         * on every access.
         */
        override val id: com.jetbrains.rd.framework.RdId get() = RdId(7827219812197091316L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdEditPropertyItemComboBox> = RdEditPropertyItemComboBox::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemComboBox  {
            // Field order here must match `write` exactly; for example, reading the flag before
            // `initialValue` would misinterpret the bytes that follow.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // Read polymorphically because the concrete binding subtype is not fixed; absent
            // bindings come back as null.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, com.jetbrains.rider.model.RdEditPropertyBinding) as com.jetbrains.rider.model.RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // Rebuilds the list element by element in the order it was written. An empty list is
            // read back as empty, and nothing here checks that `initialValue` is one of the
            // elements.
            val values = buffer.readList { com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            val initialValue = com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue.read(ctx, buffer)
            val supportsCustomValue = buffer.readBool()
            // The property content uses the same value marshaller as the list elements, so its
            // current value is encoded like one of the choices.
            val _value = RdOptionalProperty.read(ctx, buffer, com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue)
            // `withId` restores the identity written first by `write`, so both sides refer to the
            // same entity.
            return RdEditPropertyItemComboBox(values, initialValue, supportsCustomValue, _value, id, title, binding, tooltipText, showTooltipIcon).withId(_id)
        }
        
        
        /**
         * Each step mirrors the matching step in `read`; adding a field means inserting it at the
         * same position in both.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemComboBox)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            // Writes each element with the value marshaller; the list framing lets `read` know how
            // many elements to read back.
            buffer.writeList(value.values) { v -> com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue.write(ctx, buffer, v) }
            com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue.write(ctx, buffer, value.initialValue)
            buffer.writeBool(value.supportsCustomValue)
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        
    }
    //fields
    val value : IOptProperty<com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue> get() = _value
    //initializer
    init {
        // Set in `init` so it holds for every instance, whichever constructor built it.
        _value.optimizeNested = true
        
        // Registering under "value" makes the property bind along with this item.
        bindableChildren.add("value" to _value)
    }
    
    /**
     * Public constructor that starts the current choice unset; the property is created with the
     * value marshaller so that it can serialize its content.
     */
    constructor(
        values: List<com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue>,
        initialValue: com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue,
        supportsCustomValue: Boolean,
        id: String?,
        title: String,
        binding: com.jetbrains.rider.model.RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        values,
        initialValue,
        supportsCustomValue,
        RdOptionalProperty<com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue>(com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemComboBox (")
        printer.indent {
            print("values = "); values.print(printer); println()
            print("initialValue = "); initialValue.print(printer); println()
            print("supportsCustomValue = "); supportsCustomValue.print(printer); println()
            // Prints the reactive current choice, which may differ from or be unset relative to
            // `initialValue` above.
            print("value = "); _value.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemComboBox   {
        // Only the property is cloned; the list, `initialValue`, the binding and the strings are
        // passed as the same references as in this instance.
        return RdEditPropertyItemComboBox(
            values,
            initialValue,
            supportsCustomValue,
            _value.deepClonePolymorphic(),
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
