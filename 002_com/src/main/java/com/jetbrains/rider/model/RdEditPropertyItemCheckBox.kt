/*
 * Describes a check-box entry in a property-editing model that is synchronized over the rd
 * protocol. It holds a fixed starting boolean alongside a reactive optional boolean that is
 * registered as a bindable child, so the live state travels with the item. The companion
 * marshaller serializes it in a fixed order: identity first, then the inherited item fields, then
 * the check-box fields. The private constructor accepts an existing property, which lets `read`
 * and `deepClone` rebuild instances; the public constructor starts with an unset one.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditPropertyItemCheckBox private constructor(
    val initialValue: Boolean,
    private val _value: RdOptionalProperty<Boolean>,
    id: String?,
    title: String,
    binding: com.jetbrains.rider.model.RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : com.jetbrains.rider.model.RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemCheckBox> {
        /**
         * Type identifier the marshaller reports; the getter builds an RdId from the same constant
         * on every access.
         */
        override val id: com.jetbrains.rd.framework.RdId get() = RdId(7827219805756336698L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdEditPropertyItemCheckBox> = RdEditPropertyItemCheckBox::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemCheckBox  {
            // Reads must follow exactly the order used in `write`: id, base fields,
            // `initialValue`, then the property state. Reordering either side shifts every later
            // field.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // The binding is read polymorphically because any subtype of RdEditPropertyBinding may
            // have been written; a null flag yields no binding.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, com.jetbrains.rider.model.RdEditPropertyBinding) as com.jetbrains.rider.model.RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val initialValue = buffer.readBool()
            // The property restores its own state through the Bool marshaller, independently of
            // `initialValue`.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // `withId` reattaches the identity that `write` emitted first, so the rebuilt item
            // keeps the same RdId as the sender's.
            return RdEditPropertyItemCheckBox(initialValue, _value, id, title, binding, tooltipText, showTooltipIcon).withId(_id)
        }
        
        
        /**
         * Mirrors `read` field by field; `value` here is the item being written, not its reactive
         * property.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemCheckBox)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeBool(value.initialValue)
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        
    }
    //fields
    val value : IOptProperty<Boolean> get() = _value
    //initializer
    init {
        // Set in `init` so it applies to every instance, including those built by `read` and
        // `deepClone`.
        _value.optimizeNested = true
        
        // Registering under the name "value" makes the property bind together with this item.
        bindableChildren.add("value" to _value)
    }
    
    /**
     * Public entry point, which creates a fresh, unset property; callers supply only plain field
     * values.
     */
    constructor(
        initialValue: Boolean,
        id: String?,
        title: String,
        binding: com.jetbrains.rider.model.RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        initialValue,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemCheckBox (")
        printer.indent {
            print("initialValue = "); initialValue.print(printer); println()
            // Prints the reactive property, which may have no value, while `initialValue` above is
            // always a plain boolean.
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
    override fun deepClone(): RdEditPropertyItemCheckBox   {
        // Only the property is cloned, so the copy's state can change independently; the binding
        // and the strings are passed as the same references.
        return RdEditPropertyItemCheckBox(
            initialValue,
            _value.deepClonePolymorphic(),
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
