/*
 * Defines a clickable filter button control for the rd protocol, with a click signal, an optional
 * mouse-over flag, a nullable text and a nullable icon on top of the common BeControl state. The
 * companion marshaller writes the id, then the eight BeControl members in constructor order, then
 * showText and the four button members, and read rebuilds them in exactly that sequence. showText
 * is a plain Boolean fixed at construction, while the other members are reactive and registered as
 * bindable children so they go live when the parent binds. The public constructor supplies
 * defaults, and read and deepClone go through the private constructor with prepared members.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Only the four button members are kept as private fields here, while the BeControl arguments are
 * forwarded to the base class that owns them.
 */
class FilterButton private constructor(
		val showText: Boolean,
		private val _onClick: RdSignal<Unit>,
		private val _isMouseOver: RdOptionalProperty<Boolean>,
		private val _text: RdProperty<String?>,
		private val _icon: RdProperty<IconModel?>,
		_enabled: RdProperty<Boolean>,
		_controlId: RdProperty<String>,
		_uniqueId: RdOptionalProperty<Int>,
		_dataId: RdOptionalProperty<Int>,
		_focusable: RdOptionalProperty<Boolean>,
		_tooltip: RdProperty<String?>,
		_focus: RdSignal<Unit>,
		_visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible) {
    companion object : IMarshaller<FilterButton> {
        override val _type: KClass<FilterButton> = FilterButton::class
        /**
         * This fixed id tags the type on the wire for polymorphic reading, and the peer must agree
         * on it.
         */
        override val id: RdId get() = RdId(-1613539532341496707)

        /**
         * Text and tooltip share this nullable string marshaller, so a null value can cross the
         * wire.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        /**
         * Wrapping IconModel as polymorphic lets any IconModel subtype be written with its own
         * type id, and the nullable wrapper also allows "no icon".
         */
        private val __IconModelNullableSerializer = AbstractPolymorphic(IconModel).nullable()
        /**
         * This non-null string marshaller is used for controlId, so a null control id cannot be
         * written.
         */
        private val __StringSerializer = FrameworkMarshallers.String

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FilterButton  {
            // The entity id comes first and the BeControl fields next in base-constructor order,
            // and any change must be matched in write or the remaining bytes are misread.
            val _id = RdId.read(buffer)
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            // The focus and click signals use the Void marshaller, so firing them sends no payload
            // beyond the signal itself.
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // showText is read as a bare Boolean, not a property, so it cannot change after the
            // button exists.
            val showText = buffer.readBool()
            val _onClick = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _isMouseOver = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _text = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _icon = RdProperty.read(ctx, buffer, __IconModelNullableSerializer)
            val res = FilterButton(showText,_onClick,_isMouseOver,_text,_icon,_enabled,_controlId,_uniqueId,_dataId,_focusable,_tooltip,_focus,_visible)
            // Restoring the sender's id makes this object stand for the same remote entity.
            res.withId(_id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FilterButton)  {
            // The write order must stay identical to read, both for the base fields and for the
            // button's own fields.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // showText is written as a raw Boolean, with no property wrapper around it.
            buffer.writeBool(value.showText)
            RdSignal.write(ctx, buffer, value._onClick)
            RdOptionalProperty.write(ctx, buffer, value._isMouseOver)
            RdProperty.write(ctx, buffer, value._text)
            RdProperty.write(ctx, buffer, value._icon)
        }
    }
    //fields
    val onClick: ISignal<Unit>
        get() = _onClick
    val isMouseOver: IOptProperty<Boolean>
        get() = _isMouseOver
    val text: IProperty<String?>
        get() = _text
    val icon: IProperty<IconModel?>
        get() = _icon
    //initializer
    init {
        // The three optimizeNested flags are set during construction, so they already hold when
        // the children are bound.
        _isMouseOver.optimizeNested = true
    }

    init {
        _text.optimizeNested = true
    }

    init {
        _icon.optimizeNested = true
    }

    init {
        // Children bind when the parent binds, so clicks and text or icon changes only travel
        // across after that.
        bindableChildren.add("onClick" to _onClick)
        bindableChildren.add("isMouseOver" to _isMouseOver)
        bindableChildren.add("text" to _text)
        bindableChildren.add("icon" to _icon)
    }

    //secondary constructor
    constructor(
        showText: Boolean
    ) : this(
        showText,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdProperty<IconModel?>(null, __IconModelNullableSerializer),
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
        // The printed field order differs from the wire order and does not affect serialization.
        printer.println("FilterButton (")
        printer.indent {
            print("showText = "); showText.print(printer); println()
            print("onClick = "); _onClick.print(printer); println()
            print("isMouseOver = "); _isMouseOver.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("icon = "); _icon.print(printer); println()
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
    override fun deepClone(): FilterButton  {
        // showText is passed through as it is and every reactive member is cloned, and no id is
        // assigned here, so the clone is a separate entity from the original.
        return FilterButton(
            showText,
            _onClick.deepClonePolymorphic(),
            _isMouseOver.deepClonePolymorphic(),
            _text.deepClonePolymorphic(),
            _icon.deepClonePolymorphic(),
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
