/*
 * Describes one radio button entry with a label, a tooltip, a list of sub-item strings and two
 * optional flags, enabled and checked, and serializes it for the rd protocol. The companion
 * marshaller writes and reads these fields in one fixed order. The two flags are reactive
 * properties registered as bindable children, so they are bound along with this item. The public
 * constructor starts both flags empty, while read and deepClone use the private one to pass in
 * existing properties.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RadioButtonGroupItem private constructor(
    val label: String,
    val tooltip: String,
    val subItems: List<String>,
    private val _isEnabled: RdOptionalProperty<Boolean>,
    private val _isChecked: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RadioButtonGroupItem> {
        override val _type: KClass<RadioButtonGroupItem> = RadioButtonGroupItem::class
        override val id get() = RdId(-5360270057572877736)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadioButtonGroupItem  {
            // Fields are read in exactly the order write emits them: id, label, tooltip, sub-item
            // list, enabled, checked. Reordering either side alone would misread the stream.
            val _id = RdId.read(buffer)
            val label = buffer.readString()
            val tooltip = buffer.readString()
            val subItems = buffer.readList { buffer.readString() }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId gives the new item the id read from the buffer, so it keeps the id that write
            // put first.
            return RadioButtonGroupItem(label, tooltip, subItems, _isEnabled, _isChecked).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadioButtonGroupItem) {
            value.rdid.write(buffer)
            buffer.writeString(value.label)
            buffer.writeString(value.tooltip)
            buffer.writeList(value.subItems) { v -> buffer.writeString(v) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
        }
        
        
    }
    //fields
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    val isChecked: IOptProperty<Boolean> get() = _isChecked
    //initializer
    init {
        // This is set in the first init block, so it happens before the second block registers the
        // properties as children.
        _isEnabled.optimizeNested = true
        _isChecked.optimizeNested = true
    }
    
    init {
        // The names registered here tie each property to this item, so binding the item also binds
        // them.
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("isChecked" to _isChecked)
    }
    
    //secondary constructor
    constructor(
        label: String,
        tooltip: String,
        subItems: List<String>
    ) : this(
        label,
        tooltip,
        subItems,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadioButtonGroupItem (")
        printer.indent {
            print("label = "); label.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            print("subItems = "); subItems.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("isChecked = "); _isChecked.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RadioButtonGroupItem   {
        // Label, tooltip and the same subItems list reference are reused, and only the two
        // properties are deep-cloned. No id is assigned to the clone here.
        return RadioButtonGroupItem(
            label,
            tooltip,
            subItems,
            _isEnabled.deepClonePolymorphic(),
            _isChecked.deepClonePolymorphic()
        )
    }
}
