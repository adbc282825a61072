/*
 * StringOptionItem models an option entry holding a single string whose current value lives in a
 * reactive optional property, while text, toolTip and acceptsReturn are fixed when the object is
 * created. The enabled flag, visible flag and indent are passed to SimpleOption. The companion
 * marshaller writes fields in one fixed order and reads them back in that same order: id, enabled,
 * visible, indent, value, text, toolTip, acceptsReturn. Callers use the public constructor, which
 * starts with empty properties. read rebuilds an instance under its transmitted id, and deepClone
 * copies it with fresh property instances.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class StringOptionItem private constructor(
    private val _value: RdOptionalProperty<String>,
    val text: String,
    val toolTip: String,
    val acceptsReturn: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)  {
    //companion
    
    companion object : IMarshaller<StringOptionItem> {
        override val _type: KClass<StringOptionItem> = StringOptionItem::class
        
        /**
         * read must consume fields in exactly the order write emits them, because a single
         * mismatch shifts every later field in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringOptionItem  {
            // The id is read first and attached through withId, so the rebuilt object keeps the
            // sender's identity instead of getting a new one.
            val _id = RdId.read(buffer)
            // The enabled, visible and indent fields come first, before this type's own fields,
            // for both read and write.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val text = buffer.readString()
            val toolTip = buffer.readString()
            val acceptsReturn = buffer.readBool()
            return StringOptionItem(_value, text, toolTip, acceptsReturn, _enabled, _visible, indent).withId(_id)
        }
        
        /**
         * write mirrors read field for field. Adding a field means inserting it at the same
         * position in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.text)
            buffer.writeString(value.toolTip)
            buffer.writeBool(value.acceptsReturn)
        }
        
        
        //fields
        override val id : RdId
          get() = RdId(778462406825807436L)
    }
    //fields
    val value : IOptProperty<String>
      get() = _value
    //initializer
    init {
        // This is set in init, so it is already in place before the new object can be bound
        // anywhere.
        _value.optimizeNested = true
        
        // Registering the property under the key "value" ties it to this object's binding, which
        // makes it part of the bound hierarchy along with the base class children.
        bindableChildren.add("value" to _value)
    }
    
    //secondary constructor
    constructor(
        text: String,
        toolTip: String,
        acceptsReturn: Boolean,
        indent: Int
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        text,
        toolTip,
        acceptsReturn,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringOptionItem (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("text = "); text.print(printer); println()
            print("toolTip = "); toolTip.print(printer); println()
            print("acceptsReturn = "); acceptsReturn.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The qualified this@StringOptionItem is needed because, inside the printer's indent
            // lambda, a bare indent could resolve to a PrettyPrinter member.
            print("indent = "); this@StringOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): StringOptionItem   {
        // Each property is cloned separately, so the copy shares no reactive state with the
        // original. The strings and the boolean are immutable and can be reused. No withId is
        // applied, so the copy does not take this instance's id.
        return StringOptionItem(
            _value.deepClonePolymorphic(),
            text,
            toolTip,
            acceptsReturn,
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
