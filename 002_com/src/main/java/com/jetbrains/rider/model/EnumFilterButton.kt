/*
 * Models a UI control that extends BeControl with a name, a project id, a popup flag, an optional
 * applied value and a click signal. The companion marshaller moves it over the wire field by
 * field: the wire id first, then the eight base-control members, then this class's own five. The
 * public secondary constructor builds fresh reactive members with defaults: enabled true,
 * controlId empty, tooltip null, the optional members unset. Every path, including read and
 * deepClone, goes through the primary constructor, so both init blocks always run.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class EnumFilterButton private constructor(
    val name: String,
    val projectId: RdProjectId,
    val showsPopup: Boolean,
    private val _appliedValue: RdOptionalProperty<AppliedValue>,
    private val _onClick: RdSignal<OnClick>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible)  {
    //companion
    
    companion object : IMarshaller<EnumFilterButton> {
        override val _type: KClass<EnumFilterButton> = EnumFilterButton::class
        override val id: RdId get() = RdId(3013599750392746654)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EnumFilterButton  {
            // The read order must mirror write exactly, or every later field is misread: id,
            // enabled, controlId, uniqueId, dataId, focusable, tooltip, focus, visible, then name,
            // projectId, showsPopup, appliedValue, onClick.
            val _id = RdId.read(buffer)
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The base-control members come first in the stream, before any field declared by this
            // class.
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val name = buffer.readString()
            val projectId = RdProjectId.read(ctx, buffer)
            val showsPopup = buffer.readBool()
            val _appliedValue = RdOptionalProperty.read(ctx, buffer, AppliedValue)
            val _onClick = RdSignal.read(ctx, buffer, OnClick)
            // withId puts the id read at the start back onto the rebuilt object, so it carries the
            // same rdid that write sent.
            return EnumFilterButton(name, projectId, showsPopup, _appliedValue, _onClick, _enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EnumFilterButton)  {
            // The object's own id goes out first, matching the RdId.read that opens read.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // name, projectId and showsPopup are plain values written once; unlike the reactive
            // members after them, they cannot change later.
            buffer.writeString(value.name)
            RdProjectId.write(ctx, buffer, value.projectId)
            buffer.writeBool(value.showsPopup)
            RdOptionalProperty.write(ctx, buffer, value._appliedValue)
            RdSignal.write(ctx, buffer, value._onClick)
        }
        
        /**
         * This lives in the companion so the secondary constructor's delegating call can use it as
         * well as read.
         */
        private val __StringSerializer: UniversalMarshaller<String> = FrameworkMarshallers.String
        /**
         * Wraps the string marshaller so a null tooltip can be written and read back as null.
         */
        private val __StringNullableSerializer: ISerializer<String?> = FrameworkMarshallers.String.nullable()
        
    }
    //fields
    val appliedValue: IOptProperty<AppliedValue> get() = _appliedValue
    /**
     * Only read-only views are exposed, while the backing RdOptionalProperty and RdSignal stay
     * private.
     */
    val onClick: ISignal<OnClick> get() = _onClick
    //initializer
    init {
        // Set in an init block, so it holds for objects made by either constructor, by read and by
        // deepClone.
        _appliedValue.optimizeNested = true
    }
    
    init {
        // Registers the two reactive members under these names so they bind together with this
        // control. The plain fields are not registered.
        bindableChildren.add("appliedValue" to _appliedValue)
        bindableChildren.add("onClick" to _onClick)
    }
    //secondary constructor
    constructor(
        name: String,
        projectId: RdProjectId,
        showsPopup: Boolean
    ) : this(
        name,
        projectId,
        showsPopup,
        RdOptionalProperty<AppliedValue>(AppliedValue),
        RdSignal<OnClick>(OnClick),
        RdProperty<Boolean>(true, FrameworkMarshallers.Bool),
        RdProperty<String>("", __StringSerializer),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("EnumFilterButton (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
            print("showsPopup = "); showsPopup.print(printer); println()
            // Prints the reactive members themselves, not unwrapped values, under labels without
            // the leading underscore.
            print("appliedValue = "); _appliedValue.print(printer); println()
            print("onClick = "); _onClick.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("uniqueId = "); _uniqueId.print(printer); println()
            print("dataId = "); _dataId.print(printer); println()
            print("focusable = "); _focusable.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("focus = "); _focus.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): EnumFilterButton  {
        // Plain fields are shared as they are, and each reactive member is cloned with
        // deepClonePolymorphic. Unlike read, this makes no withId call.
        return EnumFilterButton(
            name,
            projectId,
            showsPopup,
            _appliedValue.deepClonePolymorphic(),
            _onClick.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _controlId.deepClonePolymorphic(),
            _uniqueId.deepClonePolymorphic(),
            _dataId.deepClonePolymorphic(),
            _focusable.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic(),
            _focus.deepClonePolymorphic(),
            _visible.deepClonePolymorphic()
        )
    }
}
