/*
 * Defines an option model holding a list of path strings with add and remove signals and a
 * completion text box, which the rd protocol can send between processes. The companion marshaller
 * writes the entity id, then the SimpleOption fields (enabled, visible, indent), then this class's
 * own fields, and read must consume them in that same order. The four reactive members are
 * registered as bindable children so they bind together with the parent. The public constructor
 * makes fresh unset members, while read and deepClone pass in ready-made ones through the private
 * constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private constructor takes reactive members that are already built, so read can hand over
 * deserialized ones and deepClone can hand over clones, and the SimpleOption members go up to the
 * base class.
 */
class FileAndFolderSetOptionItem private constructor(
		val title: String,
		private val _items: RdOptionalProperty<List<String>>,
		private val _add: RdSignal<String>,
		private val _remove: RdSignal<String>,
		private val _completionEditable: RdOptionalProperty<BeTextBox>,
		_enabled: RdOptionalProperty<Boolean>,
		_visible: RdOptionalProperty<Boolean>,
		indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    companion object : IMarshaller<FileAndFolderSetOptionItem> {
        override val _type: KClass<FileAndFolderSetOptionItem> = FileAndFolderSetOptionItem::class
        /**
         * This fixed id tags the type on the wire for polymorphic reading, so the peer must use
         * the same value for this type.
         */
        override val id: RdId get() = RdId(8292324689637744916)

        /**
         * One List<String> marshaller is shared by read and the secondary constructor, so both
         * sides encode items the same way.
         */
        private val __StringListSerializer = FrameworkMarshallers.String.list()

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileAndFolderSetOptionItem  {
            // The entity id comes first and the base-class fields come next, and this order must
            // match write step for step, or every later field is read from the wrong bytes.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val title = buffer.readString()
            val _items = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
            val _add = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _remove = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _completionEditable = RdOptionalProperty.read(ctx, buffer, BeTextBox)
            val res = FileAndFolderSetOptionItem(title,_items,_add,_remove,_completionEditable,_enabled,_visible,indent)
            // Giving the new object the id that was sent ties it to the same entity on the
            // sender's side, instead of leaving it without an id.
            res.withId(_id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileAndFolderSetOptionItem)  {
            // This mirrors read exactly, so a field added here must be added at the same spot in
            // read.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdSignal.write(ctx, buffer, value._add)
            RdSignal.write(ctx, buffer, value._remove)
            RdOptionalProperty.write(ctx, buffer, value._completionEditable)
        }
    }
    //fields
    val items: IOptProperty<List<String>>
        get() = _items
    val add: ISignal<String>
        get() = _add
    val remove: ISignal<String>
        get() = _remove
    val completionEditable: IOptProperty<BeTextBox>
        get() = _completionEditable
    //initializer
    init {
        // The flag is set inside construction, so it is already in place before the property is
        // bound as a child.
        _items.optimizeNested = true
    }

    init {
        // These names key the children within the parent, and each child is bound when the parent
        // is bound, so add, remove and items carry traffic only after that.
        bindableChildren.add("items" to _items)
        bindableChildren.add("add" to _add)
        bindableChildren.add("remove" to _remove)
        bindableChildren.add("completionEditable" to _completionEditable)
    }

    //secondary constructor
    constructor(
        title: String,
        indent: Int
    ) : this(
        title,
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<String>(FrameworkMarshallers.String),
        RdOptionalProperty<BeTextBox>(BeTextBox),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Printing lists the own fields first and the inherited ones last, which differs from the
        // wire order and has no effect on serialization.
        printer.println("FileAndFolderSetOptionItem (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("add = "); _add.print(printer); println()
            print("remove = "); _remove.print(printer); println()
            print("completionEditable = "); _completionEditable.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            print("indent = "); this@FileAndFolderSetOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): FileAndFolderSetOptionItem  {
        // The title and indent are passed as they are and each reactive member is cloned, but no
        // id is assigned here, so the clone is not tied to the original's remote entity.
        return FileAndFolderSetOptionItem(
            title,
            _items.deepClonePolymorphic(),
            _add.deepClonePolymorphic(),
            _remove.deepClonePolymorphic(),
            _completionEditable.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
