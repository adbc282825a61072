/*
 * StringSetOptionItem models an option entry carrying a fixed title and a reactive optional
 * property holding a list of strings. The enabled flag, visible flag and indent go to
 * SimpleOption. Its companion marshaller serializes the id, enabled, visible, indent, title and
 * items in that order, and read consumes them in the same order. A single list marshaller, built
 * once in the companion, serves both deserialization and the public constructor's empty items
 * property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class StringSetOptionItem private constructor(
    val title: String,
    private val _items: RdOptionalProperty<List<String>>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)  {
    //companion
    
    companion object : IMarshaller<StringSetOptionItem> {
        override val _type: KClass<StringSetOptionItem> = StringSetOptionItem::class
        
        /**
         * The field order here must match write exactly. The title is read before the items here,
         * the reverse of StringOptionItem's layout, and each type only has to agree with itself.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringSetOptionItem  {
            // The stored id is reattached through withId, so the rebuilt object keeps the sender's
            // identity.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val title = buffer.readString()
            // The items are decoded with the shared list marshaller, which handles the list
            // framing and each String element.
            val _items = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
            return StringSetOptionItem(title, _items, _enabled, _visible, indent).withId(_id)
        }
        
        /**
         * write mirrors read field for field, so any new field must be placed at the same position
         * in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringSetOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._items)
        }
        
        
        //fields
        override val id : RdId
          get() = RdId(6486732600071561094L)
        /**
         * This is derived from the String marshaller through list(). Because it lives in the
         * companion, one instance is shared by read and by every object made through the public
         * constructor.
         */
        private val __StringListSerializer = FrameworkMarshallers.String.list()
    }
    //fields
    val items : IOptProperty<List<String>>
      get() = _items
    //initializer
    init {
        // This is configured in init, before the object can be bound.
        _items.optimizeNested = true
        
        // The key "items" registers the list property as a child of this object's binding.
        bindableChildren.add("items" to _items)
    }
    
    //secondary constructor
    constructor(
        title: String,
        indent: Int
    ) : this(
        title,
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringSetOptionItem (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The qualified this@StringSetOptionItem keeps indent from resolving to a
            // PrettyPrinter member inside the lambda.
            print("indent = "); this@StringSetOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): StringSetOptionItem   {
        // The three properties are cloned separately so the copy shares no reactive state with the
        // original. No withId is applied, so the clone does not inherit this object's id.
        return StringSetOptionItem(
            title,
            _items.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
