/*
 * Defines a settings-tree node that adds a list of child nodes to the name, description and
 * nullable selection flag of its base, and moves it over the rd protocol. The companion marshaller
 * writes the id, name, description, selection property and then each child through the polymorphic
 * serializers. Its read method takes the same fields back in the same order, so read and write
 * must change together. Because children are dispatched polymorphically, a child may itself be
 * this type, which gives nested trees of any depth.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SettingsSelectionTreeNodeViewModel private constructor(
    val children: List<SettingsSelectionTreeNodeViewModelBase>,
    settingName: String,
    description: String,
    _isSelected: RdProperty<Boolean?>
) : SettingsSelectionTreeNodeViewModelBase(
    settingName,
    description,
    _isSelected
) {
    //companion
    
    companion object : IMarshaller<SettingsSelectionTreeNodeViewModel> {
        override val _type: KClass<SettingsSelectionTreeNodeViewModel> = SettingsSelectionTreeNodeViewModel::class
        override val id: RdId
            get() = RdId(5387695163758658158)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionTreeNodeViewModel {
            // Fields are read in exactly the order write emits them (id, settingName, description,
            // isSelected, children), so any reordering on one side shifts every later field.
            val _id = RdId.read(buffer)
            val settingName = buffer.readString()
            val description = buffer.readString()
            val _isSelected = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            // Each child is dispatched by its type id through ctx.serializers, and
            // SettingsSelectionTreeNodeViewModelBase is passed as the fallback declaration, whose
            // readUnknownInstance handles ids this side does not recognize.
            val children = buffer.readList { ctx.serializers.readPolymorphic<SettingsSelectionTreeNodeViewModelBase>(ctx, buffer,
                SettingsSelectionTreeNodeViewModelBase) }
            // withId reapplies the id read first, so the rebuilt node keeps the identity the
            // sender gave it.
            return SettingsSelectionTreeNodeViewModel(children, settingName, description, _isSelected).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionTreeNodeViewModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.settingName)
            buffer.writeString(value.description)
            RdProperty.write(ctx, buffer, value._isSelected)
            // Children go last, matching read, and each one is written with its own type id so the
            // receiver can pick the concrete class.
            buffer.writeList(value.children) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }
        
        /**
         * Used by read and by the secondary constructor, so isSelected may hold null as well as
         * true or false.
         */
        private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
    }
    //initializer
    init {
        // The base init has already registered isSelected, so children becomes the second bindable
        // child of this node.
        bindableChildren.add("children" to children)
    }
    
    //secondary constructor
    constructor(
        children: List<SettingsSelectionTreeNodeViewModelBase>,
        settingName: String,
        description: String
    ) : this(
        children,
        settingName,
        description,
        RdProperty(null, __BoolNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SettingsSelectionTreeNodeViewModel (")
        printer.indent {
            print("children = "); children.print(printer); println()
            print("settingName = "); settingName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SettingsSelectionTreeNodeViewModel   {
        // Children and the selection property are cloned deeply, while the two strings are passed
        // as they are.
        return SettingsSelectionTreeNodeViewModel(
            children.deepClonePolymorphic(),
            settingName,
            description,
            _isSelected.deepClonePolymorphic()
        )
    }
}
