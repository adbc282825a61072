/*
 * Models an editable combo box item: a list of string choices, a starting string and a reactive
 * optional string property, added on top of the base item's id, title, binding, tooltip text and
 * tooltip-icon flag. The companion marshaller writes the fields in one fixed order, and read
 * consumes them in that same order: the entity id, then the base fields, then the list, the
 * initial string and the property. Outside callers build instances through the public secondary
 * constructor, which creates a new empty property with the String marshaller. read and deepClone
 * instead hand an existing property to the private constructor. Either way, the init blocks
 * configure that property and register it as a bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertyItemEditableComboBox private constructor(
  val values: List<String>,
  val initialValue: String,
  private val _value: RdOptionalProperty<String>,
  id: String?,
  title: String,
  binding: RdEditPropertyBinding?,
  tooltipText: String?,
  showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon)
{
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemEditableComboBox> {
        override val _type: KClass<RdEditPropertyItemEditableComboBox> = RdEditPropertyItemEditableComboBox::class
        
        /**
         * Fixed type identifier of this marshaller; each access wraps the same constant in a new
         * RdId.
         */
        override val id: RdId get() = RdId(-6945213312558010504)
        
        /**
         * The same String marshaller is used to read the property here and to create it in the
         * secondary constructor, so both paths produce a property of the same element type.
         */
        private val __StringSerializer: UniversalMarshaller<String> = FrameworkMarshallers.String
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemEditableComboBox  {
            // The buffer carries no field names, so reads must follow write's order exactly;
            // reading title before id, for example, would misparse every later field.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // The binding is optional and read polymorphically, so the concrete binding subtype
            // comes from the data and is resolved through RdEditPropertyBinding's companion.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding.Companion) }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val values = buffer.readList { buffer.readString() }
            val initialValue = buffer.readString()
            val _value = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            // The entity id read first is reattached with withId, and the result is cast back to
            // this class.
            return RdEditPropertyItemEditableComboBox(values, initialValue, _value, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyItemEditableComboBox
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemEditableComboBox)  {
            // The entity id goes first so that read can restore it before any other field.
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeList(value.values) { buffer.writeString(it) }
            buffer.writeString(value.initialValue)
            // The property comes last, mirroring the final step of read.
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        
    }
    //fields
    
    val value: IOptProperty<String> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
    }
    
    init {
        // Registers the property in bindableChildren under the name "value", the same label that
        // print uses.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    @Suppress("UNCHECKED_CAST")
    constructor(
        values: List<String>,
        initialValue: String,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        values,
        initialValue,
        RdOptionalProperty(__StringSerializer),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints this class's own fields first and the inherited ones after, which is the reverse
        // of the wire order, where inherited fields lead.
        printer.println("RdEditPropertyItemEditableComboBox (")
        printer.indent {
            print("values = "); values.print(printer); println()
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
    override fun deepClone(): RdEditPropertyItemEditableComboBox   {
        // The property is copied through deepClonePolymorphic, while values, binding and the other
        // fields are passed on as the same references.
        return RdEditPropertyItemEditableComboBox(
            values,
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
