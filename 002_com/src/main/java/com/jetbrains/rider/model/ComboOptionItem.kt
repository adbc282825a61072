/*
 * Models a combo-box option that is synchronized over the rd protocol. It holds fixed text fields,
 * two reactive optional properties (the chosen value and the list of possible values) and the
 * enabled, visible and indent state passed to SimpleOption. The companion marshaller writes and
 * reads the fields in one shared order, and read restores the sender's id. The init blocks flag
 * the two reactive properties and register them as bindable children, so they bind along with the
 * option. The public constructor creates fresh properties, and deepClone copies the reactive parts
 * while reusing the plain fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

class ComboOptionItem private constructor(
    val prefix: String,
    val suffix: String,
    val suffixUrl: String?,
    val tooltip: String?,
    private val _value: RdOptionalProperty<String>,
    private val _possibleValues: RdOptionalProperty<List<String>>,
    val possibleToolTips: List<String>,
    val fallbackValue: String,
    val fallbackPrefix: String,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    //companion
    
    companion object : IMarshaller<ComboOptionItem> {
        /**
         * A fixed RdId that names this type on the wire, so both sides must use the same value to
         * pick this marshaller.
         */
        override val id: RdId get() = RdId(645508991757801667L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<ComboOptionItem> = ComboOptionItem::class
        
        /**
         * A single List<String> marshaller, used by read and by the secondary constructor, so
         * possibleValues is encoded the same way wherever it was created.
         */
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        
        /**
         * Reads in exactly the order write emits: the id, then the SimpleOption fields (enabled,
         * visible, indent), then this class's own fields. Any field added or moved in one method
         * must change the same way in the other, or every later value is misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComboOptionItem  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val prefix = buffer.readString()
            val suffix = buffer.readString()
            // readNullable pairs with writeNullable, so a null suffixUrl or tooltip comes back as
            // null rather than an empty string.
            val suffixUrl = buffer.readNullable { buffer.readString() }
            val tooltip = buffer.readNullable { buffer.readString() }
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _possibleValues = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
            val possibleToolTips = buffer.readList { buffer.readString() }
            val fallbackValue = buffer.readString()
            val fallbackPrefix = buffer.readString()
            // withId attaches the id read from the buffer, so the rebuilt object keeps the
            // identity that the writing side assigned.
            return ComboOptionItem(prefix, suffix, suffixUrl, tooltip, _value, _possibleValues, possibleToolTips, fallbackValue, fallbackPrefix, _enabled, _visible, indent).withId(_id)
        }
        
        /**
         * Mirrors read field by field, starting with rdid, which must already be set when the
         * option is written.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComboOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeString(value.prefix)
            buffer.writeString(value.suffix)
            buffer.writeNullable(value.suffixUrl) { buffer.writeString(it) }
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            RdOptionalProperty.write(ctx, buffer, value._value)
            RdOptionalProperty.write(ctx, buffer, value._possibleValues)
            buffer.writeList(value.possibleToolTips) { v -> buffer.writeString(v) }
            buffer.writeString(value.fallbackValue)
            buffer.writeString(value.fallbackPrefix)
        }
        
        
    }
    //fields
    val value: IOptProperty<String> get() = _value
    /**
     * Only the IOptProperty interface is exposed, and the concrete RdOptionalProperty stays
     * private to this class.
     */
    val possibleValues: IOptProperty<List<String>> get() = _possibleValues
    //initializer
    init {
        // Both properties are flagged before they are registered as children in the next init
        // block, which depends on Kotlin running init blocks in declaration order.
        _value.optimizeNested = true
        _possibleValues.optimizeNested = true
    }
    
    init {
        // The names "value" and "possibleValues" register the properties as children, so they are
        // bound and synced together with this option.
        bindableChildren.add("value" to _value)
        bindableChildren.add("possibleValues" to _possibleValues)
    }
    //secondary constructor
    constructor(
        prefix: String,
        suffix: String,
        suffixUrl: String?,
        tooltip: String?,
        possibleToolTips: List<String>,
        fallbackValue: String,
        fallbackPrefix: String,
        indent: Int
    ) : this(
        prefix,
        suffix,
        suffixUrl,
        tooltip,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<String>>(__StringListSerializer),
        possibleToolTips,
        fallbackValue,
        fallbackPrefix,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ComboOptionItem (")
        printer.indent {
            print("prefix = "); prefix.print(printer); println()
            print("suffix = "); suffix.print(printer); println()
            print("suffixUrl = "); suffixUrl.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            // Prints the property objects themselves, not values unwrapped from them.
            print("value = "); _value.print(printer); println()
            print("possibleValues = "); _possibleValues.print(printer); println()
            print("possibleToolTips = "); possibleToolTips.print(printer); println()
            print("fallbackValue = "); fallbackValue.print(printer); println()
            print("fallbackPrefix = "); fallbackPrefix.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The labelled this refers to the option's indent field inside the printer.indent
            // lambda, whose receiver is the PrettyPrinter.
            print("indent = "); this@ComboOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ComboOptionItem   {
        // Builds a new option with deep-cloned properties but calls no withId, so the clone does
        // not take this object's rdid.
        return ComboOptionItem(
            prefix,
            suffix,
            suffixUrl,
            tooltip,
            _value.deepClonePolymorphic(),
            _possibleValues.deepClonePolymorphic(),
            possibleToolTips,
            fallbackValue,
            fallbackPrefix,
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
