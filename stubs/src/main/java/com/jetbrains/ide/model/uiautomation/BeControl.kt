// Stand-in for the IDE's UI-automation model of a control the backend describes: the abstract base of each kind of
// control, with the state every control has (enabled, ids, focus, tooltip, visibility); a subtype this side has no
// marshaller for cannot be read.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

abstract class BeControl(
    protected val _enabled: RdProperty<Boolean>,
    protected val _controlId: RdProperty<String>,
    protected val _uniqueId: RdOptionalProperty<Int>,
    protected val _dataId: RdOptionalProperty<Int>,
    protected val _focusable: RdOptionalProperty<Boolean>,
    protected val _tooltip: RdProperty<String?>,
    protected val _focus: RdSignal<Unit>,
    protected val _visible: RdOptionalProperty<ControlVisibility>
) : RdBindableBase() {
    /** A control with the common state's defaults: enabled, no id, tooltip or visibility yet. */
    protected constructor() : this(
        RdProperty(true, FrameworkMarshallers.Bool),
        RdProperty("", FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<String?>(null, FrameworkMarshallers.String.nullable()),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(ControlVisibility)
    )

    companion object : IAbstractDeclaration<BeControl> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeControl =
            throw IllegalStateException("No marshaller for BeControl subtype $unknownId")
    }

    init {
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("controlId" to _controlId)
        bindableChildren.add("uniqueId" to _uniqueId)
        bindableChildren.add("dataId" to _dataId)
        bindableChildren.add("focusable" to _focusable)
        bindableChildren.add("tooltip" to _tooltip)
        bindableChildren.add("focus" to _focus)
        bindableChildren.add("visible" to _visible)
    }
}
