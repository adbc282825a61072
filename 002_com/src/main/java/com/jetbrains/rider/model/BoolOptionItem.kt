/*
 * Models a single boolean option: a reactive, optional isChecked flag with fixed text and tooltip
 * strings, built on SimpleOption's enabled, visible and indent. The companion object serializes
 * the inherited members first, then isChecked, then the two strings. Only isChecked is registered
 * as a bindable child. Text, tooltip and indent are plain values, so changing them means building
 * a new instance.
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
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/** boolean option */
class BoolOptionItem private constructor(
    private val _isChecked: RdOptionalProperty<Boolean>,
    val text: String,
    val toolTip: String,
    _enabled: RdOptionalProperty<Boolean>, _visible: RdOptionalProperty<Boolean>, 
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    //companion
    
    companion object : IMarshaller<BoolOptionItem> {
        override val _type: KClass<BoolOptionItem> = BoolOptionItem::class
        /**
         * The getter builds a new RdId from the same constant on each access.
         */
        override val id: RdId get() = RdId(-1726390115322503515)
        
		@Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BoolOptionItem  {
            // Order must match write exactly: id, enabled, visible, indent, isChecked, text,
            // toolTip.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // indent is a raw Int with no range check, so any value written is accepted back.
            val indent = buffer.readInt()
            val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Both strings are read as non-null values, unlike a nullable marshaller.
            val text = buffer.readString()
            val toolTip = buffer.readString()
            return BoolOptionItem(_isChecked, text, toolTip, _enabled, _visible, indent).withId(_id) as BoolOptionItem
        }
        
        
        /**
         * Mirror of read. text and toolTip go out as raw strings, not as properties, so they are
         * not reactive.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BoolOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
            buffer.writeString(value.text)
            buffer.writeString(value.toolTip)
        }
        
        
    }
    //fields
    val isChecked: IOptProperty<Boolean>
        get() = _isChecked
    //initializer
    init {
        // Set in init so every construction path applies it to isChecked.
        _isChecked.optimizeNested = true
    }
    
    init {
        // Only isChecked is registered. text and toolTip are immutable values, so there is nothing
        // for binding to track.
        bindableChildren.add("isChecked" to _isChecked)
    }
    
    //secondary constructor
    internal constructor(
        text: String,
        toolTip: String,
        indent: Int
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        text,
        toolTip,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BoolOptionItem (")
        printer.indent {
            print("isChecked = "); _isChecked.print(printer); println()
            print("text = "); text.print(printer); println()
            print("toolTip = "); toolTip.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // Inside printer.indent the receiver is the PrettyPrinter, so the qualifier makes
            // clear that the item's indent field is printed.
            print("indent = "); this@BoolOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BoolOptionItem   {
        // isChecked and the inherited properties are deep-cloned. text, toolTip and indent are
        // immutable values and are passed as they are.
        return BoolOptionItem(
            _isChecked.deepClonePolymorphic(),
            text,
            toolTip,
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
