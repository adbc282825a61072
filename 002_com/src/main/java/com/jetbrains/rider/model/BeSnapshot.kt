/*
 * Models a snapshot control as a reactive node. It holds four child BeControl views (top methods,
 * call tree, filters panel and flame graph) and two optional boolean flags, on top of the
 * properties inherited from BeControl. The companion object serializes an instance in a fixed
 * order: first the id, then the inherited properties, then the four children written
 * polymorphically, and last the two flags. The init blocks set up and register the members this
 * class adds. Because they run on every construction path (read, the internal constructor and
 * deepClone), each instance ends up with the same setup.
 */
package com.jetbrains.rider.model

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
import kotlin.Unit
import kotlin.reflect.KClass

/** Snapshot control containing the snapshot views. */
class BeSnapshot private constructor(
    val topMethodsView: BeControl,
    val callTreeView: BeControl,
    val filtersPanel: BeControl,
    val flameGraphView: BeControl,
    private val _showTopMethods: RdOptionalProperty<Boolean>,
    private val _showFlameGraph: RdOptionalProperty<Boolean>,
    _enabled: RdProperty<Boolean>, _controlId: RdProperty<String>, 
    _uniqueId: RdOptionalProperty<Int>, _dataId: RdOptionalProperty<Int>, 
    _focusable: RdOptionalProperty<Boolean>, _tooltip: RdProperty<String?>, 
    _focus: RdSignal<Unit>, _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible) {
    //companion
    
    companion object : IMarshaller<BeSnapshot> {
        override val _type: KClass<BeSnapshot> = BeSnapshot::class
        /**
         * The getter builds a new RdId from the same constant on each access, so every call yields
         * an equal id for this type.
         */
        override val id: RdId get() = RdId(17406478566388634)
        
		@Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSnapshot  {
            // Fields are consumed in exactly the order write emits them: id, inherited properties,
            // the four child controls, then the two flags. Reordering any step here or in write
            // misaligns every later field.
            val _id = RdId.read(buffer)
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // readPolymorphic picks the concrete subtype recorded in the stream. If the value read
            // is not a BeControl, the cast throws ClassCastException.
            val topMethodsView = ctx.serializers.readPolymorphic(ctx, buffer, BeControl) as BeControl
            val callTreeView = ctx.serializers.readPolymorphic(ctx, buffer, BeControl) as BeControl
            val filtersPanel = ctx.serializers.readPolymorphic(ctx, buffer, BeControl) as BeControl
            val flameGraphView = ctx.serializers.readPolymorphic(ctx, buffer, BeControl) as BeControl
            val _showTopMethods = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _showFlameGraph = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId restores the identity read first from the buffer, and the result is cast back
            // to BeSnapshot so callers get the concrete type.
            return BeSnapshot(topMethodsView, callTreeView, filtersPanel, flameGraphView, _showTopMethods, _showFlameGraph, _enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible).withId(_id) as BeSnapshot
        }
        
        
        /**
         * Mirror of read. Each field must be written in the same sequence and with the same
         * marshaller that read uses for it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSnapshot)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // Children are written polymorphically so the runtime subtype of each view travels
            // with it and read can rebuild that subtype.
            ctx.serializers.writePolymorphic(ctx, buffer, value.topMethodsView)
            ctx.serializers.writePolymorphic(ctx, buffer, value.callTreeView)
            ctx.serializers.writePolymorphic(ctx, buffer, value.filtersPanel)
            ctx.serializers.writePolymorphic(ctx, buffer, value.flameGraphView)
            RdOptionalProperty.write(ctx, buffer, value._showTopMethods)
            RdOptionalProperty.write(ctx, buffer, value._showFlameGraph)
        }
        
        /**
         * Cached marshallers shared by read and the internal constructor. The nullable variant is
         * needed because tooltip may hold null.
         */
        private val __StringSerializer = FrameworkMarshallers.String
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        
    }
    //fields
    val showTopMethods: IOptProperty<Boolean>
        get() = _showTopMethods
    /**
     * Both flags are exposed through the IOptProperty interface while the RdOptionalProperty stays
     * private. Being optional, a flag may have no value until one is set.
     */
    val showFlameGraph: IOptProperty<Boolean>
        get() = _showFlameGraph
    //initializer
    init {
        // optimizeNested is set in init rather than at each call site, so instances from read, the
        // internal constructor and deepClone all get it.
        _showTopMethods.optimizeNested = true
        _showFlameGraph.optimizeNested = true
    }
    
    init {
        // Only the six members this class declares are registered, each under a fixed name, so
        // binding this snapshot also reaches the child views and the two flags.
        bindableChildren.add("topMethodsView" to topMethodsView)
        bindableChildren.add("callTreeView" to callTreeView)
        bindableChildren.add("filtersPanel" to filtersPanel)
        bindableChildren.add("flameGraphView" to flameGraphView)
        bindableChildren.add("showTopMethods" to _showTopMethods)
        bindableChildren.add("showFlameGraph" to _showFlameGraph)
    }
    
    //secondary constructor
    internal constructor(
        topMethodsView: BeControl,
        callTreeView: BeControl,
        filtersPanel: BeControl,
        flameGraphView: BeControl
    ) : this(
        topMethodsView,
        callTreeView,
        filtersPanel,
        flameGraphView,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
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
    override fun print(printer: PrettyPrinter)  {
        // Printing lists this class's own members first and the inherited ones after, which is not
        // the serialization order.
        printer.println("BeSnapshot (")
        printer.indent {
            print("topMethodsView = "); topMethodsView.print(printer); println()
            print("callTreeView = "); callTreeView.print(printer); println()
            print("filtersPanel = "); filtersPanel.print(printer); println()
            print("flameGraphView = "); flameGraphView.print(printer); println()
            print("showTopMethods = "); _showTopMethods.print(printer); println()
            print("showFlameGraph = "); _showFlameGraph.print(printer); println()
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
    override fun deepClone(): BeSnapshot   {
        // Every child control and property is cloned through deepClonePolymorphic, so the copy
        // shares no reactive object with this instance. Unlike read, no withId is applied.
        return BeSnapshot(
            topMethodsView.deepClonePolymorphic(),
            callTreeView.deepClonePolymorphic(),
            filtersPanel.deepClonePolymorphic(),
            flameGraphView.deepClonePolymorphic(),
            _showTopMethods.deepClonePolymorphic(),
            _showFlameGraph.deepClonePolymorphic(),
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
