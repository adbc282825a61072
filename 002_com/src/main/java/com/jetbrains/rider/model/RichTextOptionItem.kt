/*
 * Describes one option row that carries a text string and a header flag, on top of the enabled,
 * visible and indent state it passes to SimpleOption. The companion marshaller writes the row as
 * its id, enabled, visible, indent, text and isHeader, and reads them back in that same order.
 * Outside callers use the public constructor, which starts both optional properties empty. The
 * private constructor is used only by read and deepClone, which pass in property objects that
 * already exist. print writes a nested text dump, and deepClone builds an independent copy.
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private so that only this class can hand in existing
 * RdOptionalProperty objects for enabled and visible.
 */
class RichTextOptionItem private constructor(
    val text: String,
    val isHeader: Boolean,
    enabled: RdOptionalProperty<Boolean>,
    visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(enabled, visible, indent)  {
    //companion
    
    companion object : IMarshaller<RichTextOptionItem> {
        override val _type: KClass<RichTextOptionItem> = RichTextOptionItem::class
        /**
         * Each access builds a new RdId from the same fixed constant, which the marshaller reports
         * as this type's id.
         */
        override val id: RdId get() = RdId(7923454787429991332L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichTextOptionItem  {
            // The item's own id is read first, and withId then puts it back on the new object so
            // the instance keeps the id it was sent with.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // These reads must stay in the same order as the writes below, because changing one
            // side alone shifts every later field.
            val indent_ = buffer.readInt()
            val text_ = buffer.readString()
            val isHeader_ = buffer.readBool()
            return RichTextOptionItem(text_, isHeader_, _enabled, _visible, indent_).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichTextOptionItem)  {
            // The id goes first because read consumes it before any property.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeString(value.text)
            buffer.writeBool(value.isHeader)
        }
        
        
    }
    //secondary constructor
    constructor(text: String, isHeader: Boolean, indent: Int) : this(
        text,
        isHeader,
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        indent)
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RichTextOptionItem (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isHeader = "); isHeader.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The label is needed because the receiver inside the indent block is the printer, so
            // a plain indent would not mean this item's field.
            print("indent = "); this@RichTextOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RichTextOptionItem   {
        // text, isHeader and indent are copied by value, and both properties are cloned, so the
        // copy shares no property objects. Unlike read, it does not set an id with withId.
        return RichTextOptionItem(
            text,
            isHeader,
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
