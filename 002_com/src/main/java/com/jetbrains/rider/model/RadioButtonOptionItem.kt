/*
 * Describes an option row with a label, help text, two optional flags for checkbox visibility and
 * checked state, and a list of RadioButtonGroupItem buttons. It also carries the enabled, visible
 * and indent values that it passes on to SimpleOption. The companion marshaller writes the
 * SimpleOption fields first and then this class's own, and it nests each button through
 * RadioButtonGroupItem's marshaller. The two flags and the button list are registered as bindable
 * children, so they are bound with the option. The public constructor creates all four optional
 * properties empty, while read and deepClone use the private one to pass in existing ones.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RadioButtonOptionItem private constructor(
    val labelText: String,
    val labelHelp: String,
    private val _isCheckBoxVisible: RdOptionalProperty<Boolean>,
    private val _isChecked: RdOptionalProperty<Boolean>,
    val buttons: List<RadioButtonGroupItem>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    //companion
    
    companion object : IMarshaller<RadioButtonOptionItem> {
        override val _type: KClass<RadioButtonOptionItem> = RadioButtonOptionItem::class
        override val id get() = RdId(-147465183260734014)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadioButtonOptionItem  {
            // The order must match write: id, then the SimpleOption fields enabled, visible and
            // indent, then labelText, labelHelp, checkbox-visible, checked and buttons. This holds
            // even though the constructor lists the base fields last.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val labelText = buffer.readString()
            val labelHelp = buffer.readString()
            val _isCheckBoxVisible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Each button is read by RadioButtonGroupItem.read, which consumes that button's own
            // id and fields, so one format is nested inside the other.
            val buttons = buffer.readList { RadioButtonGroupItem.read(ctx, buffer) }
            return RadioButtonOptionItem(labelText, labelHelp, _isCheckBoxVisible, _isChecked, buttons, _enabled, _visible, indent).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadioButtonOptionItem) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeString(value.labelText)
            buffer.writeString(value.labelHelp)
            RdOptionalProperty.write(ctx, buffer, value._isCheckBoxVisible)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
            // Each list entry is handed to RadioButtonGroupItem.write, the counterpart of the
            // nested read above.
            buffer.writeList(value.buttons) { v -> RadioButtonGroupItem.write(ctx, buffer, v) }
        }
        
        
    }
    //fields
    val isCheckBoxVisible: IOptProperty<Boolean> get() = _isCheckBoxVisible
    val isChecked: IOptProperty<Boolean> get() = _isChecked
    //initializer
    init {
        _isCheckBoxVisible.optimizeNested = true
        _isChecked.optimizeNested = true
    }
    
    init {
        // Unlike in RadioButtonGroupItem, the buttons list is also registered here, so the nested
        // group items are bound with this option.
        bindableChildren.add("isCheckBoxVisible" to _isCheckBoxVisible)
        bindableChildren.add("isChecked" to _isChecked)
        bindableChildren.add("buttons" to buttons)
    }
    
    //secondary constructor
    constructor(
        labelText: String,
        labelHelp: String,
        buttons: List<RadioButtonGroupItem>,
        indent: Int
    ) : this(
        labelText,
        labelHelp,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        buttons,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadioButtonOptionItem (")
        printer.indent {
            print("labelText = "); labelText.print(printer); println()
            print("labelHelp = "); labelHelp.print(printer); println()
            print("isCheckBoxVisible = "); _isCheckBoxVisible.print(printer); println()
            print("isChecked = "); _isChecked.print(printer); println()
            print("buttons = "); buttons.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The name is qualified with the outer class so that indent resolves on this item and
            // not on the printer receiver of the lambda.
            print("indent = "); this@RadioButtonOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RadioButtonOptionItem   {
        // Every property and the button list go through deepClonePolymorphic, while the labels and
        // indent are reused as they are. No id is set on the clone here.
        return RadioButtonOptionItem(
            labelText,
            labelHelp,
            _isCheckBoxVisible.deepClonePolymorphic(),
            _isChecked.deepClonePolymorphic(),
            buttons.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
