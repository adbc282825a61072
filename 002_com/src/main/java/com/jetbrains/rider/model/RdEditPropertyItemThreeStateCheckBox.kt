/*
 * Models a property-editor item shown as a three-state checkbox. initialValue is a fixed nullable
 * Boolean, while value is a reactive RdProperty<Boolean?> registered as a bindable child, so it
 * can change after creation. The public secondary constructor supplies a fresh property; the
 * private primary constructor also accepts an existing one, as read and deepClone do. The
 * marshaller writes the RdId, the inherited fields, initialValue and then the property, and read
 * consumes the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertyItemThreeStateCheckBox private constructor(
    val initialValue: Boolean?,
    private val _value: RdProperty<Boolean?>,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem (id, title, binding, tooltipText, showTooltipIcon)
{
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemThreeStateCheckBox> {
        override val id: RdId get() = RdId(-4236132631154115539)
        
        override val _type: KClass<RdEditPropertyItemThreeStateCheckBox> = RdEditPropertyItemThreeStateCheckBox::class
        
        /**
         * Nullable Boolean marshaller shared by read and the secondary constructor, so both build
         * the property with the same value encoding.
         */
        private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemThreeStateCheckBox  {
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // initialValue is a plain field stored once; the live state travels separately in the
            // RdProperty read next, so the two can differ.
            val initialValue = buffer.readNullable { buffer.readBool() }
            // Rebuilds the property with the nullable Boolean marshaller, so null, true and false
            // all survive the round trip.
            val _value = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            // withId restores the identity read at the start of the buffer.
            return RdEditPropertyItemThreeStateCheckBox(initialValue, _value, id, title, binding, tooltipText, showTooltipIcon).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemThreeStateCheckBox)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeNullable(value.initialValue) { buffer.writeBool(it) }
            RdProperty.write(ctx, buffer, value._value)
        }
        
        
    }
    //companion
    
    //fields
    val value: IProperty<Boolean?> get() = _value
    //initializer
    init {
        // Init blocks run after the primary constructor, so this setting applies whichever path
        // created the instance: secondary constructor, read or deepClone.
        _value.optimizeNested = true
    }
    
    init {
        // Registering the property under the name "value" makes it a bindable child, so it binds
        // together with this item.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    constructor(
        initialValue: Boolean?,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        initialValue,
        RdProperty<Boolean?>(null, __BoolNullableSerializer),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemThreeStateCheckBox (")
        printer.indent {
            print("initialValue = "); initialValue.print(printer); println()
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
    override fun deepClone(): RdEditPropertyItemThreeStateCheckBox   {
        return RdEditPropertyItemThreeStateCheckBox(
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
