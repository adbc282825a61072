/*
 * Describes a single integer option as an rd model: an optional Int value plus captions, a tooltip
 * and the minValue, maxValue and step numbers, added to the enabled, visible and indent state
 * handed to SimpleOption. The companion marshaller writes the id, then the base-class members,
 * then this class's own members, and read consumes them in that same sequence; reordering only one
 * side would misalign every later field. Read and deepClone pass existing reactive properties to
 * the private constructor, while the public constructor creates empty ones. The strings and plain
 * numbers are fixed at construction, and only value is registered as a bindable child here.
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class IntOptionItem private constructor(
    private val _value: RdOptionalProperty<Int>,
    prefixCaption: kotlin.String,
    postfixCaption: kotlin.String,
    toolTip: kotlin.String,
    minValue: Int,
    maxValue: Int,
    step: Int,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(
    _enabled,
    _visible,
    indent
)
{
    //companion
    
    companion object : IMarshaller<IntOptionItem> {
        override val _type: KClass<IntOptionItem> = IntOptionItem::class
        override val id: RdId get() = RdId(7816125685926523172)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntOptionItem  {
            // Base-class data comes first: the enabled and visible flags, then indent, mirroring
            // write.
            val _id = RdId.read(buffer)
            val _enabled: RdOptionalProperty<Boolean> = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible: RdOptionalProperty<Boolean> = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // indent is a plain Int rather than a reactive property, so it is read straight from
            // the buffer.
            val indent = buffer.readInt()
            // value is an optional property, so it can carry no Int at all, which is distinct from
            // holding zero.
            val _value: RdOptionalProperty<Int> = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val __prefixCaption = buffer.readString()
            val __postfixCaption = buffer.readString()
            val __toolTip = buffer.readString()
            // The three numbers are read as raw Ints in the order min, max, step; for example, a
            // write of 0, 100, 5 comes back as minValue 0, maxValue 100 and step 5 only because
            // read keeps that same order.
            val minValue = buffer.readInt()
            val maxValue = buffer.readInt()
            val step = buffer.readInt()
            // The constructor's argument order differs from the wire order: value comes first here
            // and the base-class members come last.
            return IntOptionItem(_value, __prefixCaption, __postfixCaption, __toolTip, minValue, maxValue, step, _enabled, _visible, indent).withId(_id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.prefixCaption)
            buffer.writeString(value.postfixCaption)
            buffer.writeString(value.toolTip)
            buffer.writeInt(value.minValue)
            buffer.writeInt(value.maxValue)
            buffer.writeInt(value.step)
        }
        
        
    }
    //fields
    val value: IOptProperty<Int> get() = _value
    val prefixCaption: kotlin.String = prefixCaption
    val postfixCaption: kotlin.String = postfixCaption
    val toolTip: kotlin.String = toolTip
    val minValue: Int = minValue
    val maxValue: Int = maxValue
    val step: Int = step
    //initializer
    init {
        _value.optimizeNested = true
        // Only _value is added to bindableChildren in this class; the enabled and visible
        // properties are passed on to SimpleOption instead.
        bindableChildren.add("value" to _value)
    }
    
    /**
     * Creates an item whose value, enabled and visible properties start with no value; the
     * captions, tooltip and numbers are stored as passed.
     */
    constructor(
        prefixCaption: kotlin.String, 
        postfixCaption: kotlin.String, 
        toolTip: kotlin.String, 
        minValue: Int, 
        maxValue: Int, 
        step: Int, 
        indent: Int
    ) : this(
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        prefixCaption,
        postfixCaption,
        toolTip,
        minValue,
        maxValue,
        step,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("IntOptionItem (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("prefixCaption = "); prefixCaption.print(printer); println()
            print("postfixCaption = "); postfixCaption.print(printer); println()
            print("toolTip = "); toolTip.print(printer); println()
            print("minValue = "); minValue.print(printer); println()
            print("maxValue = "); maxValue.print(printer); println()
            // Inside the indent block the receiver is the printer, so step and indent are
            // qualified with this@IntOptionItem to make the item's own fields the ones printed.
            print("step = "); this@IntOptionItem.step.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            print("indent = "); this@IntOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): IntOptionItem   {
        // The reactive properties are cloned polymorphically so the copy has its own state;
        // strings and Ints are immutable and are passed along unchanged. The copy is created
        // without the original's RdId.
        return IntOptionItem(
            _value.deepClonePolymorphic(),
            prefixCaption,
            postfixCaption,
            toolTip,
            minValue,
            maxValue,
            step,
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
