/*
 * Models an editable multi-select item. allValues holds the choices, initialValues the starting
 * selection, and values is a reactive optional property with the current selection. The public
 * constructor makes an empty RdOptionalProperty backed by the shared list serializer. The private
 * constructor takes an existing property and is used by read and deepClone. Both init blocks run
 * on either construction path: they set optimizeNested and register the property as a bindable
 * child named "values". The marshaller writes the rd id, the base fields, the two lists, the
 * property and editMessage, and read takes them in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Represents an item that can hold a combination of multiple selections.
 */
class RdEditPropertyMultiList private constructor(
    val allValues: List<RdEditPropertyItemComboBoxValue>,
    val initialValues: List<RdEditPropertyItemComboBoxValue>,
    private val _values: RdOptionalProperty<List<RdEditPropertyItemComboBoxValue>>,
    val editMessage: String?,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon) {
    
    //companion
    
    companion object : IMarshaller<RdEditPropertyMultiList> {
        override val _type: KClass<RdEditPropertyMultiList> = RdEditPropertyMultiList::class
        /**
         * This fixed constant identifies the type to the serializer registry, and a new RdId is
         * built on each access.
         */
        override val id: RdId get() = RdId(-6674147376895883885)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyMultiList  {
            // This read order must match write exactly: rd id, base-class fields, allValues,
            // initialValues, the values property, then editMessage.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // readList decodes each element with the combo-box value marshaller, and an empty list
            // on the wire yields an empty list.
            val allValues = buffer.readList { RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            val initialValues = buffer.readList { RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            // The property is rebuilt from the stream, including its current value if one was
            // written. It uses the same list serializer as the public constructor, so both paths
            // encode a selection the same way.
            val _values = RdOptionalProperty.read(ctx, buffer, __RdEditPropertyItemComboBoxValueListSerializer)
            val editMessage = buffer.readNullable { buffer.readString() }
            // withId restores the rd id taken at the start, and the result is cast back to this
            // class.
            return RdEditPropertyMultiList(allValues, initialValues, _values, editMessage, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyMultiList
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyMultiList)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            // Both lists are written element by element, allValues first. Swapping the two here or
            // in read would exchange the choices with the initial selection on the receiving side.
            buffer.writeList(value.allValues) { v -> RdEditPropertyItemComboBoxValue.write(ctx, buffer, v) }
            buffer.writeList(value.initialValues) { v -> RdEditPropertyItemComboBoxValue.write(ctx, buffer, v) }
            // The property is written through RdOptionalProperty.write, which mirrors the
            // RdOptionalProperty.read call on the reading side.
            RdOptionalProperty.write(ctx, buffer, value._values)
            buffer.writeNullable(value.editMessage) { buffer.writeString(it) }
        }
        
        /**
         * This serializer is shared by read and by the public constructor. Because companion
         * members initialize before any instance is built, it is ready when the constructor uses
         * it.
         */
        private val __RdEditPropertyItemComboBoxValueListSerializer = RdEditPropertyItemComboBoxValue.list()
        
    }
    
    //constructor
    constructor(
        allValues: List<RdEditPropertyItemComboBoxValue>, 
        initialValues: List<RdEditPropertyItemComboBoxValue>, 
        editMessage: String?,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        allValues,
        initialValues,
        RdOptionalProperty<List<RdEditPropertyItemComboBoxValue>>(__RdEditPropertyItemComboBoxValueListSerializer),
        editMessage,
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    
    //fields
    val values: IOptProperty<List<RdEditPropertyItemComboBoxValue>> get() = _values
    //initializer
    init {
        // This runs for every instance, whether built by the public constructor, by read or by
        // deepClone, so each copy of the property gets the same setting.
        _values.optimizeNested = true
    }
    
    init {
        // Registering _values under "values" makes it a bindable child of this item, so it is
        // bound along with the item. Without this entry the selection would not take part in
        // binding.
        bindableChildren.add("values" to _values)
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyMultiList (")
        printer.indent {
            print("allValues = "); allValues.print(printer); println()
            print("initialValues = "); initialValues.print(printer); println()
            // The backing property is printed under the public name "values", matching the name
            // used in bindableChildren.
            print("values = "); _values.print(printer); println()
            print("editMessage = "); editMessage.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * _values is cloned with deepClonePolymorphic, so the copy gets its own property rather than
     * sharing state with this one. The lists, binding and strings are passed as the same
     * references.
     */
    override fun deepClone(): RdEditPropertyMultiList  {
        return RdEditPropertyMultiList(
            allValues,
            initialValues,
            _values.deepClonePolymorphic(),
            editMessage,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}
