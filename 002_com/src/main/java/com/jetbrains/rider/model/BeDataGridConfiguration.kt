/*
 * Describes a data grid's setup (column definitions, a count of frozen columns and a reactive,
 * nullable backend context menu) as a bindable object that can be sent over the rd protocol. The
 * companion marshaller writes the object id, then the column list, then the frozen count, then the
 * menu property, and read consumes them in that same order. The public constructor starts the menu
 * at null. The init block registers the columns and the menu as bindable children. print and
 * deepClone walk the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeBackendContextMenu
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

class BeDataGridConfiguration private constructor(
    val columnDefinitions: List<BeDataGridColumnDefinition>,
    val frozenColumnCount: Int,
    private val _backendContextMenu: RdProperty<BeBackendContextMenu?>
) : RdBindableBase() {
    companion object : IMarshaller<BeDataGridConfiguration> {
        override val _type: KClass<BeDataGridConfiguration> = BeDataGridConfiguration::class

        /**
         * Must mirror write field for field. If either side changes order alone, every later value
         * is read from the wrong bytes. withId attaches the wire id, and the cast restores the
         * concrete type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDataGridConfiguration  {
            val id = RdId.read(buffer)
            val columnDefinitions = buffer.readList { BeDataGridColumnDefinition.read(ctx, buffer) }
            val frozenColumnCount = buffer.readInt()
            val backendContextMenu = RdProperty.read(ctx, buffer, Companion.__BeBackendContextMenuNullableSerializer)
            return BeDataGridConfiguration(columnDefinitions, frozenColumnCount, backendContextMenu).withId(id) as BeDataGridConfiguration
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDataGridConfiguration)  {
            value.rdid.write(buffer)
            buffer.writeList(value.columnDefinitions) { v -> BeDataGridColumnDefinition.write(ctx, buffer, v) }
            buffer.writeInt(value.frozenColumnCount)
            RdProperty.write(ctx, buffer, value._backendContextMenu)
        }

        /**
         * Fixed type id that identifies this marshaller on the wire.
         */
        override val id: RdId
            get() = RdId(-5617438199893884240)

        /**
         * One nullable serializer is used both by read and by the public constructor, so a
         * property made either way encodes the menu identically.
         */
        private val __BeBackendContextMenuNullableSerializer = BeBackendContextMenu.nullable()
    }

    val backendContextMenu: IProperty<BeBackendContextMenu?> get() = _backendContextMenu

    /**
     * Constructor for new instances: the menu property starts empty (null). The private
     * constructor is left to read and deepClone, which already hold a property.
     */
    constructor(
        columnDefinitions: List<BeDataGridColumnDefinition>,
        frozenColumnCount: Int
    ) : this(
        columnDefinitions,
        frozenColumnCount,
        RdProperty<BeBackendContextMenu?>(null, __BeBackendContextMenuNullableSerializer)
    )

    /**
     * Registering the children here means a read, cloned or newly built instance is set up the
     * same way.
     */
    init {
        _backendContextMenu.optimizeNested = true
        bindableChildren.add("columnDefinitions" to columnDefinitions)
        bindableChildren.add("backendContextMenu" to _backendContextMenu)
    }


    override fun print(printer: PrettyPrinter)  {
        printer.println("BeDataGridConfiguration (")
        printer.indent {
            print("columnDefinitions = "); columnDefinitions.print(printer); println()
            print("frozenColumnCount = "); frozenColumnCount.print(printer); println()
            print("backendContextMenu = "); _backendContextMenu.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Columns and the menu property are cloned deeply. frozenColumnCount is a plain Int and is
     * passed as is.
     */
    override fun deepClone(): BeDataGridConfiguration   {
        return BeDataGridConfiguration(
            columnDefinitions.deepClonePolymorphic(),
            frozenColumnCount,
            _backendContextMenu.deepClonePolymorphic()
        )
    }
}
