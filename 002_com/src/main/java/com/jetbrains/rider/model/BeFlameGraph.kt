/*
 * Describes a flame graph control that extends BeControl with a reactive, nullable tree, a project
 * id and a group id string. The companion marshaller writes the object id, then the eight members
 * inherited from BeControl, then the tree, project id and group id, and read consumes them in that
 * exact order. The public constructor supplies every default. The private constructor receives
 * ready-made properties from read and deepClone. Only the tree is registered as a bindable child
 * in this class.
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
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.Unit
import kotlin.reflect.KClass

/**
 * The first three parameters belong to this class, and the remaining eight are handed unchanged to
 * BeControl. Their order here differs from the order on the wire.
 */
class BeFlameGraph private constructor(
    private val _tree: RdProperty<FlameGraphTree?>,
    val projectId: RdProjectId,
    val resharperGroupId: String,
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
    companion object : IMarshaller<BeFlameGraph> {
        override val _type: KClass<BeFlameGraph> = BeFlameGraph::class

        /**
         * Reads the inherited members first and this class's own fields last, matching write.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeFlameGraph  {
            val id = RdId.read(buffer)
            val enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdProperty.read(ctx, buffer, Companion.__StringSerializer)
            val uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val tooltip = RdProperty.read(ctx, buffer, Companion.__StringNullableSerializer)
            val focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val tree = RdProperty.read(ctx, buffer, Companion.__FlameGraphTreeNullableSerializer)
            val projectId = RdProjectId.read(ctx, buffer)
            val resharperGroupId = buffer.readString()
            // Arguments are reordered to fit the constructor, with tree first. uniqueId and dataId
            // are both RdOptionalProperty<Int>, so swapping them would still compile but would
            // silently exchange their values.
            return BeFlameGraph(tree, projectId, resharperGroupId, enabled, controlId, uniqueId, dataId, focusable, tooltip, focus, visible).withId(id) as BeFlameGraph
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeFlameGraph)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdProperty.write(ctx, buffer, value._tree)
            RdProjectId.write(ctx, buffer, value.projectId)
            buffer.writeString(value.resharperGroupId)
        }

        /**
         * Fixed type id that identifies this marshaller on the wire.
         */
        override val id: RdId
            get() = RdId(-1719463595373958607)

        /**
         * The serializers are stored once and reused by read and by the public constructor, so
         * both produce properties with matching encoders.
         */
        private val __FlameGraphTreeNullableSerializer = FlameGraphTree.nullable()

        private val __StringSerializer = FrameworkMarshallers.String

        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }

    val tree: IProperty<FlameGraphTree?> get() = _tree

    /**
     * Defaults for a new control: tree null, enabled true, controlId an empty string, tooltip
     * null. uniqueId, dataId, focusable and visible are optional properties created without a
     * value.
     */
    constructor(
        projectId: RdProjectId,
        resharperGroupId: String
    ) : this(
        RdProperty<FlameGraphTree?>(null, __FlameGraphTreeNullableSerializer),
        projectId,
        resharperGroupId,
        RdProperty<Boolean>(true, FrameworkMarshallers.Bool),
        RdProperty<String>("", __StringSerializer),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    /**
     * optimizeNested is set on the tree before it is registered as the child named "tree". No
     * other member is added to bindableChildren in this class.
     */
    init {
        _tree.optimizeNested = true
        bindableChildren.add("tree" to _tree)
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("BeFlameGraph (")
        printer.indent {
            print("tree = "); _tree.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
            print("resharperGroupId = "); resharperGroupId.print(printer); println()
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
    override fun deepClone(): BeFlameGraph   {
        return BeFlameGraph(
            _tree.deepClonePolymorphic(),
            projectId,
            resharperGroupId,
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
