/*
 * Models a UI control for the rd protocol that wraps another control, `options`, and adds an
 * optional boolean flag saying whether a refactoring is in progress. It extends BeControl and
 * hands the eight inherited reactive members straight to the base constructor. The companion
 * marshaller writes the id, then the inherited members, then `options`, then the flag, and `read`
 * must consume them in that same order. The secondary constructor supplies fresh defaults for
 * everything except `options`: enabled true, empty controlId and null tooltip.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeFixTool private constructor(
    val options: BeControl,
    private val _refactoringIsInProgress: RdOptionalProperty<Boolean>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _uniqueId,
    _dataId,
    _focusable,
    _tooltip,
    _focus,
    _visible
) {
    //fields
    val refactoringIsInProgress : IOptProperty<Boolean> get() = _refactoringIsInProgress
    //initializer
    init {
        // Enables optimizeNested on the flag during construction, before the control is bound or
        // serialized.
        _refactoringIsInProgress.optimizeNested = true
    }
    
    init {
        // Registers the nested control and the flag as named bindable children; the inherited
        // members are not added in this block.
        bindableChildren.add("options" to options)
        bindableChildren.add("refactoringIsInProgress" to _refactoringIsInProgress)
    }
    //secondary constructor
    constructor(
        options: BeControl
    ) : this(
        options,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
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
    override fun print(printer: PrettyPrinter) {
        // Output starts with "BeFixTool (", then has one indented "name = value" line per member,
        // ten in all, and ends with ")" and no newline, so the caller decides what follows.
        printer.println("BeFixTool (")
        printer.indent {
            print("options = "); options.print(printer); println()
            print("refactoringIsInProgress = "); _refactoringIsInProgress.print(printer); println()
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
    override fun deepClone(): BeFixTool   {
        // Builds a new instance from polymorphic clones of every member, passed in
        // primary-constructor order: `options`, then the flag, then the inherited members.
        return BeFixTool(
            options.deepClonePolymorphic(),
            _refactoringIsInProgress.deepClonePolymorphic(),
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
    
    companion object : IMarshaller<BeFixTool> {
        override val _type: KClass<BeFixTool> = BeFixTool::class
        /**
         * This constant identifies BeFixTool in polymorphic serialization, so it must not change
         * independently of the peer that reads the same messages.
         */
        override val id: RdId get() = RdId(561487648302775L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeFixTool  {
            // Fields are read into locals in wire order, which differs from constructor order: the
            // inherited members come first here but last in the constructor call.
            val _id = RdId.read(buffer)
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // Read polymorphically because `options` may be any BeControl subtype;
            // `writePolymorphic` on the write side supplies the data that selects the concrete
            // type.
            val options = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer, BeControl)
            val _refactoringIsInProgress = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // `withId` attaches the id read first from the buffer, and the result is cast back to
            // BeFixTool.
            return BeFixTool(
                options,
                _refactoringIsInProgress,
                _enabled,
                _controlId,
                _uniqueId,
                _dataId,
                _focusable,
                _tooltip,
                _focus,
                _visible
            ).withId(_id) as BeFixTool
        }
        
        /**
         * Must mirror `read` step for step. Moving, adding or dropping a field here without the
         * same change in `read` shifts every later field on the wire.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeFixTool)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            ctx.serializers.writePolymorphic(ctx, buffer, value.options)
            RdOptionalProperty.write(ctx, buffer, value._refactoringIsInProgress)
        }
        
        
        /**
         * The non-null string marshaller serves controlId, and the nullable one serves tooltip,
         * whose default is null.
         */
        private val __StringSerializer = FrameworkMarshallers.String
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
}
